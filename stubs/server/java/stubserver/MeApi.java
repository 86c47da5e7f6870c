/*
 * Part of the stub server (the stand-in for the app's backend): the me area's endpoints
 * (the 我的 tab, settings, exchange records, credits).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class MeApi {
    private MeApi() {
    }

    static void register(StubServer s) {
        // the badges of the 我的 tab: the caller's orders counted by status
        s.on("/OrderServer/Order/GainOrderSubtotals", req -> {
            JSONObject user = req.requireUser();
            int[] counts = new int[6];
            for (JSONObject order : req.db().table("orders").where("userId", user.get("id"))) {
                int status = order.getIntValue("status");
                if (status >= 1 && status <= 5) {
                    counts[status]++;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("NoPaymentQuantity", counts[1]);
            data.put("PaymentQuantity", counts[2]);
            data.put("NoReceiptQuantity", counts[3]);
            data.put("CompleteQuantity", counts[4]);
            data.put("RefundQuantity", counts[5]);
            return Reply.ok(data);
        });
        // the caller's rebate -> HeDou exchanges, newest first, paged
        s.on("/PayServer/HeDouPay/GainRebateToHeDouRecord", req -> {
            JSONObject user = req.requireUser();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : req.db().table("hedouRecords").where("userId", user.get("id"))) {
                JSONObject o = new JSONObject(true);
                o.put("Add_time", r.getString("time"));
                o.put("TransMoney", r.getString("amount"));
                o.put("IsSuccess", r.getIntValue("success") == 1 ? "成功" : "失败");
                rows.add(0, o);
            }
            return req.page(rows, 30);
        });
        s.on("/StoreServer/StoreMasterInfo/EditLogoAndNickname", req -> {
            JSONObject user = req.requireUser();
            String nickname = req.param("Nickname", "").trim();
            if (nickname.isEmpty()) {
                return Reply.fail("1001", "昵称不能为空");
            }
            user.put("nickName", nickname);
            if (!req.param("LogoPath", "").isEmpty()) {
                user.put("logo", req.param("LogoPath"));
            }
            return Reply.ok(null, "修改成功");
        });
        // the share-credit choices of a product share
        s.on("/ProductServer/Integral/GainIntegralList", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject i : req.db().table("integrals").all()) {
                JSONObject o = new JSONObject(true);
                o.put("id", String.valueOf(i.get("id")));
                o.put("integral", i.getString("integral"));
                o.put("description", i.getString("description"));
                data.add(o);
            }
            return Reply.ok(data);
        });
        // records a product share and answers the URL to share
        s.on("/ProductServer/Product/AddProductShare", req -> {
            req.requireUser();
            if (req.db().table("products").get(req.param("productid")) == null) {
                return Reply.fail("1001", "商品不存在");
            }
            JSONObject share = new JSONObject(true);
            share.put("storeId", req.param("storeid"));
            share.put("productId", req.param("productid"));
            share.put("integralId", req.param("integralid", ""));
            share.put("rebate", req.param("rebate", ""));
            share.put("shareType", req.param("sharetype", ""));
            req.db().table("shares").insert(share);
            return Reply.ok(req.server().url("/h5/share.html?id=" + share.get("id")));
        });
    }
}
