#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpack the AARs that copy-dependencies left in
# target/aars, put their classes on the class path (target/classes), merge their res/ with the
# app's under Debian's aapt, generate R for the app and every AAR package, pack
# target/resources.ap_ and tell Robolectric where it is (binary resource mode).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

res_args=()
pkgs=()
for aar in "$T"/aars/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    if [ ! -e "$dir/.unpacked" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qqo "$jar" -d "$T/classes" -x 'META-INF/*' >/dev/null
        done
        touch "$dir/.unpacked"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

aapt package -f -m --auto-add-overlay \
    -J "$T/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    "${assets[@]}" \
    --extra-packages "$extra" \
    -I "$FRAMEWORK" \
    -F "$T/resources.ap_"

# the committed com/welretra/hjqs/Manifest.java holds the same table
rm -f "$T/generated-sources/r/com/welretra/hjqs/Manifest.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.welretra.hjqs
PROPS
