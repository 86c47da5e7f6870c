/*
 * Part of the stub server (the stand-in for the app's backend): the account area's endpoints
 * (login, SMS codes, registration, passwords, logout). The [SERVER] skeleton put the login here.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Holds only static handlers; register binds each account path on the given server, and the
 * handlers share state only through s.db() tables (users, shops, captchas, smsTypes, orders) and
 * the server's SMS-code and token calls.
 */
final class AccountApi {
    private AccountApi() {
    }

    /**
     * Refusals use "1001" for bad input or a wrong code and "1005" when the phone number's
     * registered state does not suit the call.
     */
    static void register(StubServer s) {
        // LoginAsyncTask, HttpUtil.loginBackground and HttpHelper's login service call
        s.on("/StoreServer/Store/VerifyAccount", req -> verifyAccount(s, req));
        // A captcha made here is checked and then removed by verifyAccount, so each image serves
        // one login try.
        s.on("/SoapApiServer/Unify/GetVerifyCode", AccountApi::captcha);
        // Data is the text "1" or "0", matching whether SendSmsCode would accept isivr=1.
        s.on("/SmsServer/SMS/CanUseIvr", req -> Reply.ok(ivrEnabled(req) ? "1" : "0"));
        s.on("/SmsServer/SMS/SendSmsCode", req -> sendSmsCode(s, req));
        // A null phone, a code that differs from the last one sent, or no code sent at all gives
        // 1001; success carries no Data.
        s.on("/SmsServer/SMS/VerifySignCode", req -> {
            String phone = req.b64("phonenumber");
            if (phone == null || !codeMatches(s, phone, req.b64("signcode"))) {
                return Reply.fail("1001", "验证码错误");
            }
            return Reply.ok(null, "验证成功");
        });
        s.on("/StoreServer/Store/RegisterStore", req -> register(s, req));
        // An unknown phone and a wrong code get the same 1001 answer, and both are checked before
        // the new password is looked at.
        s.on("/StoreServer/StoreSet/ResetPassword", req -> {
            String phone = req.b64("phoneNumber");
            JSONObject user = s.db().table("users").first("phone", phone);
            if (user == null || !codeMatches(s, phone, req.b64("RndCode"))) {
                return Reply.fail("1001", "验证码错误");
            }
            // The same value is passed twice, so the equality check always passes and only the
            // 6-16 length rule can refuse; a refusal is thrown before the password is stored.
            user.put("password", checkedPassword(req.b64("newPassword"), req.b64("newPassword")));
            return Reply.ok(null, "密码重置成功");
        });
        s.on("/StoreServer/StoreSet/ChangePassword", req -> {
            JSONObject user = req.requireUser();
            String newPassword = req.b64("newPassword");
            // The old password is compared with the stored text first, so a wrong old password is
            // reported even when the new one is too short; a null oldPassword never matches.
            if (!user.getString("password").equals(req.b64("oldPassword"))) {
                return Reply.fail("1001", "原密码错误");
            }
            user.put("password", checkedPassword(newPassword, newPassword));
            return Reply.ok(null, "密码修改成功");
        });
        s.on("/StoreServer/Store/CreateStore", req -> {
            JSONObject user = req.requireUser();
            // The name is trimmed before the 1-10 character check, so "  ab  " is stored as "ab"
            // and a blank name is refused.
            String name = req.param("storeName", "").trim();
            if (name.isEmpty() || name.length() > 10) {
                return Reply.fail("1001", "店铺名称为1-10个字");
            }
            // Renames the user's existing shop (its storeId) rather than adding a shop.
            JSONObject shop = s.db().table("shops").get(user.get("storeId"));
            shop.put("name", name);
            shop.put("wechat", req.param("microSign", ""));
            // storeMasterType 0 is what loginData counts as an opened shop, so this user is
            // counted in storesNumber from the next login on.
            user.put("storeMasterType", 0);
            return Reply.ok(null, "店铺创建成功");
        });
        s.on("/StoreServer/StoreMasterInfo/ChangePhoneNumber", req -> {
            JSONObject user = req.requireUser();
            String phone = req.b64("phonenumber");
            // The new number must have got its last code with smstype "3"; the phone is read with
            // b64 but the code as plain smscode.
            if (phone == null || !"3".equals(smsType(s, phone)) || !codeMatches(s, phone, req.param("smscode"))) {
                return Reply.fail("1001", "验证码错误");
            }
            // Checked after the code, so a taken number is refused with 1005 only once the code is
            // right.
            if (s.db().table("users").first("phone", phone) != null) {
                return Reply.fail("1005", "该手机号已注册");
            }
            user.put("phone", phone);
            return Reply.ok(null, "手机号修改成功");
        });
        s.on("/StoreServer/StoreMasterInfo/BindingEmail", req -> {
            JSONObject user = req.requireUser();
            String email = req.param("email", "").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Reply.fail("1001", "邮箱格式不正确");
            }
            user.put("email", email);
            return Reply.ok(null, "邮箱绑定成功");
        });
        s.on("/StoreServer/Store/Logout", req -> {
            // No login is required: the given token is dropped and success is answered whenever
            // dropToken returns.
            s.dropToken(req.param("token"));
            return Reply.ok(null, "已退出登录");
        });
    }

    /** A new captcha for the key: its code is kept in the table "captchas" (id = key), the image is its PNG. */
    static Reply captcha(Request req) throws Exception {
        // VerifyKey defaults to an empty key when absent.
        String key = req.param("VerifyKey", "");
        Random random = new Random();
        StringBuilder code = new StringBuilder();
        // Four characters from a 31-symbol alphabet that leaves out 0, 1, I, L and O; nextInt(31)
        // covers every index 0 to 30, giving 31^4 = 923521 possible codes.
        for (int i = 0; i < 4; i++) {
            code.append("23456789ABCDEFGHJKMNPQRSTUVWXYZ".charAt(random.nextInt(31)));
        }
        // Removing first keeps one row per key, so a new image makes the older code for that key
        // invalid.
        req.db().table("captchas").remove(key);
        JSONObject row = new JSONObject(true);
        row.put("id", key);
        row.put("code", code.toString());
        req.db().table("captchas").insert(row);

        // A 90 by 36 white image with the code in 24-point bold monospace at x 12, baseline 27; an
        // IOException from ImageIO.write leaves through the method's throws clause.
        BufferedImage image = new BufferedImage(90, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 90, 36);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(code.toString(), 12, 27);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }

    static boolean ivrEnabled(Request req) {
        // Only a stored value of exactly 1 enables voice codes.
        return req.db().settings().getIntValue("ivrEnabled") == 1;
    }

    /**
     * smstype "1" register and "3" new phone need an unused number, "2" forgotten password and
     * "4" quick login a registered one; isivr 1 sends the code by a voice call (when enabled).
     */
    static Reply sendSmsCode(StubServer s, Request req) {
        String phone = req.b64("phonenumber");
        String type = req.param("smstype", "");
        // Eleven digits starting with 1 and then 3-9: "13812345678" passes, "12812345678" and
        // ten-digit numbers fail.
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return Reply.fail("1001", "手机号码格式不正确");
        }
        // A smstype outside 1-4, such as the default "", skips both registration checks and still
        // gets a code.
        boolean registered = s.db().table("users").first("phone", phone) != null;
        if (registered && ("1".equals(type) || "3".equals(type))) {
            return Reply.fail("1005", "该手机号已注册");
        }
        if (!registered && ("2".equals(type) || "4".equals(type))) {
            return Reply.fail("1005", "该手机号未注册");
        }
        boolean voice = "1".equals(req.param("isivr"));
        // Voice is refused before anything is sent, so no code or smsTypes row changes when voice
        // is off.
        if (voice && !ivrEnabled(req)) {
            return Reply.fail("1001", "暂不支持语音验证码");
        }
        // The code itself comes from s.sendSms; smsTypes keeps only the type, one row per phone
        // (removed, then inserted), which smsType reads for ChangePhoneNumber.
        s.sendSms(phone);
        s.db().table("smsTypes").remove(phone);
        JSONObject row = new JSONObject(true);
        row.put("id", phone);
        row.put("type", type);
        s.db().table("smsTypes").insert(row);
        return Reply.ok(null, voice ? "语音验证码已发送，请注意接听来电" : "验证码已发送");
    }

    /** The smstype of the last code sent to a phone, or null. */
    static String smsType(StubServer s, String phone) {
        JSONObject row = s.db().table("smsTypes").get(phone);
        return row == null ? null : row.getString("type");
    }

    static boolean codeMatches(StubServer s, String phone, String code) {
        String sent = s.smsCode(phone);
        // A phone with no code sent gives false, even when the code given is null.
        return sent != null && sent.equals(code);
    }

    /** The new password when both are equal and 6-16 characters long; else throws the refusal. */
    static String checkedPassword(String password, String repeat) {
        // Length is counted in chars, 6 to 16 inclusive: "12345" fails and "123456" passes; length
        // is checked first, so a short mismatched pair is refused for its length.
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw Reply.fail("1001", "密码长度为6-16位");
        }
        if (!password.equals(repeat)) {
            throw Reply.fail("1001", "两次输入的密码不一致");
        }
        return password;
    }

    /** RegisterStore: a new user for an unused number that got the code; Data "" (no prize page). */
    static Reply register(StubServer s, Request req) {
        String phone = req.b64("phonenumber");
        // The code is checked before the password and the duplicate number, so a wrong code hides
        // those errors; the smstype of the sent code is not checked here.
        if (phone == null || !codeMatches(s, phone, req.param("smscode"))) {
            return Reply.fail("1001", "验证码错误");
        }
        String password = checkedPassword(req.b64("newPassword"), req.b64("repeatNewPassword"));
        if (s.db().table("users").first("phone", phone) != null) {
            return Reply.fail("1005", "该手机号已注册");
        }
        JSONObject user = s.addUser(phone, password);
        // invitecode is stored as given, "" when absent, without checking it against any table.
        user.put("inviteCode", req.param("invitecode", ""));
        return Reply.ok("", "注册成功");
    }

    /** username and password in Base64; logintype "1" (quick login): the password is the SMS code. */
    static Reply verifyAccount(StubServer s, Request req) {
        String phone = req.b64("username");
        String password = req.b64("password");
        String loginType = req.param("logintype", "0");
        // Empty fields are refused before the captcha is read, so such a try leaves the captcha in
        // place.
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
            return Reply.fail("1001", "请输入账号和密码");
        }
        JSONObject user = s.db().table("users").first("phone", phone);
        String key = req.param("VerifyKey");
        // The captcha step runs only when VerifyKey is sent; its row is removed before comparing,
        // so a wrong guess also spends it, and the match ignores case ("ab3k" equals "AB3K").
        if (key != null) {
            JSONObject captcha = s.db().table("captchas").get(key);
            s.db().table("captchas").remove(key);
            if (captcha == null || !captcha.getString("code").equalsIgnoreCase(req.param("ImgVerifyCode", ""))) {
                return Reply.fail("1001", "图片验证码错误");
            }
        }
        boolean byCode = "1".equals(loginType);
        // Quick login expects the phone's last SMS code, other logins the stored password; an
        // unknown phone fails either way, with the message chosen by the login type.
        String expected = byCode ? s.smsCode(phone) : user == null ? null : user.getString("password");
        if (user == null || !password.equals(expected)) {
            return Reply.fail("1001", byCode ? "验证码错误" : "账号或密码错误");
        }
        return Reply.ok(loginData(s, user, s.issueToken(user), loginType), "登录成功");
    }

    /** What LoginLogoutAction.onLoginSuccess stores ("myshop", "sales_json", token, ...). */
    static JSONObject loginData(StubServer s, JSONObject user, String token, String loginType) {
        Db db = s.db();
        JSONObject shop = db.table("shops").get(user.get("storeId"));
        // Opened shops are users with storeMasterType 0, as CreateStore sets.
        List<JSONObject> openShops = db.table("users").where("storeMasterType", 0);
        List<JSONObject> myOrders = paidOrders(db, shop.get("id"));
        // below counts opened shops with strictly fewer paid orders than this shop: with opened
        // shops at 0, 2, 5 and 5 orders and this shop at 5, below is 2 and myorderrate "50.0%".
        int below = 0;
        for (JSONObject master : openShops) {
            if (paidOrders(db, master.get("storeId")).size() < myOrders.size()) {
                below++;
            }
        }
        // A TreeMap keeps months in ascending text order; the month key is the first 7 characters
        // of createTime, and a shorter createTime throws.
        Map<String, BigDecimal> months = new TreeMap<>();
        for (JSONObject order : myOrders) {
            String month = order.getString("createTime").substring(0, 7);
            BigDecimal profit = order.getBigDecimal("profit");
            // A missing profit counts as 0, and orders of the same month add up.
            months.merge(month, profit == null ? BigDecimal.ZERO : profit, BigDecimal::add);
        }
        JSONArray monthSummary = new JSONArray();
        for (Map.Entry<String, BigDecimal> month : months.entrySet()) {
            JSONObject row = new JSONObject(true);
            row.put("month", month.getKey());
            // Sums are rounded half up to two places and written without an exponent: 12.345 plus
            // 0.5 gives "12.85".
            row.put("monthProfit", month.getValue().setScale(2, RoundingMode.HALF_UP).toPlainString());
            monthSummary.add(row);
        }
        JSONObject raffle = user.getJSONObject("raffleQual");
        // A user without raffleQual gets a closed popup: IsPop 0 and empty texts.
        if (raffle == null) {
            raffle = new JSONObject(true);
            raffle.put("IsPop", 0);
            raffle.put("Title", "");
            raffle.put("Message", "");
            raffle.put("Url", "");
        }
        JSONObject region = new JSONObject();
        region.put("IsSx", user.getIntValue("isSx"));

        JSONObject data = new JSONObject(true);
        data.put("token", token);
        data.put("LoginType", loginType);
        // Both hosts point at this stub server itself.
        data.put("ImgHost", s.baseUrl());
        data.put("WebHost", s.baseUrl());
        data.put("RaffleQual", raffle);
        data.put("id", shop.get("id"));
        data.put("storeMasterId", user.get("id"));
        data.put("storeMasterType", user.getIntValue("storeMasterType"));
        // Push alias and group are the user and shop ids behind fixed prefixes, one of each per
        // user and shop.
        data.put("jpushid", "hjqs_" + user.get("id"));
        data.put("jpushgroupid", "hjqs_store_" + shop.get("id"));
        data.put("UserMobileRegion", region);
        data.put("nickName", user.getString("nickName"));
        data.put("storeMasterLogoPath", user.getString("logo"));
        data.put("storeName", shop.getString("name"));
        data.put("storeLogo", shop.getString("logo"));
        data.put("storeUrl", s.url("/shop/" + shop.get("id")));
        data.put("IsDlgwry", shop.getIntValue("isDlgwry"));
        // Counts go out as strings.
        data.put("myOrder", String.valueOf(myOrders.size()));
        data.put("storesNumber", String.valueOf(openShops.size()));
        // Locale.ROOT keeps a dot as decimal separator; with no opened shops the rate is "0.0%".
        data.put("myorderrate", String.format(Locale.ROOT, "%.1f%%",
                openShops.isEmpty() ? 0.0 : 100.0 * below / openShops.size()));
        data.put("monthSummary", monthSummary);
        return data;
    }

    /** Orders sold through a shop that are paid (status 2 paid, 3 shipped, 4 done). */
    private static List<JSONObject> paidOrders(Db db, Object shopId) {
        // Shop ids are compared as text so any id type matches; status must be 2 to 4 inclusive.
        return db.table("orders").find(order -> String.valueOf(shopId).equals(order.getString("storeId"))
                && order.getIntValue("status") >= 2 && order.getIntValue("status") <= 4);
    }
}
