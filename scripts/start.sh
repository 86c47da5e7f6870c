#!/usr/bin/env bash
# Starts the app: stubs/server on 127.0.0.1, then the launcher activity under Robolectric
# (AppStart); prints the texts of the first screen.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test.cp -Dmdep.includeScope=test
exec java -Dfile.encoding=UTF-8 -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/test.cp)" com.welretra.hjqs.AppStart
