/*
 * Tests the stub server's login endpoint over real HTTP. One server is started for the class,
 * reset before every test, and given an extra /Test/Me route that answers with the user behind a
 * token. post() builds the form bodies and b64() encodes the credentials. The tests check password
 * login, SMS-code login, and that the returned token names the right user.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The server's own login rules, posted as HttpUtil.getHttp posts them. */
public class StubServerTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 is passed and every URL is built from baseUrl(), so no fixed port appears in the
        // tests.
        server = StubServer.start(0);
        // a logged-in call of some area, to see how an unknown token is answered
        server.on("/Test/Me", req -> Reply.ok(req.requireUser()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetServer() {
        // Each test starts from the state reset() gives, whatever the test before it changed.
        server.reset();
    }

    @Test
    public void passwordLoginChecksThePasswordAndItsTokenNamesTheUser() throws Exception {
        // The first user with storeMasterType 1; a correct login has to send its stored password.
        JSONObject buyer = server.db().table("users").first("storeMasterType", 1);
        String phone = buyer.getString("phone");

        JSONObject refused = post("/StoreServer/Store/VerifyAccount", "", "username", b64(phone), "password", b64("wrong"));
        assertNotEquals("1000", refused.getString("ResultCode"));
        assertEquals("账号或密码错误", refused.getString("Message"));

        JSONObject login = post("/StoreServer/Store/VerifyAccount", "",
                "username", b64(phone), "password", b64(buyer.getString("password")));
        assertEquals("1000", login.getString("ResultCode"));
        JSONObject data = login.getJSONObject("Data");
        assertEquals(server.baseUrl(), data.getString("WebHost"));
        // The login reply's Data carries the user's storeId as id and the server's own base URL as
        // WebHost.
        assertEquals(buyer.get("storeId"), data.get("id"));

        JSONObject me = post("/Test/Me", data.getString("token"));
        assertEquals("1000", me.getString("ResultCode"));
        assertEquals(phone, me.getJSONObject("Data").getString("phone"));
        // A token the server never issued gets ResultCode 1009 from a route that needs a user.
        assertEquals("1009", post("/Test/Me", "unknown").getString("ResultCode"));
    }

    @Test
    public void quickLoginTakesOnlyTheSmsCodeSentToThePhone() throws Exception {
        String phone = server.db().table("users").first("storeMasterType", 0).getString("phone");
        String code = server.sendSms(phone);
        // Picks a wrong code: 000000, or 111111 when the sent code is 000000, so it never equals
        // the sent one.
        String wrong = code.equals("000000") ? "111111" : "000000";

        // logintype 1 selects quick login, where the password field carries the SMS code, still
        // Base64-encoded.
        JSONObject refused = post("/StoreServer/Store/VerifyAccount", "",
                "username", b64(phone), "password", b64(wrong), "logintype", "1");
        assertEquals("验证码错误", refused.getString("Message"));

        JSONObject login = post("/StoreServer/Store/VerifyAccount", "",
                "username", b64(phone), "password", b64(code), "logintype", "1");
        assertEquals("1000", login.getString("ResultCode"));
        assertEquals(0, login.getJSONObject("Data").getIntValue("storeMasterType"));
        assertFalse(login.getJSONObject("Data").getString("token").isEmpty());
    }

    private static String b64(String text) {
        // Standard Base64 of the UTF-8 bytes, e.g. "wrong" gives d3Jvbmc=.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A form POST with HttpUtil's common fields; fields are name/value pairs. */
    private static JSONObject post(String path, String token, String... fields) throws Exception {
        StringBuilder body = new StringBuilder("appkey=YOUR_APP_KEY&timestamp=1&digest=x&temptoken=t&v=332&origin=1");
        body.append("&token=").append(URLEncoder.encode(token, "UTF8"));
        // Fields come in name/value pairs; an odd count fails on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            // Each value is URL-encoded, so the padding in d3Jvbmc= goes out as d3Jvbmc%3D; field
            // names are appended unencoded.
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF8"));
        }
        HttpURLConnection con = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
        try (OutputStream out = con.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, con.getResponseCode());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = con.getInputStream()) {
            // Collects all the bytes first and decodes once, so multi-byte UTF-8 characters in the
            // Chinese replies are never split.
            for (int c; (c = in.read()) != -1; ) {
                bytes.write(c);
            }
        }
        return JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }
}
