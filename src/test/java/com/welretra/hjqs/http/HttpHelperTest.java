/*
 * Starts an in-process HTTP server on a free local port for each test and points Contents.URL_HTTP
 * at it, so HttpHelper, HttpUtil and ZteUtil send their requests there. The handler records each
 * request's form fields plus its path in requests. It answers from the replies map, except for
 * GainOrder, whose reply depends on the token it receives. Answer notes the single callback that
 * ran, and await pumps the main looper until one does, since the callbacks run there. The signing
 * test needs no server and only checks the map that GetHttpParams builds.
 */
package com.welretra.hjqs.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welretra.hjqs.bean.AddressBook;
import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.ZteUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The transport the server jobs rest on: how HttpHelper hands replies to its callbacks, the
 * re-login on ResultCode 1009 in HttpUtil, and the signed fields of ZteUtil.GetHttpParams.
 * A tiny server in the test answers each path as the case needs.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    private HttpServer server;
    /**
     * Maps a request path to the raw JSON body returned for it. Each path a test calls must have
     * an entry here, unless it is GainOrder.
     */
    private final Map<String, String> replies = new HashMap<String, String>();
    /**
     * Server threads add to this list under its own lock, in the order the requests arrive.
     */
    private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context on "/" catches every path.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = readForm(exchange);
                // The path is added after the form fields, so a form field named "path" is
                // overwritten.
                form.put("path", exchange.getRequestURI().getPath());
                synchronized (requests) {
                    requests.add(form);
                }
                String reply = replies.get(form.get("path"));
                // Replies with success and orderNo 7 only when the token is "new", and with
                // ResultCode 1009 otherwise. This is what drives the re-login test.
                if (form.get("path").equals("/OrderServer/Order/GainOrder")) {
                    reply = "new".equals(form.get("token"))
                            ? "{\"ResultCode\":\"1000\",\"Message\":\"\",\"Data\":{\"orderNo\":\"7\"}}"
                            : "{\"ResultCode\":\"1009\",\"Message\":\"token已过期\"}";
                }
                byte[] body = reply.getBytes("UTF-8");
                // The content length is set to the exact body length in bytes, so the client reads
                // the whole reply without waiting for the connection to close.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // These are static fields, so the settings hold for everything running in this JVM. TOKEN
        // is reset so that no token is left over from an earlier test.
        Contents.URL_HTTP = "http://127.0.0.1:" + server.getAddress().getPort();
        Contents.TOKEN = "";
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once and does not wait for open exchanges.
        server.stop(0);
    }

    @Test
    public void repliesGoToTheCallbackTheirResultCodeAndDataName() {
        // Each reply selects a callback. ResultCode 1000 with data goes to onSucceed. ResultCode
        // 1000 with an empty string or an empty array goes to onEmpty with the Message. A failure
        // code such as 1002 also goes to onEmpty with its Message.
        replies.put("/StoreServer/Store/GainBook", "{\"ResultCode\":\"1000\",\"Message\":\"成功\",\"TotalCount\":2,"
                + "\"Data\":[{\"consignee_id\":\"5\",\"receiveUserName\":\"张三\",\"isdefult\":1},{\"consignee_id\":\"6\"}]}");
        replies.put("/SmsServer/SMS/CanUseIvr", "{\"ResultCode\":\"1000\",\"Message\":\"\",\"Data\":\"1\"}");
        replies.put("/SmsServer/SMS/SendSmsCode", "{\"ResultCode\":\"1000\",\"Message\":\"验证码已发送\",\"Data\":\"\"}");
        replies.put("/StoreServer/Store/VerifyAccount", "{\"ResultCode\":\"1002\",\"Message\":\"密码错误\",\"Data\":null}");
        replies.put("/ProductServer/Product/TodayRecommed", "{\"ResultCode\":\"1000\",\"Message\":\"没有更多了\",\"Data\":[]}");
        HttpHelper helper = new HttpHelper(MyApplication.getInstance());
        HttpService service = helper.getService();
        // Stays empty: GetHttpParams adds the token and signing fields to a copy.
        Map<String, Object> none = new HashMap<String, Object>();

        Answer book = new Answer();
        helper.post(service.gainBook(ZteUtil.GetHttpParams(none)), book, AddressBook.class);
        Answer ivr = new Answer();
        helper.post(service.canUseIvr(ZteUtil.GetHttpParams(none)), ivr, null, false);
        Answer sms = new Answer();
        helper.post(service.sendSmsCode(ZteUtil.GetHttpParams(none)), sms, null);
        Answer login = new Answer();
        helper.post(service.login(ZteUtil.GetHttpParams(none)), login, null, false, false);
        Answer page = new Answer();
        helper.post(service.todayRecommed(ZteUtil.GetHttpParams(none)), page, null);

        // All five posts are sent before any await, so the replies can arrive in any order. Each
        // Answer waits only for its own callback.
        List<?> books = (List<?>) book.await("onSucceed");
        assertEquals(2, books.size());
        assertEquals("张三", ((AddressBook) books.get(0)).getReceiveUserName());
        assertEquals(1, ((AddressBook) books.get(0)).getIsdefult());
        // The reply's TotalCount reaches onSucceed as total.
        assertEquals(2, book.total);
        // With no type given, the raw Data string "1" is passed on as it is.
        assertEquals("1", ivr.await("onSucceed"));
        assertEquals("验证码已发送", sms.await("onEmpty"));
        assertEquals("密码错误", login.await("onEmpty"));
        assertEquals("没有更多了", page.await("onEmpty"));
    }

    @Test
    public void noServerGivesOnEmptyCode() {
        // With the server stopped, the connection fails. The helper then reports through
        // onEmptyCode with MSG_ERROR_IO and not through onEmpty.
        server.stop(0);
        Answer answer = new Answer();
        HttpHelper helper = new HttpHelper(MyApplication.getInstance());
        helper.post(helper.getService().gainAppConfig(ZteUtil.GetHttpParams(new HashMap<String, Object>())), answer, null);
        assertNotNull(answer.await("onEmptyCode"));
        assertEquals(HttpCommon.MSG_ERROR_IO, answer.code);
    }

    @Test
    public void expiredTokenLogsInAgainAndRetries() throws Exception {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(MyApplication.getInstance());
        // These stored credentials are what HttpUtil sends when it logs in again.
        prefs.putStringValue(" username", "13800000000");
        prefs.putStringValue(" password", "secret");
        replies.put("/StoreServer/Store/VerifyAccount", "{\"ResultCode\":\"1000\",\"Message\":\"\",\"Data\":{\"token\":\"new\"}}");
        Contents.TOKEN = "old";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderNo", "7");

        // Three requests are expected. First, GainOrder with the old token gets 1009. Next,
        // VerifyAccount with the Base64 username and password returns the token "new". Last,
        // GainOrder is retried with "new" and the original orderNo 7.
        String reply = HttpUtil.getHttp("/OrderServer/Order/GainOrder", params);

        assertTrue(reply, reply.contains("\"1000\""));
        assertEquals("new", Contents.TOKEN);
        // The new token must also be saved in preferences under "token".
        assertEquals("new", prefs.getStringValue("token"));
        // Exactly three requests prove there was one login and one retry, with no loop.
        assertEquals(3, requests.size());
        assertEquals("old", requests.get(0).get("token"));
        assertEquals(Base64Util.encodeStr("13800000000"), requests.get(1).get("username"));
        assertEquals(Base64Util.encodeStr("secret"), requests.get(1).get("password"));
        assertEquals("new", requests.get(2).get("token"));
        assertEquals("7", requests.get(2).get("orderNo"));
    }

    @Test
    public void getHttpParamsSignsACopy() {
        Contents.TOKEN = "t1";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", 9);

        Map<String, Object> signed = ZteUtil.GetHttpParams(params);

        // The caller's map still has only its one entry, because the signed fields go into a new
        // map.
        assertEquals(1, params.size());
        assertEquals(9, signed.get("id"));
        assertEquals("t1", signed.get("token"));
        assertEquals("1", signed.get("origin"));
        // The digest is the MD5 of the names and values joined without separators: "appkey",
        // appkey, "timestamp", timestamp, and then the secret string.
        assertEquals(ZteUtil.stringToMD5("appkey" + signed.get("appkey") + "timestamp" + signed.get("timestamp")
                + "YOUR_APP_SECRET"), signed.get("digest"));
        // Checks stringToMD5 against the well-known MD5 of "abc". This fixes the output as 32
        // lowercase hex digits, with leading zeros kept.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ZteUtil.stringToMD5("abc"));
        assertFalse(signed.get("timestamp").toString().isEmpty());
    }

    /** Records which callback method ran, with what. */
    private static class Answer implements ResponseCallback<Object> {
        /**
         * Stays null until a callback runs. The callbacks run during idle() on the test thread,
         * which is the thread that reads this field.
         */
        String method;
        Object value;
        int code;
        /**
         * Set only by onSucceed; the other callbacks leave it at 0.
         */
        int total;

        @Override
        public void onSucceed(Object data, String msg, int code, int total) {
            record("onSucceed", data, code);
            this.total = total;
        }

        @Override
        public void onEmpty(String msg) {
            record("onEmpty", msg, 0);
        }

        @Override
        public void onEmptyCode(String msg, int code) {
            record("onEmptyCode", msg, code);
        }

        private void record(String method, Object value, int code) {
            // A second callback on the same Answer fails the test: each call must get exactly one
            // answer.
            assertEquals("one answer per call", null, this.method);
            this.method = method;
            this.value = value;
            this.code = code;
        }

        /** Runs the main looper until the answer came, then checks its kind. */
        Object await(String expected) {
            // Gives the request up to 10 seconds. Each pass runs the main looper's queue and then
            // sleeps 10 ms so the network thread can finish. On timeout, method is still null and
            // the check below fails, showing the expected name against null.
            long end = System.currentTimeMillis() + 10000;
            while (method == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt is turned into a test failure and the wait ends.
                    throw new AssertionError(e);
                }
            }
            assertEquals(expected, method);
            return value;
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads the body to its end; read returns -1 there, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        // Splits the URL-encoded body on "&" and decodes only the values. A pair with no "=" or an
        // empty key is skipped, and a repeated key keeps its last value.
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
