/*
 * Part of the stub server (the stand-in for the app's backend): the checkout area's endpoints
 * (confirm order, payment, address book, e-coupons).
 *
 * Tables: addresses (made here: id, userId, receiveUserName, receiveUserTel, provice, provicecode,
 * city, citycode, deliveryArea, deliveryAreacode, deliveryAddress, isdefult), ecoupons (seed: id,
 * phone, amt in fen, code), funds (made here: id = flowno, orderNo, userId, taken), orders (the
 * canonical shape plus OrdersApi's fields). Users may carry hedou (HeDou balance; none = no
 * account) and credits (points, 100 = 1 yuan).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CheckoutApi {
    private static final String[] BOOK_FIELDS = {"receiveUserName", "receiveUserTel", "provice", "provicecode", "city",
            "citycode", "deliveryArea", "deliveryAreacode", "deliveryAddress"};
    private static final int[] CREDIT_STEPS = {100, 200, 500, 1000, 2000};

    private CheckoutApi() {
    }

    static void register(StubServer s) {
        s.on("/StoreServer/Store/GainBook", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject a : req.db().table("addresses").where("userId", req.requireUser().get("id"))) {
                data.add(book(a));
            }
            return Reply.ok(data);
        });
        s.on("/StoreServer/Store/EditBook", req -> {
            JSONObject user = req.requireUser();
            if (req.param("receiveUserName", "").trim().isEmpty() || req.param("receiveUserTel", "").trim().isEmpty()) {
                return Reply.fail("1001", "请填写收货人姓名和电话");
            }
            String id = req.param("consignee_id", "");
            JSONObject a = id.isEmpty() ? new JSONObject(true) : own(req, user, id);
            for (String field : BOOK_FIELDS) {
                a.put(field, req.param(field, ""));
            }
            a.put("isdefult", req.intParam("isdefult", 0));
            a.put("userId", user.get("id"));
            if (id.isEmpty()) {
                req.db().table("addresses").insert(a);
            }
            if (a.getIntValue("isdefult") == 1) {
                for (JSONObject other : req.db().table("addresses").where("userId", user.get("id"))) {
                    if (other != a) {
                        other.put("isdefult", 0);
                    }
                }
            }
            return Reply.ok(book(a), "保存成功");
        });
        s.on("/StoreServer/Store/CancelBook", req -> {
            JSONObject a = own(req, req.requireUser(), req.param("consignee_id", ""));
            req.db().table("addresses").remove(a.get("id"));
            return Reply.ok(null, "删除成功");
        });
        s.on("/OrderServer/Order/SearchEcoupons", req -> {
            String phone = req.param("phone", "");
            if (req.db().table("users").first("phone", phone) == null) {
                return Reply.fail("1001", "该手机号未注册");
            }
            JSONObject coupon = req.db().table("ecoupons").first("phone", phone);
            String productId = req.param("productids", "");
            JSONObject product = productId.isEmpty() ? null : req.db().table("products").get(productId);
            JSONObject o = new JSONObject(true);
            boolean usable = coupon != null && coupon.getIntValue("amt") > 0
                    && (product == null || product.getIntValue("eCoupon") == 1);
            o.put("state", usable ? "1" : "0");
            o.put("msg", usable ? "" : "暂无可用的电子券");
            o.put("amt", usable ? coupon.getString("amt") : "0");
            o.put("code", usable ? coupon.getString("code") : "");
            return Reply.ok(o);
        });
        s.on("/ProductServer/Artivities/GainActivityProductCategory", req -> {
            JSONObject activity = req.db().table("activities").get(req.param("activityId"));
            if (activity == null) {
                return Reply.fail("1001", "活动不存在");
            }
            Map<String, JSONObject> categories = new LinkedHashMap<>();
            for (Object id : activity.getJSONArray("productIds")) {
                JSONObject p = req.db().table("products").get(id);
                JSONObject c = p == null ? null : req.db().table("categories").get(p.get("categoryId"));
                if (c != null && !categories.containsKey(c.getString("id"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("cate_id", c.getIntValue("id"));
                    o.put("new_title", c.getString("name"));
                    categories.put(c.getString("id"), o);
                }
            }
            return Reply.ok(new JSONArray(new ArrayList<Object>(categories.values())));
        });
        s.on("/ProductServer/Product/GainDeliveryOptions", req -> {
            JSONArray data = new JSONArray();
            data.addAll(shops(req, items(req.param("pId_skuId_qty", ""))).values());
            return Reply.ok(data);
        });
        s.on("/PayServer/HeDouPay/GetCurrentHeDouBalance", req -> {
            JSONObject user = req.requireUser();
            if (user.get("hedou") == null) {
                return Reply.fail("1012", "未开通合逗账户");
            }
            return Reply.ok(money(user.getDoubleValue("hedou")));
        });
        s.on("/PayServer/Credits/GainDeductibleCredits", req -> {
            JSONObject user = req.requireUser();
            int credits = user.getIntValue("credits");
            double total = Double.parseDouble(req.param("totalPrice", "0"));
            JSONArray items = new JSONArray();
            for (int points : CREDIT_STEPS) {
                if (points <= credits && points / 100.0 <= total) {
                    JSONObject o = new JSONObject(true);
                    o.put("AmountFrom", points);
                    o.put("DeductibleAmount", money(points / 100.0));
                    o.put("Points", points);
                    items.add(o);
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("IsCreditsEnable", items.isEmpty() ? 0 : 1);
            o.put("CreditsTotal", credits);
            o.put("Instructions", "每100积分抵扣1元，抵扣金额不超过商品金额");
            o.put("Items", items);
            return Reply.ok(o);
        });
        s.on("/OrderServer/Order/CommitOrder", CheckoutApi::commitOrder);
        s.on("/PayServer/Pay/GetFundsResults", req -> {
            JSONObject flow = req.db().table("funds").get(req.param("flowno"));
            if (flow == null) {
                return Reply.fail("1001", "流水号不存在");
            }
            return Reply.ok(flow.getBooleanValue("taken") ? "1" : "0");
        });
    }

    /** The order from the confirm screen's lines and choices; HeDou, credits and e-coupon are taken at once. */
    private static Reply commitOrder(Request req) {
        JSONObject user = req.requireUser();
        JSONObject data = JSON.parseObject(req.param("orderdata", "{}"));
        JSONArray lines = data.getJSONArray("lines");
        if (lines == null || lines.isEmpty()) {
            return Reply.fail("1001", "订单中没有商品");
        }
        List<JSONObject> items = new ArrayList<>();
        Map<String, String> chosen = new LinkedHashMap<>();
        double goods = 0;
        double profit = 0;
        for (Object each : lines) {
            JSONObject line = (JSONObject) each;
            JSONObject p = req.db().table("products").get(line.get("productId"));
            if (p == null) {
                return Reply.fail("1001", "商品不存在");
            }
            JSONObject item = new JSONObject(true);
            item.put("productId", p.get("id"));
            item.put("skuId", line.getIntValue("skuId"));
            item.put("quantity", line.getIntValue("quantum"));
            item.put("price", price(p, line.getString("skuId")));
            if (item.getIntValue("quantity") < 1 || item.getIntValue("quantity") > p.getIntValue("stock")) {
                return Reply.fail("1001", p.getString("name") + "库存不足");
            }
            goods += item.getDoubleValue("price") * item.getIntValue("quantity");
            profit += p.getDoubleValue("rebate") * item.getIntValue("quantity");
            items.add(item);
            String code = line.getString("uniquelyEncodingStr");
            if (code != null && code.contains("::")) {
                chosen.put(code.substring(0, code.indexOf("::")), code.substring(code.indexOf("::") + 2));
            }
        }
        boolean offline = data.getIntValue("isOffine") == 1;
        JSONObject address = offline ? null : req.db().table("addresses").get(data.getString("addressId"));
        if (!offline && (address == null || !String.valueOf(user.get("id")).equals(address.getString("userId")))) {
            return Reply.fail("1001", "请选择收货地址");
        }
        double fare = 0;
        for (JSONObject shop : shops(req, items).values()) {
            JSONArray types = shop.getJSONArray("DeliveryTypes");
            JSONObject type = types.getJSONObject(0);
            for (Object t : types) {
                if (((JSONObject) t).getString("DeliveryText").equals(chosen.get(shop.getString("uniquelyEncodingStr")))) {
                    type = (JSONObject) t;
                }
            }
            fare += type.getDoubleValue("fare");
        }
        double amount = goods + fare;
        double hedou = data.getDoubleValue("virtualMoney");
        int credits = data.getIntValue("credits");
        if (hedou > 0 && !AccountApi.codeMatches(req.server(), user.getString("phone"), data.getString("smsCode"))) {
            return Reply.fail("1001", "短信验证码错误");
        }
        if (hedou > user.getDoubleValue("hedou") + 0.001 || hedou > amount + 0.001) {
            return Reply.fail("1001", "合逗余额不足");
        }
        if (credits > user.getIntValue("credits") || credits / 100.0 > goods) {
            return Reply.fail("1001", "积分不足");
        }
        double paid = hedou + credits / 100.0;
        double coupon = 0;
        JSONObject ecoupon = null;
        String ecouponCode = data.getString("ecouponCode");
        if (ecouponCode != null && !ecouponCode.isEmpty()) {
            ecoupon = req.db().table("ecoupons").first("phone", user.getString("phone"));
            if (ecoupon == null || !ecouponCode.equals(ecoupon.getString("code"))) {
                return Reply.fail("1001", "电子券验证码错误");
            }
            coupon = Math.min(ecoupon.getIntValue("amt") / 100.0, amount - paid);
        }
        JSONObject first = lines.getJSONObject(0);
        JSONObject order = new JSONObject(true);
        order.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + (req.db().table("orders").size() + 1));
        order.put("userId", user.get("id"));
        order.put("storeId", first.getString("storeId"));
        order.put("status", 1);
        order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        order.put("amount", Math.round(amount * 100) / 100.0);
        order.put("profit", profit);
        order.put("items", items);
        order.put("payment", data.getIntValue("payment"));
        order.put("consignee", address == null ? "" : address.getString("receiveUserName"));
        order.put("phone", address == null ? data.getString("offinePhone") : address.getString("receiveUserTel"));
        order.put("address", address == null ? "" : address.getString("provice") + address.getString("city")
                + address.getString("deliveryArea") + address.getString("deliveryAddress"));
        order.put("fare", fare);
        order.put("remark", first.getString("leaveMessage") == null ? "" : first.getString("leaveMessage"));
        order.put("invoice", first.getString("invoice") == null ? "" : first.getString("invoice"));
        order.put("receiptType", first.getIntValue("receiptType"));
        JSONArray pickup = req.db().table("products").get(first.get("productId")).getJSONArray("pickupStores");
        if (offline && pickup != null && !pickup.isEmpty()) {
            order.put("pickupStore", pickup.getJSONObject(0));
        }
        order.put("paidByBalance", paid + coupon);
        req.db().table("orders").insert(order);
        if (hedou > 0) {
            user.put("hedou", Math.round((user.getDoubleValue("hedou") - hedou) * 100) / 100.0);
        }
        user.put("credits", user.getIntValue("credits") - credits);
        if (ecoupon != null) {
            ecoupon.put("amt", ecoupon.getIntValue("amt") - Math.round(coupon * 100));
        }
        for (Object each : lines) {
            String cartId = ((JSONObject) each).getString("cartId");
            req.db().table("carts").removeIf(c -> String.valueOf(c.get("id")).equals(cartId)
                    && String.valueOf(c.get("userId")).equals(String.valueOf(user.get("id"))));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("orderNo", order.getString("orderNo"));
        reply.put("flowno", "");
        if (paid > 0) {
            JSONObject flow = new JSONObject(true);
            flow.put("id", "F" + order.getString("orderNo"));
            flow.put("orderNo", order.getString("orderNo"));
            flow.put("userId", user.get("id"));
            // settings fundsPending "1": the funds never come, so the window times out
            flow.put("taken", !"1".equals(req.db().settings().getString("fundsPending")));
            req.db().table("funds").insert(flow);
            reply.put("flowno", flow.getString("id"));
        }
        reply.put("intervalTime", 2);
        reply.put("timeMax", req.db().settings().containsKey("fundsTimeMax") ? req.db().settings().getIntValue("fundsTimeMax") : 60);
        return Reply.ok(reply, "订单提交成功");
    }

    /** "productId_skuId_qty,..." as order items. */
    private static List<JSONObject> items(String text) {
        List<JSONObject> items = new ArrayList<>();
        for (String each : text.split(",")) {
            String[] parts = each.split("_");
            if (parts.length == 3) {
                JSONObject item = new JSONObject(true);
                item.put("productId", parts[0]);
                item.put("skuId", parts[1]);
                item.put("quantity", Integer.parseInt(parts[2]));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The items' shops (merchants) with their delivery choices: self pickup when every product of
     * the shop can be picked up, else express (free from ￥99, else ￥10) and express delivery (￥20).
     */
    private static Map<String, JSONObject> shops(Request req, List<JSONObject> items) {
        Map<String, JSONObject> shops = new LinkedHashMap<>();
        for (JSONObject item : items) {
            JSONObject p = req.db().table("products").get(item.get("productId"));
            if (p == null) {
                throw Reply.fail("1001", "商品不存在");
            }
            JSONObject brand = req.db().table("brands").get(p.get("brandId"));
            JSONObject shop = shops.get(p.getString("brandId"));
            if (shop == null) {
                shop = new JSONObject(true);
                shop.put("jgid", p.getString("brandId"));
                shop.put("jgName", brand == null ? "" : brand.getString("name"));
                shop.put("jgAmount", 0);
                shop.put("total", 0.0);
                shop.put("IsSelfPickup", 1);
                shops.put(p.getString("brandId"), shop);
            }
            shop.put("jgAmount", shop.getIntValue("jgAmount") + item.getIntValue("quantity"));
            shop.put("total", shop.getDoubleValue("total") + price(p, item.getString("skuId")) * item.getIntValue("quantity"));
            JSONArray pickup = p.getJSONArray("pickupStores");
            if (pickup == null || pickup.isEmpty()) {
                shop.put("IsSelfPickup", 0);
            }
        }
        for (JSONObject shop : shops.values()) {
            double total = (Double) shop.remove("total");
            shop.put("jgTotalPrice", money(total));
            shop.put("uniquelyEncodingStr", "JG" + shop.getString("jgid"));
            JSONArray types = new JSONArray();
            if (shop.getIntValue("IsSelfPickup") == 1) {
                types.add(type("到店自提", 0));
            } else {
                types.add(type("快递", total >= 99 ? 0 : 10));
                types.add(type("加急快递", 20));
            }
            shop.put("DeliveryTypes", types);
        }
        return shops;
    }

    private static JSONObject type(String text, double fare) {
        JSONObject o = new JSONObject(true);
        o.put("DeliveryText", text);
        o.put("fare", fare);
        return o;
    }

    private static double price(JSONObject p, String skuId) {
        JSONArray skus = p.getJSONArray("skus");
        for (int i = 0; skus != null && i < skus.size(); i++) {
            if (skus.getJSONObject(i).getString("id").equals(skuId)) {
                return skus.getJSONObject(i).getDoubleValue("price");
            }
        }
        return p.getDoubleValue("price");
    }

    /** The caller's own address row, or the refusal. */
    private static JSONObject own(Request req, JSONObject user, String id) {
        JSONObject a = req.db().table("addresses").get(id);
        if (a == null || !String.valueOf(user.get("id")).equals(a.getString("userId"))) {
            throw Reply.fail("1001", "地址不存在");
        }
        return a;
    }

    /** An address row in the app's AddressBook names. */
    private static JSONObject book(JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.put("consignee_id", a.getString("id"));
        o.put("pay_username", a.getString("receiveUserName"));
        o.put("pay_usertel", a.getString("receiveUserTel"));
        for (String field : BOOK_FIELDS) {
            o.put(field, a.getString(field));
        }
        o.put("deliveryZip", "");
        o.put("isdefult", a.getIntValue("isdefult"));
        return o;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
