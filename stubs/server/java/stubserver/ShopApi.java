/*
 * Part of the stub server (the stand-in for the app's backend): the shop area's endpoints
 * (the seller's shop: goods, sales, customers, profit, bank account, withdrawals).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * State of its own: shopGoods (per shop and product: isTop, isDown, isRecommend), shopVisits
 * (shopId, day yyyy-MM-dd, clicks), productAreas (productId, areaCode: where a product is sold;
 * products without a row are sold everywhere), profitMarks (order id -> profit status set by a
 * withdrawal), withdrawals, bankAccounts (id = user id), banks. Sales, customers and profits are
 * read from the shared orders table (orders sold through a shop carry its storeId).
 */
final class ShopApi {
    private ShopApi() {
    }

    static void register(StubServer s) {
        s.on("/StoreServer/Store/CanOpenStore", req -> {
            if (req.requireUser().getIntValue("storeMasterType") == 0) {
                return Reply.fail("1001", "您已开店");
            }
            return Reply.ok(null, "可以开店");
        });
        s.on("/StoreServer/Store/OpenStore", ShopApi::openStore);
        s.on("/ProductServer/Product/GetStoreProductList", ShopApi::storeProducts);
        s.on("/ProductServer/Product/DeleteProduct", req -> {
            JSONObject shop = shopOf(req);
            if (!shop.getJSONArray("productIds").removeIf(id -> same(id, req.param("productIds")))) {
                return Reply.fail("1001", "店铺中没有该商品");
            }
            return Reply.ok(null, "删除成功");
        });
        s.on("/ProductServer/Product/SetTop", req -> setFlag(req, "isTop", "Is_Top", "置顶成功", "已取消置顶"));
        s.on("/ProductServer/Product/SetUpDown", req -> setFlag(req, "isDown", "Is_UpDown", "下架成功", "上架成功"));
        s.on("/ProductServer/Product/SetRecommend", req -> setFlag(req, "isRecommend", "Is_red", "推荐成功", "已取消推荐"));
        s.on("/PayServer/HeDouPay/GetSumAndThisMonthRebate", req -> {
            List<JSONObject> paid = paidOrders(req.db(), shopOf(req).get("id"));
            JSONObject data = new JSONObject(true);
            data.put("sumProfit", money(sum(paid, "profit", null)));
            data.put("thisMonthProfit", money(sum(paid, "profit", month(new Date()))));
            return Reply.ok(data);
        });
        s.on("/StoreServer/Store/GainStore", req -> {
            JSONObject shop = shopOf(req);
            JSONObject data = new JSONObject(true);
            data.put("storeName", shop.getString("name"));
            data.put("StoreLogo", shop.getString("logo"));
            data.put("weixinNum", shop.getString("wechat"));
            data.put("themeId", shop.getString("themeId") == null ? "0" : shop.getString("themeId"));
            data.put("isShowPhoneNo", shop.getString("isShowPhoneNo") == null ? "1" : shop.getString("isShowPhoneNo"));
            data.put("otherContacts", text(shop, "otherContacts"));
            data.put("Description", text(shop, "description"));
            return Reply.ok(data);
        });
        s.on("/StoreServer/Store/EditStore", req -> {
            JSONObject shop = shopOf(req);
            String name = req.param("storeName", "").trim();
            if (name.isEmpty()) {
                return Reply.fail("1001", "请输入店铺名称");
            }
            shop.put("name", name);
            shop.put("logo", req.param("StoreLogo", ""));
            shop.put("wechat", req.param("weixinNum", ""));
            shop.put("themeId", req.param("themeId", "0"));
            shop.put("isShowPhoneNo", req.param("isShowPhoneNo", "1"));
            shop.put("otherContacts", req.param("otherContacts", ""));
            shop.put("description", req.param("Description", ""));
            return Reply.ok(null, "保存成功");
        });
        s.on("/ProductServer/Product/GetProductLibrary", ShopApi::library);
        s.on("/ProductServer/Product/GetBrandCategory", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject brand : req.db().table("brands").all()) {
                JSONObject row = new JSONObject(true);
                row.put("BrandId", brand.get("id"));
                row.put("BrandName", brand.getString("name"));
                JSONArray categories = new JSONArray();
                for (JSONObject category : req.db().table("categories").all()) {
                    if (!req.db().table("products").find(p -> same(p.get("brandId"), brand.get("id"))
                            && same(p.get("categoryId"), category.get("id"))).isEmpty()) {
                        JSONObject c = new JSONObject(true);
                        c.put("Id", category.get("id"));
                        c.put("Name", category.getString("name"));
                        categories.add(c);
                    }
                }
                row.put("Categorys", categories);
                data.add(row);
            }
            return Reply.ok(data);
        });
        s.on("/ProductServer/Product/GetProductAreaList", req -> {
            JSONArray data = new JSONArray();
            Db.Table areas = req.db().table("areas");
            for (JSONObject city : areas.find(a -> !"0".equals(a.getString("parent"))
                    && areas.find(p -> same(p.get("code"), a.get("parent")) && "0".equals(p.getString("parent"))).size() > 0)) {
                JSONObject row = new JSONObject(true);
                row.put("Id", city.getString("code"));
                row.put("Name", city.getString("name"));
                data.add(row);
            }
            return Reply.ok(data);
        });
        s.on("/OrderServer/Order/GainSaleOrderList", ShopApi::saleOrders);
        s.on("/OrderServer/OrderFlow/ExpeditePay", req -> {
            JSONObject order = soldOrder(req, req.param("orderno"));
            if (order.getIntValue("status") != 1) {
                return Reply.fail("1001", "该订单无需催付款");
            }
            order.put("payReminders", order.getIntValue("payReminders") + 1);
            return Reply.ok(null, "已提醒买家付款");
        });
        // OrderFlow/Expedite (ship a paid order) and Order/GainOrder are OrdersApi's.
        s.on("/OrderServer/Order/DailyOrders", req -> {
            Map<String, List<JSONObject>> days = new TreeMap<>();
            for (JSONObject order : paidOrders(req.db(), shopOf(req).get("id"))) {
                days.computeIfAbsent(order.getString("createTime").substring(0, 10), d -> new ArrayList<>()).add(order);
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> day : days.entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("day", day.getKey());
                row.put("orders", day.getValue().size());
                row.put("amount", sum(day.getValue(), "amount", null));
                list.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("orderList", list);
            return Reply.ok(data);
        });
        s.on("/ReportServer/Report/DailyTVisits", req -> {
            Object shopId = shopOf(req).get("id");
            JSONArray list = new JSONArray();
            for (JSONObject visit : req.db().table("shopVisits").where("shopId", shopId)) {
                JSONObject row = new JSONObject(true);
                row.put("clickdate", visit.getString("day").replace('-', '/'));
                row.put("clicks", visit.getIntValue("clicks"));
                list.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("dayvisits", list);
            return Reply.ok(data);
        });
        s.on("/ReportServer/Report/GainSalesOrder", ShopApi::salesRanking);
        s.on("/StoreServer/Store/GainCustomerList", req -> req.page(new ArrayList<>(customers(req).values()), 20));
        s.on("/StoreServer/Store/GainCustomer", req -> {
            JSONObject customer = customers(req).get(req.param("customerid"));
            if (customer == null) {
                return Reply.fail("1001", "客户不存在");
            }
            return Reply.ok(customer);
        });
        s.on("/StoreServer/Store/GainTop20Dlgwrylist", req -> Reply.ok(ranking(req, 20, 0)));
        s.on("/StoreServer/Store/GainTop100Dlgwrylist", req -> Reply.ok(ranking(req, 100, 2)));
        s.on("/StoreServer/Store/MyProfitDetails", req -> {
            String month = req.param("month", "");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject profit : profits(req)) {
                if (profit.getString("addTime").startsWith(month)) {
                    rows.add(profit);
                }
            }
            return req.page(rows, 20);
        });
        s.on("/StoreServer/Store/WithdrawCash", ShopApi::withdraw);
        s.on("/PayServer/HeDouPay/GrainTransRecord", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject profit : profits(req)) {
                if ("1".equals(profit.getString("status"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("Trans_Time", profit.getString("addTime"));
                    row.put("Business_Orderno", profit.getString("order_no"));
                    row.put("Trans_Amount", profit.getString("profit"));
                    rows.add(row);
                }
            }
            return req.page(rows, 30);
        });
        s.on("/StoreServer/Store/MyProfit", req -> {
            JSONObject account = req.db().table("bankAccounts").get(req.requireUser().get("id"));
            JSONObject data = new JSONObject(true);
            for (String field : BANK_FIELDS) {
                data.put(field, account == null ? "" : text(account, field));
            }
            return Reply.ok(data);
        });
        s.on("/StoreServer/Store/BandBankAccount", req -> {
            JSONObject user = req.requireUser();
            String card = req.param("bankaccount", "").trim();
            if (req.param("masterName", "").trim().isEmpty() || req.param("bankname", "").trim().isEmpty()) {
                return Reply.fail("1001", "请填写开户人和开户银行");
            }
            if (!card.matches("\\d{8,}")) {
                return Reply.fail("1001", "银行卡号格式不正确");
            }
            Db.Table accounts = req.db().table("bankAccounts");
            accounts.remove(user.get("id"));
            JSONObject account = new JSONObject(true);
            account.put("id", user.get("id"));
            for (String field : BANK_FIELDS) {
                account.put(field, req.param(field, "").trim());
            }
            accounts.insert(account);
            return Reply.ok(null, "收款账号已保存");
        });
        s.on("/StoreServer/Store/GainBankList", req -> {
            JSONArray names = new JSONArray();
            for (JSONObject bank : req.db().table("banks").all()) {
                names.add(bank.getString("name"));
            }
            return Reply.ok(names);
        });
    }

    private static final String[] BANK_FIELDS = {"masterName", "bankaccount", "bankname", "bank_province", "bank_city", "bank_area"};

    /** storeName, phoneNumber and the SMS code sent to that phone; the caller becomes a shop master. */
    private static Reply openStore(Request req) {
        JSONObject user = req.requireUser();
        String name = req.param("storeName", "").trim();
        if (name.isEmpty()) {
            return Reply.fail("1001", "请输入店铺名称");
        }
        String code = req.server().smsCode(req.param("phoneNumber", ""));
        if (code == null || !code.equals(req.param("smsCode"))) {
            return Reply.fail("1003", "验证码错误");
        }
        if (user.getIntValue("storeMasterType") == 0) {
            return Reply.fail("1001", "您已开店");
        }
        user.put("storeMasterType", 0);
        req.db().table("shops").get(user.get("storeId")).put("name", name);
        return Reply.ok(null, "开店成功");
    }

    /** The caller's goods, 6 a page: sort 1 (top first, then as added), 2 sales, 6 time, 7 price, 8 rebate; sequence 0 desc. */
    private static Reply storeProducts(Request req) {
        JSONObject shop = shopOf(req);
        List<JSONObject> rows = new ArrayList<>();
        for (Object id : shop.getJSONArray("productIds")) {
            JSONObject product = req.db().table("products").get(id);
            if (product == null) {
                continue;
            }
            JSONObject flags = flags(req.db(), shop, id);
            JSONObject row = new JSONObject(true);
            row.put("id", String.valueOf(product.get("id")));
            row.put("productName", product.getString("name"));
            row.put("rebates", money(product.getBigDecimal("rebate")));
            row.put("productPrice", product.getBigDecimal("price"));
            row.put("productImage_688_320", product.getString("image"));
            row.put("IsRecommend", flags.getIntValue("isRecommend"));
            row.put("IsTop", flags.getIntValue("isTop"));
            row.put("IsUpDown", flags.getIntValue("isDown"));
            row.put("Title", product.getString("name"));
            row.put("Descr", text(product, "description"));
            row.put("Icon", product.getString("image"));
            row.put("Url", req.server().url("/shop/" + shop.get("id") + "/product/" + product.get("id")));
            row.put("sales", product.getIntValue("sales"));
            row.put("createTime", product.getString("createTime"));
            row.put("rebate", product.getBigDecimal("rebate"));
            rows.add(row);
        }
        int sort = req.intParam("sort", 1);
        Comparator<JSONObject> order;
        if (sort == 1) {
            order = Comparator.comparing((JSONObject r) -> -r.getIntValue("IsTop"));
        } else {
            String key = sort == 2 ? "sales" : sort == 6 ? "createTime" : sort == 7 ? "productPrice" : "rebate";
            order = Comparator.comparing((JSONObject r) -> (Comparable) r.get(key));
            if (req.intParam("sequence", 0) == 0) {
                order = order.reversed();
            }
        }
        rows.sort(order);
        for (JSONObject row : rows) {
            row.remove("sales");
            row.remove("createTime");
            row.remove("rebate");
        }
        return req.page(rows, 6);
    }

    /** productIds, and the flag's value in field (1 sets it, 0 clears it). */
    private static Reply setFlag(Request req, String flag, String field, String setMessage, String clearMessage) {
        JSONObject shop = shopOf(req);
        String id = req.param("productIds");
        if (shop.getJSONArray("productIds").stream().noneMatch(p -> same(p, id))) {
            return Reply.fail("1001", "店铺中没有该商品");
        }
        int value = req.intParam(field, 0) == 1 ? 1 : 0;
        flags(req.db(), shop, id).put(flag, value);
        return Reply.ok(null, value == 1 ? setMessage : clearMessage);
    }

    private static JSONObject flags(Db db, JSONObject shop, Object productId) {
        String key = shop.get("id") + "_" + productId;
        JSONObject row = db.table("shopGoods").get(key);
        if (row == null) {
            row = new JSONObject(true);
            row.put("id", key);
            db.table("shopGoods").insert(row);
        }
        return row;
    }

    /** Goods not yet in the store, 10 a page, filtered by brand, category, keywords and city; sort 4 sales, 3 price, 2 rebate, 1 stock. */
    private static Reply library(Request req) {
        Db db = req.db();
        JSONObject shop = db.table("shops").get(req.param("storeid"));
        if (shop == null) {
            shop = shopOf(req);
        }
        JSONArray inStore = shop.getJSONArray("productIds");
        String brand = req.param("jgid", "0");
        String category = req.param("catalogueid", "0");
        String keywords = req.param("keywords", "").trim();
        String area = req.param("areaid", "0");
        List<JSONObject> products = new ArrayList<>();
        for (JSONObject p : db.table("products").all()) {
            JSONObject c = db.table("categories").get(p.get("categoryId"));
            List<JSONObject> areas = db.table("productAreas").where("productId", p.get("id"));
            if (inStore.stream().noneMatch(id -> same(id, p.get("id")))
                    && (brand.isEmpty() || "0".equals(brand) || same(p.get("brandId"), brand))
                    && (category.isEmpty() || "0".equals(category) || same(p.get("categoryId"), category)
                    || c != null && same(c.get("pid"), category))
                    && p.getString("name").contains(keywords)
                    && (area.isEmpty() || "0".equals(area) || areas.isEmpty()
                    || areas.stream().anyMatch(a -> same(a.get("areaCode"), area)))) {
                products.add(p);
            }
        }
        int sort = req.intParam("sort", 0);
        if (sort >= 1 && sort <= 4) {
            String key = new String[]{"stock", "rebate", "price", "sales"}[sort - 1];
            Comparator<JSONObject> order = Comparator.comparing((JSONObject p) -> p.getBigDecimal(key));
            products.sort(req.intParam("sequence", 0) == 0 ? order.reversed() : order);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : products) {
            JSONObject row = new JSONObject(true);
            row.put("id", String.valueOf(p.get("id")));
            row.put("productName", p.getString("name"));
            row.put("rebates", money(p.getBigDecimal("rebate")));
            row.put("virtual_sell", String.valueOf(p.getIntValue("sales")));
            row.put("productImage_300_300", p.getString("image"));
            row.put("productPrice", money(p.getBigDecimal("price")));
            row.put("LinkUrl", text(p, "linkUrl"));
            row.put("previewUrl", req.server().url("/product/" + p.get("id")));
            rows.add(row);
        }
        return req.page(rows, 10);
    }

    private static final String[] STATUS_NAMES = {"", "待付款", "待发货", "待收货", "已完成", "退货"};

    /** Orders sold through the caller's shop, newest first, 10 a page; orderStatus 0 = all, 1-5 = that status. */
    private static Reply saleOrders(Request req) {
        int status = req.intParam("orderStatus", 0);
        Object shopId = shopOf(req).get("id");
        List<JSONObject> orders = req.db().table("orders").find(o -> same(o.get("storeId"), shopId)
                && (status == 0 || o.getIntValue("status") == status));
        orders.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : orders) {
            JSONObject buyer = req.db().table("users").get(order.get("userId"));
            JSONObject row = new JSONObject(true);
            row.put("type", 1);
            row.put("order_no", order.getString("orderNo"));
            row.put("sub_order_no", order.getString("orderNo"));
            row.put("OrderName", buyer == null ? "" : buyer.getString("nickName"));
            row.put("orderStatusName", STATUS_NAMES[order.getIntValue("status")]);
            row.put("order_amount", money(order.getBigDecimal("amount")));
            row.put("order_status", order.getIntValue("status"));
            row.put("orderStatusUrl", req.server().url("/OrderServer/Order/LogisticsPage?orderNo=" + order.getString("orderNo")));
            JSONArray goods = new JSONArray();
            for (Object item : order.getJSONArray("items")) {
                JSONObject product = req.db().table("products").get(((JSONObject) item).get("productId"));
                JSONObject g = new JSONObject(true);
                g.put("Goods_Id", String.valueOf(((JSONObject) item).get("productId")));
                g.put("Goods_Title", product == null ? "" : product.getString("name"));
                g.put("Sku_Img_Bak", product == null ? "" : product.getString("image"));
                goods.add(g);
            }
            row.put("Goods", goods);
            rows.add(row);
        }
        return req.page(rows, 10);
    }

    private static JSONObject soldOrder(Request req, String orderNo) {
        JSONObject order = req.db().table("orders").first("orderNo", orderNo);
        if (order == null || !same(order.get("storeId"), shopOf(req).get("id"))) {
            throw Reply.fail("1001", "订单不存在");
        }
        return order;
    }

    /** Open shops ranked by paid orders (then money) from six days before countdate on. */
    private static Reply salesRanking(Request req) {
        String from = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(
                parseDay(req.param("countdate", "")).getTime() - 6L * 24 * 3600 * 1000));
        req.requireUser();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject master : req.db().table("users").where("storeMasterType", 0)) {
            JSONObject shop = req.db().table("shops").get(master.get("storeId"));
            List<JSONObject> orders = new ArrayList<>();
            for (JSONObject o : paidOrders(req.db(), shop.get("id"))) {
                if (o.getString("createTime").compareTo(from) >= 0) {
                    orders.add(o);
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("storeName", shop.getString("name"));
            row.put("sales", orders.size());
            row.put("moneyCount", money(sum(orders, "amount", null)));
            row.put("storeId", String.valueOf(shop.get("id")));
            row.put("storeurl", req.server().url("/shop/" + shop.get("id")));
            rows.add(row);
        }
        Comparator<JSONObject> bySales = Comparator.comparing((JSONObject r) -> r.getIntValue("sales"));
        rows.sort(bySales.thenComparing((JSONObject r) -> r.getBigDecimal("moneyCount")).reversed());
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("salesorder", i + 1);
        }
        JSONObject data = new JSONObject(true);
        data.put("countOrderList", rows);
        return Reply.ok(data);
    }

    /** The buyers of the caller's shop by user id, in order of their first purchase. */
    private static Map<String, JSONObject> customers(Request req) {
        List<JSONObject> orders = req.db().table("orders").where("storeId", shopOf(req).get("id"));
        orders.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")));
        Map<String, JSONObject> customers = new LinkedHashMap<>();
        for (JSONObject order : orders) {
            JSONObject buyer = req.db().table("users").get(order.get("userId"));
            JSONObject c = customers.get(String.valueOf(order.get("userId")));
            if (c == null) {
                c = new JSONObject(true);
                c.put("id", order.getIntValue("userId"));
                c.put("consignee", order.containsKey("consignee") ? order.getString("consignee")
                        : buyer == null ? "" : buyer.getString("nickName"));
                c.put("phoneNumber", order.containsKey("phone") ? order.getString("phone")
                        : buyer == null ? "" : buyer.getString("phone"));
                c.put("deliveryAddress", text(order, "address"));
                c.put("buyerRemark", text(order, "remark"));
                c.put("totalBuyAmount", 0);
                c.put("totalBuyMoney", "0.00");
                customers.put(String.valueOf(order.get("userId")), c);
            }
            for (Object item : order.getJSONArray("items")) {
                c.put("totalBuyAmount", c.getIntValue("totalBuyAmount") + ((JSONObject) item).getIntValue("quantity"));
            }
            c.put("totalBuyMoney", money(c.getBigDecimal("totalBuyMoney").add(order.getBigDecimal("amount"))));
        }
        return customers;
    }

    /** The agents (masters of shops with isDlgwry 1) by profit this month (Status base) and in all (base + 1). */
    private static JSONArray ranking(Request req, int top, int base) {
        req.requireUser();
        JSONArray data = new JSONArray();
        for (int total = 0; total <= 1; total++) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject master : req.db().table("users").where("storeMasterType", 0)) {
                JSONObject shop = req.db().table("shops").get(master.get("storeId"));
                if (shop.getIntValue("isDlgwry") != 1) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("Status", base + total);
                row.put("Type", 1);
                row.put("UserName", master.getString("nickName"));
                row.put("ContributionMoney", money(sum(paidOrders(req.db(), shop.get("id")), "profit",
                        total == 1 ? null : month(new Date()))));
                row.put("TelePhone", master.getString("phone"));
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JSONObject r) -> r.getBigDecimal("ContributionMoney")).reversed());
            data.addAll(rows.subList(0, Math.min(top, rows.size())));
        }
        return data;
    }

    /** The caller's profit records, newest first: one per sold order with a profit; status 1 settled (done), 2 unsettled, 3 expired. */
    private static List<JSONObject> profits(Request req) {
        Object shopId = shopOf(req).get("id");
        List<JSONObject> orders = req.db().table("orders").find(o -> same(o.get("storeId"), shopId)
                && o.getIntValue("status") >= 2 && o.getIntValue("status") <= 4 && o.getBigDecimal("profit") != null);
        orders.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : orders) {
            JSONObject mark = req.db().table("profitMarks").get(order.get("id"));
            JSONObject buyer = req.db().table("users").get(order.get("userId"));
            JSONObject row = new JSONObject(true);
            row.put("profit", money(order.getBigDecimal("profit")));
            row.put("order_no", order.getString("orderNo"));
            row.put("description", buyer == null ? "" : buyer.getString("nickName"));
            row.put("addTime", order.getString("createTime"));
            row.put("status", mark != null ? mark.getString("status") : order.getIntValue("status") == 4 ? "1" : "2");
            row.put("order_id", order.getIntValue("id"));
            rows.add(row);
        }
        return rows;
    }

    /** Takes out the settled profit not yet withdrawn; unsettled profit expires with it. */
    private static Reply withdraw(Request req) {
        JSONObject user = req.requireUser();
        BigDecimal amount = BigDecimal.ZERO;
        List<JSONObject> taken = new ArrayList<>();
        for (JSONObject profit : profits(req)) {
            String status = profit.getString("status");
            if ("1".equals(status) && req.db().table("withdrawnProfits").get(profit.get("order_id")) == null) {
                amount = amount.add(profit.getBigDecimal("profit"));
                taken.add(profit);
            } else if ("2".equals(status)) {
                JSONObject mark = new JSONObject(true);
                mark.put("id", profit.get("order_id"));
                mark.put("status", "3");
                req.db().table("profitMarks").insert(mark);
            }
        }
        if (taken.isEmpty()) {
            return Reply.fail("1001", "暂无可提现的收益");
        }
        for (JSONObject profit : taken) {
            JSONObject row = new JSONObject(true);
            row.put("id", profit.get("order_id"));
            req.db().table("withdrawnProfits").insert(row);
        }
        JSONObject withdrawal = new JSONObject(true);
        withdrawal.put("userId", user.get("id"));
        withdrawal.put("amount", money(amount));
        withdrawal.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        req.db().table("withdrawals").insert(withdrawal);
        return Reply.ok(null, "提现申请已提交，金额" + money(amount) + "元");
    }

    private static JSONObject shopOf(Request req) {
        return req.db().table("shops").get(req.requireUser().get("storeId"));
    }

    /** Orders sold through a shop that are paid (2 paid, 3 shipped, 4 done). */
    private static List<JSONObject> paidOrders(Db db, Object shopId) {
        return db.table("orders").find(o -> same(o.get("storeId"), shopId)
                && o.getIntValue("status") >= 2 && o.getIntValue("status") <= 4);
    }

    /** The sum of a money field over orders, only those made in month (yyyy-MM) unless it is null. */
    private static BigDecimal sum(List<JSONObject> orders, String field, String month) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject o : orders) {
            if ((month == null || o.getString("createTime").startsWith(month)) && o.getBigDecimal(field) != null) {
                total = total.add(o.getBigDecimal(field));
            }
        }
        return total;
    }

    private static String money(BigDecimal value) {
        return (value == null ? BigDecimal.ZERO : value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String month(Date date) {
        return new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(date);
    }

    private static Date parseDay(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(text);
        } catch (Exception e) {
            return new Date();
        }
    }

    private static String text(JSONObject row, String field) {
        return row.getString(field) == null ? "" : row.getString(field);
    }

    private static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }
}
