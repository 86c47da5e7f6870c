/*
 * Part of the stub server (the stand-in for the app's backend): the orders area's endpoints
 * (my orders, order detail, payment, rating, refund, logistics, image upload).
 *
 * Tables: orders (canonical shape; fields added here: payment (channel id), payTime, consignee,
 * phone, address, fare, remark, expressName, expressNo, pickupStore {name, address, tel, pic} for a
 * self-pickup order, paidByBalance (the part already paid with HeDou/credits), refundReason,
 * refundPics, refundMobile, statusBeforeRefund; status 5 = refund applied), payflows (made here:
 * id = payOrdeNo, orderNo, userId, payment, amount in cents, paid), paymentWays (seed: id, title,
 * image), comments (shape of ProductApi; orderNo added for a rating made from an order).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class OrdersApi {
    private static final String[] STATUS_NAMES = {"", "待付款", "待发货", "待收货", "交易完成", "退款中"};

    private OrdersApi() {
    }

    static void register(StubServer s) {
        s.on("/OrderServer/Order/GainBuyOrderList", req -> {
            JSONObject user = req.requireUser();
            int status = req.intParam("orderStatus", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : newestFirst(req.db().table("orders").where("userId", user.get("id")))) {
                if (status == 0 || order.getIntValue("status") == status) {
                    rows.add(listRow(req, order));
                }
            }
            return req.page(rows, 10);
        });
        s.on("/PayServer/Pay/GainPaymentWay", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject way : req.db().table("paymentWays").all()) {
                JSONObject o = new JSONObject(true);
                o.put("Id", way.getIntValue("id"));
                o.put("Img_Url", way.getString("image"));
                o.put("Title", way.getString("title"));
                data.add(o);
            }
            return Reply.ok(data);
        });
        s.on("/PayServer/Pay/GainPayInfo", req -> {
            JSONObject order = buyersOrder(req, req.param("orderNo"));
            int payment = req.intParam("payment", 0);
            if (order.getIntValue("status") != 1) {
                return Reply.fail("1002", "该订单无需支付");
            }
            if (req.db().table("paymentWays").get(payment) == null) {
                return Reply.fail("1002", "不支持该支付方式");
            }
            long cents = Math.round((order.getDoubleValue("amount") - order.getDoubleValue("paidByBalance")) * 100);
            JSONObject flow = new JSONObject(true);
            flow.put("id", "P" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            flow.put("orderNo", order.getString("orderNo"));
            flow.put("userId", order.get("userId"));
            flow.put("payment", payment);
            flow.put("amount", cents);
            flow.put("paid", false);
            req.db().table("payflows").insert(flow);
            String flowId = flow.getString("id");
            JSONObject data = new JSONObject(true);
            // 3003: nothing is left to pay online, the order only waits for the callback
            data.put("status", cents <= 0 ? "3003" : "0");
            data.put("payOrdeNo", flowId);
            data.put("tn", "TN" + flowId);
            data.put("payAmount", String.valueOf(cents));
            data.put("payment", String.valueOf(payment));
            data.put("payTitle", "订单" + order.getString("orderNo"));
            data.put("payReamrk", "hjqs订单支付");
            data.put("frontUrl", req.server().url("/PayServer/Hebao/Cashier?payflowid=" + flowId));
            data.put("backUrl", req.server().url("/PayServer/Pay/PayCallBack"));
            data.put("ExtendData", "");
            data.put("Content", "");
            return Reply.ok(data);
        });
        // The Hebao cashier page that frontUrl opens; confirm=1 (the buyer's own tap) pays the flow.
        s.on("/PayServer/Hebao/Cashier", req -> {
            JSONObject flow = req.db().table("payflows").get(req.param("payflowid"));
            if (flow == null) {
                return html("支付单不存在");
            }
            if ("1".equals(req.param("confirm"))) {
                flow.put("paid", true);
                return html("支付成功，请返回应用");
            }
            return html("和包支付 ￥" + String.format(Locale.ROOT, "%.2f", flow.getLongValue("amount") / 100.0)
                    + " <a href=\"?payflowid=" + flow.getString("id") + "&confirm=1\">确认支付</a>");
        });
        s.on("/OrderServer/Order/FlowOrdersPayStatus", req -> {
            req.requireUser();
            JSONObject flow = req.db().table("payflows").get(req.param("payflowid"));
            if (flow == null) {
                return Reply.fail("1002", "支付单不存在");
            }
            return Reply.ok(flow.getBooleanValue("paid") ? 1 : 0);
        });
        s.on("/PayServer/Pay/PayCallBack", req -> {
            JSONObject user = req.requireUser();
            JSONObject flow = req.db().table("payflows").get(req.param("payOrdeNo"));
            if (flow == null || !String.valueOf(user.get("id")).equals(flow.getString("userId"))) {
                return Reply.fail("1002", "支付单不存在");
            }
            JSONObject order = req.db().table("orders").first("orderNo", flow.getString("orderNo"));
            if ("1".equals(req.param("trade_status")) && order != null && order.getIntValue("status") == 1) {
                flow.put("paid", true);
                order.put("status", 2);
                order.put("payment", flow.getIntValue("payment"));
                order.put("payTime", now());
            }
            JSONObject data = new JSONObject(true);
            data.put("orderNo", flow.getString("orderNo"));
            data.put("status", order == null ? 0 : order.getIntValue("status"));
            if (user.getJSONObject("raffleQual") != null) {
                data.put("RaffleQual", user.getJSONObject("raffleQual"));
            }
            return Reply.ok(data);
        });
        s.on("/OrderServer/Order/CloseOrder", req -> {
            JSONObject order = buyersOrder(req, req.param("orderno"));
            if (order.getIntValue("status") != 1) {
                return Reply.fail("1002", "该订单不能关闭");
            }
            req.db().table("orders").remove(order.get("id"));
            return Reply.ok(null, "关闭订单成功");
        });
        s.on("/OrderServer/OrderFlow/Expedite", req -> {
            JSONObject order = visibleOrder(req, req.param("suborderno"));
            if (order == null || order.getIntValue("status") != 2) {
                return Reply.fail("1002", "该订单不在待发货状态");
            }
            order.put("expediteTime", now());
            return Reply.ok(null, "已提醒商家尽快发货");
        });
        s.on("/OrderServer/OrderFlow/ConfirmReceipt", req -> {
            JSONObject order = buyersOrder(req, req.param("suborderno"));
            if (order.getIntValue("status") != 3) {
                return Reply.fail("1002", "该订单不在待收货状态");
            }
            order.put("status", 4);
            order.put("receiveTime", now());
            return Reply.ok(null, "确认收货成功");
        });
        // orderNo may also be a pay-flow id (the pay result screen sends GainPayInfo's payOrdeNo)
        s.on("/OrderServer/Order/GainOrder", req -> {
            JSONObject flow = req.db().table("payflows").get(req.param("orderNo"));
            JSONObject order = visibleOrder(req, flow == null ? req.param("orderNo") : flow.getString("orderNo"));
            if (order == null) {
                return Reply.fail("1002", "订单不存在");
            }
            return Reply.ok(detail(req, order));
        });
        s.on("/ProductServer/Comments/ProductComment", req -> {
            JSONObject user = req.requireUser();
            for (JSONObject order : req.db().table("orders").where("userId", user.get("id"))) {
                if (order.getIntValue("status") == 4 && item(order, req.param("productid")) != null
                        && comment(req, order, req.param("productid")) == null) {
                    return Reply.ok(1);
                }
            }
            return Reply.ok(2);
        });
        s.on("/ProductServer/Comments/AddNewComments", req -> {
            JSONObject user = req.requireUser();
            JSONObject order = buyersOrder(req, req.param("suborderno"));
            String productId = req.param("productid");
            if (order.getIntValue("status") != 4 || item(order, productId) == null) {
                return Reply.fail("1002", "该商品不能评价");
            }
            if (comment(req, order, productId) != null) {
                return Reply.fail("1002", "您已评价过该商品");
            }
            JSONObject c = new JSONObject(true);
            c.put("productId", Integer.valueOf(productId));
            c.put("userId", user.get("id"));
            c.put("orderNo", order.getString("orderNo"));
            c.put("content", req.param("content", ""));
            c.put("expressscore", req.intParam("expressscore", 0));
            c.put("qualityscore", req.intParam("qualityscore", 0));
            c.put("servicescore", req.intParam("servicescore", 0));
            JSONArray files = new JSONArray();
            for (String file : req.param("filelist", "").split(",")) {
                if (!file.isEmpty()) {
                    files.add(file);
                }
            }
            c.put("files", files);
            c.put("addTime", now());
            req.db().table("comments").insert(c);
            return Reply.ok(null, "评价成功");
        });
        s.on("/common/VPFileUpload.ashx", req -> {
            Request.Part part = req.part("filedata");
            byte[] data = part == null ? new byte[0] : part.data;
            boolean jpeg = data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
            boolean png = data.length > 4 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
            JSONObject reply = new JSONObject(true);
            if (!jpeg && !png) {
                reply.put("status", "0");
                reply.put("msg", "不是图片文件");
                return Reply.json(reply);
            }
            reply.put("status", "1");
            reply.put("path", req.server().putFile(data, jpeg ? "jpg" : "png"));
            return Reply.json(reply);
        });
        s.on("/OrderServer/OrderFlow/ApplyDrawback", req -> {
            JSONObject order = buyersOrder(req, req.param("orderno"));
            int status = order.getIntValue("status");
            if (status < 2 || status > 4) {
                return Reply.fail("1002", "该订单不能申请退款");
            }
            if (req.param("drawback_reason", "").trim().isEmpty()) {
                return Reply.fail("1002", "请填写退款原因");
            }
            order.put("statusBeforeRefund", status);
            order.put("status", 5);
            order.put("refundReason", req.param("drawback_reason"));
            order.put("refundPics", req.param("goodsPic", ""));
            order.put("refundMobile", req.param("mobile", ""));
            return Reply.ok(null, "退款申请已提交，请等待商家处理");
        });
        s.on("/OrderServer/Order/GainLogisticsList", req -> {
            JSONObject user = req.requireUser();
            boolean sold = req.intParam("orderType", 2) == 1;
            String keyword = req.param("keyword", "").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : newestFirst(req.db().table("orders").all())) {
                String owner = sold ? String.valueOf(user.get("storeId")) : String.valueOf(user.get("id"));
                String express = order.getString("expressNo");
                if (owner.equals(order.getString(sold ? "storeId" : "userId")) && express != null && !express.isEmpty()
                        && (order.getString("orderNo").contains(keyword) || express.contains(keyword))) {
                    JSONObject o = new JSONObject(true);
                    o.put("orderNo", order.getString("orderNo"));
                    o.put("expressname", order.getString("expressName"));
                    o.put("expressno", express);
                    o.put("orderStatusUrl", logisticsUrl(req, order));
                    rows.add(o);
                }
            }
            return req.page(rows, 10);
        });
        // The logistics page that orderStatusUrl opens in the app's web view.
        s.on("/OrderServer/Order/LogisticsPage", req -> {
            JSONObject order = req.db().table("orders").first("orderNo", req.param("orderNo"));
            if (order == null) {
                return html("订单不存在");
            }
            String express = order.getString("expressNo");
            return html("订单 " + order.getString("orderNo") + "：" + statusName(order) + "<br>"
                    + (express == null || express.isEmpty() ? "暂无物流信息" : order.getString("expressName") + " " + express));
        });
    }

    /** The caller's own order by its number; "1002" when there is none. */
    private static JSONObject buyersOrder(Request req, String orderNo) {
        JSONObject user = req.requireUser();
        JSONObject order = req.db().table("orders").first("orderNo", orderNo);
        if (order == null || !String.valueOf(user.get("id")).equals(order.getString("userId"))) {
            throw Reply.fail("1002", "订单不存在");
        }
        return order;
    }

    /** An order the caller bought or his shop sold, or null. */
    private static JSONObject visibleOrder(Request req, String orderNo) {
        JSONObject user = req.requireUser();
        JSONObject order = req.db().table("orders").first("orderNo", orderNo);
        if (order == null || !(String.valueOf(user.get("id")).equals(order.getString("userId"))
                || String.valueOf(user.get("storeId")).equals(order.getString("storeId")))) {
            return null;
        }
        return order;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> orders) {
        orders.sort((a, b) -> {
            int byTime = String.valueOf(b.getString("createTime")).compareTo(String.valueOf(a.getString("createTime")));
            return byTime != 0 ? byTime : Long.compare(b.getLongValue("id"), a.getLongValue("id"));
        });
        return orders;
    }

    private static JSONObject listRow(Request req, JSONObject order) {
        JSONObject o = new JSONObject(true);
        int status = order.getIntValue("status");
        o.put("order_status", status);
        o.put("orderStatusName", statusName(order));
        o.put("type", 1);
        o.put("order_no", order.getString("orderNo"));
        o.put("sub_order_no", order.getString("orderNo"));
        JSONArray goods = new JSONArray();
        int quantity = 0;
        String shopName = "";
        for (Object each : order.getJSONArray("items")) {
            JSONObject item = (JSONObject) each;
            JSONObject product = req.db().table("products").get(item.get("productId"));
            JSONObject brand = req.db().table("brands").get(product.get("brandId"));
            JSONObject sku = sku(product, item);
            shopName = shopName.isEmpty() && brand != null ? brand.getString("name") : shopName;
            quantity += item.getIntValue("quantity");
            JSONObject g = new JSONObject(true);
            g.put("Goods_Id", product.getString("id"));
            g.put("Jgid", product.getString("brandId"));
            g.put("Sku_Img_Bak", product.getString("image"));
            g.put("Goods_Title", product.getString("name"));
            g.put("Goods_Price", money(item.getDoubleValue("price")));
            g.put("IsEstimate", comment(req, order, product.getString("id")) == null ? 1 : 2);
            g.put("Unit_Basetitle_Bak", sku == null ? "" : sku.getString("unit"));
            g.put("Color_Basetitle_Bak", sku == null ? "" : sku.getString("package"));
            g.put("Color_Title_Bak", sku == null ? "" : sku.getString("color"));
            g.put("SubOrderNo", order.getString("orderNo"));
            goods.add(g);
        }
        o.put("OrderName", shopName);
        o.put("order_amount", money(order.getDoubleValue("amount")));
        o.put("quantity", String.valueOf(quantity));
        o.put("orderStatusUrl", logisticsUrl(req, order));
        o.put("isCanDrawback", status == 4 ? 1 : 0);
        o.put("paymentid", order.getIntValue("payment"));
        o.put("consignee", text(order, "consignee"));
        o.put("phoneNumber", text(order, "phone"));
        o.put("deliveryAddress", text(order, "address"));
        o.put("Goods", goods);
        return o;
    }

    private static JSONObject detail(Request req, JSONObject order) {
        JSONObject d = new JSONObject(true);
        double goodsTotal = 0;
        int status = order.getIntValue("status");
        JSONArray products = new JSONArray();
        for (Object each : order.getJSONArray("items")) {
            JSONObject item = (JSONObject) each;
            JSONObject product = req.db().table("products").get(item.get("productId"));
            JSONObject sku = sku(product, item);
            goodsTotal += item.getDoubleValue("price") * item.getIntValue("quantity");
            JSONObject p = new JSONObject(true);
            p.put("id", product.getString("id"));
            p.put("isCanJudge", status == 4 && comment(req, order, product.getString("id")) == null ? 1 : 0);
            p.put("isCanShow", 0);
            p.put("productImage_300_300", product.getString("image"));
            p.put("productImage", product.getString("image"));
            p.put("productName", product.getString("name"));
            p.put("productPrice", money(item.getDoubleValue("price")));
            p.put("specs", sku == null ? "" : sku.getString("unit") + sku.getString("color") + sku.getString("package"));
            p.put("quantity", item.getString("quantity"));
            p.put("previewUrl", product.getString("image"));
            products.add(p);
        }
        double fare = order.getDoubleValue("fare");
        double offers = goodsTotal + fare - order.getDoubleValue("amount");
        d.put("orderNo", order.getString("orderNo"));
        d.put("orderStatusName", statusName(order));
        d.put("orderedTime", text(order, "createTime"));
        d.put("paymentTime", text(order, "payTime"));
        d.put("orderDescription", text(order, "remark"));
        d.put("orderStatusUrl", logisticsUrl(req, order));
        JSONObject store = order.getJSONObject("pickupStore");
        d.put("IsSelfPickup", store == null ? 0 : 1);
        JSONArray stores = new JSONArray();
        if (store != null) {
            JSONObject o = new JSONObject(true);
            o.put("Pic", store.getString("pic"));
            o.put("Address", store.getString("address"));
            o.put("Name", store.getString("name"));
            o.put("Tel", store.getString("tel"));
            stores.add(o);
        }
        d.put("PickupStoreList", stores);
        d.put("expressname", text(order, "expressName"));
        d.put("expressno", text(order, "expressNo"));
        d.put("ordersOffers", offers > 0.005 ? money(offers) : "");
        d.put("card_purchase_amount", "");
        d.put("totalPrice", money(goodsTotal));
        d.put("shippingRates", money(fare));
        d.put("RealAmount", money(order.getDoubleValue("amount") - order.getDoubleValue("paidByBalance")));
        d.put("totalCoupon", money(Math.max(offers, 0)));
        d.put("totalVirtualMoney", money(order.getDoubleValue("paidByBalance")));
        d.put("totalIntegralAmount", "0.00");
        d.put("totalIntegral", 0);
        d.put("profit", money(order.getDoubleValue("profit")));
        d.put("integral", 0);
        d.put("invoicetitle", "");
        JSONObject customer = new JSONObject(true);
        customer.put("consignee", text(order, "consignee"));
        customer.put("phoneNumber", text(order, "phone"));
        customer.put("deliveryAddress", text(order, "address"));
        customer.put("buyerRemark", text(order, "remark"));
        d.put("customer", customer);
        d.put("productList", products);
        return d;
    }

    private static JSONObject item(JSONObject order, String productId) {
        for (Object each : order.getJSONArray("items")) {
            if (String.valueOf(((JSONObject) each).get("productId")).equals(productId)) {
                return (JSONObject) each;
            }
        }
        return null;
    }

    private static JSONObject sku(JSONObject product, JSONObject item) {
        JSONArray skus = product.getJSONArray("skus");
        for (int i = 0; skus != null && i < skus.size(); i++) {
            if (String.valueOf(skus.getJSONObject(i).get("id")).equals(item.getString("skuId"))) {
                return skus.getJSONObject(i);
            }
        }
        return null;
    }

    /** The buyer's rating of a product of this order, or null. */
    private static JSONObject comment(Request req, JSONObject order, String productId) {
        List<JSONObject> found = req.db().table("comments").find(c -> order.getString("orderNo").equals(c.getString("orderNo"))
                && productId.equals(c.getString("productId")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static String statusName(JSONObject order) {
        int status = order.getIntValue("status");
        return status >= 1 && status < STATUS_NAMES.length ? STATUS_NAMES[status] : "";
    }

    private static String logisticsUrl(Request req, JSONObject order) {
        return req.server().url("/OrderServer/Order/LogisticsPage?orderNo=" + order.getString("orderNo"));
    }

    private static String text(JSONObject row, String field) {
        String value = row.getString(field);
        return value == null ? "" : value;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static Reply html(String body) {
        return Reply.bytes("text/html;charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
