/*
 * Part of the stub server (the stand-in for the app's backend): the start-up area's endpoints
 * (launch, main tabs, settings, about, feedback, update check, web screens).
 *
 * Tables (seed): appConfig (id, type "3" sign-in page / "4" service phone, url), startPictures
 * (id, picUrl, type "1"-"4", urlOrLinkId, contentPicUrl, title, enabled), appVersions (id, type
 * (2 Android), version (code), appName, fileName (a file in data/apk), description, forced),
 * hotKeywords (word, count). settings.isClear "1" asks the app to clear its home cache.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class StartupApi {
    private StartupApi() {
    }

    static void register(StubServer s) {
        // FirstPageActivity: the sign-in page (Type "3") and the service phone (Type "4")
        s.on("/SoapApiServer/Unify/GainAppConfig", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject row : req.db().table("appConfig").all()) {
                JSONObject o = new JSONObject(true);
                o.put("Type", row.getString("type"));
                o.put("Url", row.getString("url"));
                data.add(o);
            }
            return Reply.ok(data);
        });
        // FirstPageActivity: the newest enabled start-up ad; none -> no Data
        s.on("/SoapApiServer/Unify/GetStartPicture", req -> {
            List<JSONObject> ads = req.db().table("startPictures").where("enabled", 1);
            if (ads.isEmpty()) {
                return Reply.ok(null, "暂无启动图");
            }
            JSONObject ad = ads.get(ads.size() - 1);
            JSONObject o = new JSONObject(true);
            o.put("Id", ad.getString("id"));
            o.put("PicUrl", ad.getString("picUrl"));
            o.put("Type", ad.getString("type"));
            o.put("UrlOrLinkId", ad.getString("urlOrLinkId"));
            o.put("ContentPicUrl", ad.getString("contentPicUrl"));
            o.put("Title", ad.getString("title"));
            return Reply.ok(o);
        });
        // MainActivity.onResume: whether the home cache must be cleared (settings.isClear)
        s.on("/SoapApiServer/Unify/InitApp", req -> {
            JSONObject o = new JSONObject(true);
            o.put("IsClear", "1".equals(req.db().settings().getString("isClear")) ? "1" : "0");
            return Reply.ok(o);
        });
        // UpdateVersionAsyncTask: the newest version of the platform (type) against the caller's
        s.on("/SoapApiServer/Version/CheckVersionForIos", req -> checkVersion(s, req));
        // the APK of a version (the whole file; Range is not read)
        s.on("/SoapApiServer/Version/Download", req -> {
            byte[] apk = apk(req.param("file", ""));
            if (apk == null) {
                return Reply.status(404, "no such file");
            }
            return Reply.bytes("application/vnd.android.package-archive", apk);
        });
        // GainTop10HotKeywordTask: the ten most searched keywords
        s.on("/ProductServer/Product/GainTop10HotKeyword", req -> {
            List<JSONObject> rows = req.db().table("hotKeywords").all();
            rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("count")).reversed());
            JSONArray data = new JSONArray();
            for (JSONObject row : rows.subList(0, Math.min(10, rows.size()))) {
                data.add(row.getString("word"));
            }
            return Reply.ok(data);
        });
    }

    /** status 0: none newer than version; 1: newer; 2: a newer one is forced. */
    private static Reply checkVersion(StubServer s, Request req) throws IOException {
        int current = req.intParam("version", 0);
        List<JSONObject> newer = new ArrayList<>();
        JSONObject latest = null;
        for (JSONObject row : req.db().table("appVersions").where("type", req.param("type", "2"))) {
            if (latest == null || row.getIntValue("version") > latest.getIntValue("version")) {
                latest = row;
            }
            if (row.getIntValue("version") > current) {
                newer.add(row);
            }
        }
        if (latest == null) {
            return Reply.fail("1001", "暂无版本信息");
        }
        int status = 0;
        for (JSONObject row : newer) {
            status = Math.max(status, row.getIntValue("forced") == 1 ? 2 : 1);
        }
        byte[] apk = apk(latest.getString("fileName"));
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("appName", latest.getString("appName"));
        o.put("version", latest.getString("version"));
        o.put("fileName", latest.getString("fileName"));
        o.put("description", latest.getString("description"));
        o.put("downloadPath", s.url("/SoapApiServer/Version/Download?file=" + latest.getString("fileName")));
        o.put("fileSize", String.valueOf(apk == null ? 0 : apk.length));
        return Reply.ok(o);
    }

    private static byte[] apk(String name) throws IOException {
        if (name.contains("/") || name.contains("..")) {
            return null;
        }
        try (InputStream in = StartupApi.class.getResourceAsStream("/stubserver/apk/" + name)) {
            return in == null ? null : Request.readAll(in);
        }
    }
}
