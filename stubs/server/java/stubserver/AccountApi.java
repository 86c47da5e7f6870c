/*
 * Part of the stub server (the stand-in for the app's backend): the account area's endpoints
 * (login, SMS codes, registration, passwords, logout). The [SERVER] skeleton put the login here.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class AccountApi {
    private AccountApi() {
    }

    static void register(StubServer s) {
        // LoginAsyncTask, HttpUtil.loginBackground and HttpHelper's login service call
        s.on("/StoreServer/Store/VerifyAccount", req -> verifyAccount(s, req));
    }

    /** username and password in Base64; logintype "1" (quick login): the password is the SMS code. */
    static Reply verifyAccount(StubServer s, Request req) {
        String phone = req.b64("username");
        String password = req.b64("password");
        String loginType = req.param("logintype", "0");
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
            return Reply.fail("1001", "请输入账号和密码");
        }
        JSONObject user = s.db().table("users").first("phone", phone);
        boolean byCode = "1".equals(loginType);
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
        List<JSONObject> openShops = db.table("users").where("storeMasterType", 0);
        List<JSONObject> myOrders = paidOrders(db, shop.get("id"));
        int below = 0;
        for (JSONObject master : openShops) {
            if (paidOrders(db, master.get("storeId")).size() < myOrders.size()) {
                below++;
            }
        }
        Map<String, BigDecimal> months = new TreeMap<>();
        for (JSONObject order : myOrders) {
            String month = order.getString("createTime").substring(0, 7);
            BigDecimal profit = order.getBigDecimal("profit");
            months.merge(month, profit == null ? BigDecimal.ZERO : profit, BigDecimal::add);
        }
        JSONArray monthSummary = new JSONArray();
        for (Map.Entry<String, BigDecimal> month : months.entrySet()) {
            JSONObject row = new JSONObject(true);
            row.put("month", month.getKey());
            row.put("monthProfit", month.getValue().setScale(2, RoundingMode.HALF_UP).toPlainString());
            monthSummary.add(row);
        }
        JSONObject raffle = user.getJSONObject("raffleQual");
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
        data.put("ImgHost", s.baseUrl());
        data.put("WebHost", s.baseUrl());
        data.put("RaffleQual", raffle);
        data.put("id", shop.get("id"));
        data.put("storeMasterId", user.get("id"));
        data.put("storeMasterType", user.getIntValue("storeMasterType"));
        data.put("jpushid", "hjqs_" + user.get("id"));
        data.put("jpushgroupid", "hjqs_store_" + shop.get("id"));
        data.put("UserMobileRegion", region);
        data.put("nickName", user.getString("nickName"));
        data.put("storeMasterLogoPath", user.getString("logo"));
        data.put("storeName", shop.getString("name"));
        data.put("storeLogo", shop.getString("logo"));
        data.put("storeUrl", s.url("/shop/" + shop.get("id")));
        data.put("IsDlgwry", shop.getIntValue("isDlgwry"));
        data.put("myOrder", String.valueOf(myOrders.size()));
        data.put("storesNumber", String.valueOf(openShops.size()));
        data.put("myorderrate", String.format(Locale.ROOT, "%.1f%%",
                openShops.isEmpty() ? 0.0 : 100.0 * below / openShops.size()));
        data.put("monthSummary", monthSummary);
        return data;
    }

    /** Orders sold through a shop that are paid (status 2 paid, 3 shipped, 4 done). */
    private static List<JSONObject> paidOrders(Db db, Object shopId) {
        return db.table("orders").find(order -> String.valueOf(shopId).equals(order.getString("storeId"))
                && order.getIntValue("status") >= 2 && order.getIntValue("status") <= 4);
    }
}
