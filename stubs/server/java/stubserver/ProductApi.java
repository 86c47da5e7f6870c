/*
 * Part of the stub server (the stand-in for the app's backend): the product area's endpoints
 * (goods detail, SKU chooser, comments, cart).
 *
 * Tables: products (seed; optional fields likes, shared, type, eCoupon, virtualType, gifts [product
 * ids], pickupStores [{name, address, tel, pic}], pricesComposition), carts (made here: id, userId,
 * productId, skuId, storeId, num, activityId, orderStyleId), comments (seed, and whoever stores a
 * new one: id, productId, userId, content, expressscore, qualityscore, servicescore, files [urls],
 * addTime "yyyy-MM-dd HH:mm:ss").
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ProductApi {
    private static final String[] OPTIONS = {"unit", "color", "package"};
    private static final String[] OPTION_NAMES = {"规格", "款式", "套餐"};

    private ProductApi() {
    }

    static void register(StubServer s) {
        s.on("/ProductServer/Product/GetProductById", req -> {
            JSONObject p = product(req, req.param("id"));
            if (p == null) {
                return Reply.fail("1001", "商品不存在");
            }
            return Reply.ok(detail(req, p));
        });
        // the detail page a product's Url points at
        s.on("/ProductServer/Product/Detail", req -> {
            JSONObject p = product(req, req.param("id"));
            if (p == null) {
                return Reply.status(404, "no product");
            }
            String html = "<html><body><h1>" + p.getString("name") + "</h1><p>" + p.getString("description")
                    + "</p></body></html>";
            return Reply.bytes("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        s.on("/ProductServer/Product/GainShareInfo", req -> {
            String id = req.param("id");
            JSONObject share = new JSONObject(true);
            switch (req.param("sharetype", "1")) {
                case "2": {
                    JSONObject a = req.db().table("activities").get(id);
                    if (a == null) {
                        return Reply.fail("1001", "活动不存在");
                    }
                    share.put("Title", a.getString("name"));
                    share.put("Descr", a.getString("description"));
                    share.put("Icon", a.getString("image"));
                    break;
                }
                case "6": {
                    JSONObject b = req.db().table("brands").get(id);
                    if (b == null) {
                        return Reply.fail("1001", "店铺不存在");
                    }
                    share.put("Title", b.getString("name"));
                    share.put("Descr", b.getString("description"));
                    share.put("Icon", b.getString("logo"));
                    break;
                }
                default: {
                    JSONObject p = product(req, id);
                    if (p == null) {
                        return Reply.fail("1001", "商品不存在");
                    }
                    share.put("Title", p.getString("name"));
                    share.put("Descr", p.getString("description"));
                    share.put("Icon", p.getString("image"));
                }
            }
            share.putIfAbsent("Descr", "");
            share.put("Url", "1".equals(req.param("sharetype", "1"))
                    ? req.server().url("/ProductServer/Product/Detail?id=" + id)
                    : req.server().url("/Share?type=" + req.param("sharetype") + "&id=" + id));
            return Reply.ok(share);
        });
        s.on("/ProductServer/Product/Zan", req -> {
            JSONObject p = product(req, req.param("id"));
            if (p == null) {
                return Reply.fail("1001", "商品不存在");
            }
            p.put("likes", p.getIntValue("likes") + 1);
            JSONObject data = new JSONObject(true);
            data.put("curCount", p.getIntValue("likes"));
            return Reply.ok(data, "点赞成功");
        });
        s.on("/ProductServer/Product/AddProducts", req -> {
            JSONObject user = req.requireUser();
            JSONObject shop = req.db().table("shops").get(user.get("storeId"));
            if (user.getIntValue("storeMasterType") != 0 || shop == null) {
                return Reply.fail("1001", "您还没有开店");
            }
            JSONArray ids = shop.getJSONArray("productIds");
            for (String id : req.param("productIds", "").split(",")) {
                JSONObject p = product(req, id.trim());
                if (p != null && !ids.contains(p.get("id"))) {
                    ids.add(p.get("id"));
                }
            }
            return Reply.ok(null, "添加成功");
        });
        // the cart's recommendations, the home feed's (plateId) and a merchant's (jgid)
        s.on("/ProductServer/Product/TodayRecommed", req -> {
            String jgid = req.param("jgid");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : req.db().table("products").all()) {
                if (jgid == null || jgid.equals(p.getString("brandId"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", p.get("id"));
                    o.put("Id", p.get("id"));
                    o.put("productID", p.get("id"));
                    o.put("productName", p.getString("name"));
                    o.put("productPrice", money(p.getDoubleValue("price")));
                    o.put("productImage_300_300", p.getString("image"));
                    o.put("productImage", p.getString("image"));
                    o.put("virtual_sell", p.getIntValue("sales"));
                    o.put("IsEnableUseECoupon", p.getIntValue("eCoupon"));
                    rows.add(o);
                }
            }
            rows.sort((a, b) -> Integer.compare(b.getIntValue("virtual_sell"), a.getIntValue("virtual_sell")));
            return req.page(rows, 20);
        });
        s.on("/ProductServer/Comments/ReturnCommentsPageListByProductId", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : req.db().table("comments").where("productId", req.param("productid"))) {
                JSONObject user = req.db().table("users").get(c.get("userId"));
                JSONObject o = new JSONObject(true);
                o.put("expressscore", c.get("expressscore"));
                o.put("qualityscore", c.get("qualityscore"));
                o.put("servicescore", c.get("servicescore"));
                o.put("userPhotoPath", user == null ? "" : user.getString("logo"));
                o.put("username", user == null ? "匿名用户" : user.getString("nickName"));
                o.put("userlevelpic", req.server().url("/img/orange.png"));
                o.put("content", c.getString("content"));
                o.put("addtime", c.getString("addTime"));
                JSONArray attach = new JSONArray();
                JSONArray files = c.getJSONArray("files");
                for (int i = 0; files != null && i < files.size(); i++) {
                    JSONObject f = new JSONObject(true);
                    f.put("File_Path", files.getString(i));
                    attach.add(f);
                }
                o.put("AttachList", attach);
                rows.add(o);
            }
            rows.sort((a, b) -> b.getString("addtime").compareTo(a.getString("addtime")));
            return req.page(rows, 20);
        });

        s.on("/ProductServer/ShopCart/AddToShopCart", req -> {
            JSONObject user = req.requireUser();
            JSONObject p = product(req, req.param("productid"));
            if (p == null) {
                return Reply.bytes("application/json;charset=utf-8",
                        "{\"ResultCode\":\"1000\",\"Message\":\"该商品已失效\",\"Data\":null}".getBytes(StandardCharsets.UTF_8));
            }
            String skuId = req.param("skuid", "0");
            int num = req.intParam("num", 0);
            JSONObject line = null;
            for (JSONObject l : lines(req, user)) {
                if (l.getString("productId").equals(p.getString("id")) && l.getString("skuId").equals(skuId)) {
                    line = l;
                }
            }
            int total = num + (line == null ? 0 : line.getIntValue("num"));
            if (num <= 0 || total > stock(p, skuId)) {
                return Reply.fail("1001", "库存不足");
            }
            if (line == null) {
                line = new JSONObject(true);
                line.put("userId", user.get("id"));
                line.put("productId", p.get("id"));
                line.put("skuId", skuId);
                line.put("storeId", req.param("storeid", "0"));
                line.put("activityId", req.param("activityid", "0"));
                line.put("orderStyleId", req.param("orderstyleid", "0"));
                req.db().table("carts").insert(line);
            }
            line.put("num", total);
            JSONObject count = new JSONObject(true);
            count.put("totalCount", lines(req, user).size());
            return Reply.ok(new JSONArray(Arrays.<Object>asList(count)), "加入购物车成功");
        });
        s.on("/ProductServer/ShopCart/GainCartListByJgGroup", req -> {
            JSONObject user = req.user();
            return Reply.ok(user == null ? new JSONArray() : cart(req, user));
        });
        s.on("/ProductServer/ShopCart/ModifyPrpductNum", req -> {
            JSONObject user = req.requireUser();
            JSONObject line = line(req, user);
            int num = line.getIntValue("num") + ("add".equals(req.param("type")) ? 1 : -1);
            return setNum(req, user, line, Math.max(num, 1));
        });
        s.on("/ProductServer/ShopCart/SetPrpductNum", req -> {
            JSONObject user = req.requireUser();
            return setNum(req, user, line(req, user), req.intParam("num", 0));
        });
        s.on("/ProductServer/ShopCart/ClearShopCartByProductId", req -> {
            JSONObject user = req.requireUser();
            List<String> ids = Arrays.asList(req.param("productid", "").split(","));
            int removed = req.db().table("carts").removeIf(l ->
                    l.getString("userId").equals(user.getString("id")) && ids.contains(l.getString("id")));
            return removed > 0 ? Reply.ok(null, "删除成功") : Reply.fail("1001", "商品不在购物车中");
        });
    }

    private static JSONObject product(Request req, String id) {
        return id == null ? null : req.db().table("products").get(id);
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static int stock(JSONObject p, String skuId) {
        for (JSONObject sku : skus(p)) {
            if (sku.getString("id").equals(skuId)) {
                return sku.getIntValue("stock");
            }
        }
        return p.getIntValue("stock");
    }

    private static List<JSONObject> skus(JSONObject p) {
        JSONArray skus = p.getJSONArray("skus");
        return skus == null ? new ArrayList<>() : skus.toJavaList(JSONObject.class);
    }

    /** Per option (unit, color, package): its titles in first-seen order; an option's id is its place + 1. */
    private static List<List<String>> optionTitles(JSONObject p) {
        List<List<String>> titles = new ArrayList<>();
        for (String option : OPTIONS) {
            List<String> list = new ArrayList<>();
            for (JSONObject sku : skus(p)) {
                String title = sku.getString(option);
                if (title != null && !title.isEmpty() && !list.contains(title)) {
                    list.add(title);
                }
            }
            titles.add(list);
        }
        return titles;
    }

    /** The sku's option fields in the app's names (Unit_Id, unit_title, …); id 0 = no such option. */
    private static void putOptions(JSONObject out, JSONObject p, JSONObject sku, boolean lowerCase) {
        List<List<String>> titles = optionTitles(p);
        for (int i = 0; i < OPTIONS.length; i++) {
            String title = sku == null || sku.getString(OPTIONS[i]) == null ? "" : sku.getString(OPTIONS[i]);
            String name = lowerCase ? OPTIONS[i] : Character.toUpperCase(OPTIONS[i].charAt(0)) + OPTIONS[i].substring(1);
            out.put(name + (lowerCase ? "_id" : "_Id"), title.isEmpty() ? 0 : titles.get(i).indexOf(title) + 1);
            out.put(name + (lowerCase ? "_title" : "_Title"), title);
            out.put(name + (lowerCase ? "_basetitle" : "_Basetitle"), title.isEmpty() ? "" : OPTION_NAMES[i]);
        }
    }

    private static JSONObject detail(Request req, JSONObject p) {
        JSONObject brand = req.db().table("brands").get(p.get("brandId"));
        JSONObject user = req.user();
        JSONObject shop = user == null ? null : req.db().table("shops").get(user.get("storeId"));
        int stock = p.getIntValue("stock");
        double low = p.getDoubleValue("price");
        double high = low;
        JSONArray skus = new JSONArray();
        boolean hasOptions = false;
        for (List<String> titles : optionTitles(p)) {
            hasOptions |= !titles.isEmpty();
        }
        for (JSONObject sku : hasOptions ? skus(p) : new ArrayList<JSONObject>()) {
            JSONObject o = new JSONObject(true);
            o.put("Id", sku.get("id"));
            putOptions(o, p, sku, false);
            o.put("Price", money(sku.getDoubleValue("price")));
            o.put("Stock", String.valueOf(sku.getIntValue("stock")));
            o.put("Sku_Img", p.getString("image"));
            skus.add(o);
            low = Math.min(low, sku.getDoubleValue("price"));
            high = Math.max(high, sku.getDoubleValue("price"));
        }
        JSONObject d = new JSONObject(true);
        d.put("Id", p.getString("id"));
        d.put("ProductName", p.getString("name"));
        d.put("Pricerange", low == high ? money(low) : money(low) + "-" + money(high));
        d.put("SellPrice", money(p.getDoubleValue("price")));
        d.put("MarketPrice", money(p.getDoubleValue("marketPrice")));
        d.put("Rebates", money(p.getDoubleValue("rebate")));
        d.put("Stock", String.valueOf(stock));
        d.put("VirtualSell", String.valueOf(p.getIntValue("sales")));
        d.put("Superb", String.valueOf(p.getIntValue("likes")));
        d.put("RecommendedInstructions", p.getString("description"));
        d.put("Url", req.server().url("/ProductServer/Product/Detail?id=" + p.getString("id")));
        d.put("Image_300_300", p.getString("image"));
        d.put("IsCanBuy", stock > 0 ? 1 : 0);
        d.put("IsCanBuyButtonText", stock > 0 ? "立即购买" : "已售罄");
        d.put("BusinessName", brand == null ? "" : brand.getString("name"));
        d.put("BusinessPhone", brand == null ? "" : brand.getString("phone"));
        d.put("JgId", String.valueOf(p.get("brandId")));
        d.put("JgPhone", brand == null ? "" : brand.getString("phone"));
        d.put("PricesComposition", p.getString("pricesComposition") == null ? "" : p.getString("pricesComposition"));
        d.put("virtual_type", p.getIntValue("virtualType"));
        d.put("IsAdded", shop != null && shop.getJSONArray("productIds").contains(p.get("id")) ? 1 : 0);
        d.put("IsEnableUseECoupon", p.getIntValue("eCoupon"));
        d.put("Type", p.containsKey("type") ? p.getIntValue("type") : 1);
        d.put("IsShared", p.getIntValue("shared"));
        d.put("IsProprietary", p.getIntValue("proprietary"));
        JSONArray albums = new JSONArray();
        for (Object image : p.containsKey("images") ? p.getJSONArray("images") : new JSONArray()) {
            JSONObject a = new JSONObject(true);
            a.put("original_path", image);
            albums.add(a);
        }
        d.put("Albums", albums);
        JSONArray gifts = new JSONArray();
        for (JSONObject g : gifts(req, p)) {
            JSONObject o = new JSONObject(true);
            o.put("Id", g.getString("id"));
            o.put("ProductName", g.getString("name"));
            o.put("SellPrice", money(g.getDoubleValue("price")));
            o.put("ImageUrl", g.getString("image"));
            gifts.add(o);
        }
        d.put("Gifts", gifts);
        d.put("Skus", skus);
        JSONArray stores = new JSONArray();
        JSONArray pickup = p.getJSONArray("pickupStores");
        for (int i = 0; pickup != null && i < pickup.size(); i++) {
            JSONObject o = new JSONObject(true);
            o.put("Tel", pickup.getJSONObject(i).getString("tel"));
            o.put("Name", pickup.getJSONObject(i).getString("name"));
            o.put("Address", pickup.getJSONObject(i).getString("address"));
            o.put("Pic", pickup.getJSONObject(i).getString("pic"));
            stores.add(o);
        }
        d.put("IsSelfPickup", stores.isEmpty() ? 0 : 1);
        d.put("PickupStoreList", stores);
        return d;
    }

    private static List<JSONObject> gifts(Request req, JSONObject p) {
        List<JSONObject> gifts = new ArrayList<>();
        JSONArray ids = p.getJSONArray("gifts");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject g = product(req, ids.getString(i));
            if (g != null) {
                gifts.add(g);
            }
        }
        return gifts;
    }

    private static List<JSONObject> lines(Request req, JSONObject user) {
        return req.db().table("carts").where("userId", user.get("id"));
    }

    /** The caller's line of productId (the goods id) and skuid; "1001" when there is none. */
    private static JSONObject line(Request req, JSONObject user) {
        for (JSONObject l : lines(req, user)) {
            if (l.getString("productId").equals(req.param("productId"))
                    && l.getString("skuId").equals(req.param("skuid", "0"))) {
                return l;
            }
        }
        throw Reply.fail("1001", "商品不在购物车中");
    }

    private static Reply setNum(Request req, JSONObject user, JSONObject line, int num) {
        if (num <= 0 || num > stock(product(req, line.getString("productId")), line.getString("skuId"))) {
            return Reply.fail("1001", "库存不足");
        }
        line.put("num", num);
        return Reply.ok(cart(req, user), "修改成功");
    }

    /** The caller's cart, one group per merchant (jg), each line followed by its gifts. */
    private static JSONArray cart(Request req, JSONObject user) {
        List<JSONObject> lines = lines(req, user);
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject l : lines) {
            JSONObject p = product(req, l.getString("productId"));
            JSONObject brand = req.db().table("brands").get(p.get("brandId"));
            JSONObject group = groups.get(p.getString("brandId"));
            if (group == null) {
                group = new JSONObject(true);
                group.put("storeid", p.getString("brandId"));
                group.put("storeName", brand.getString("name"));
                group.put("storeLogo", brand.getString("logo"));
                group.put("totalCount", lines.size());
                group.put("CartList", new JSONArray());
                groups.put(p.getString("brandId"), group);
            }
            JSONObject sku = null;
            for (JSONObject s : skus(p)) {
                if (s.getString("id").equals(l.getString("skuId"))) {
                    sku = s;
                }
            }
            JSONObject item = new JSONObject(true);
            item.put("type", "1");
            item.put("id", l.getString("id"));
            item.put("goodsid", p.getString("id"));
            item.put("skuid", l.getString("skuId"));
            item.put("stock", String.valueOf(stock(p, l.getString("skuId"))));
            item.put("virtual_type", p.getIntValue("virtualType"));
            putOptions(item, p, sku, true);
            item.put("currentPrice", money(sku == null ? p.getDoubleValue("price") : sku.getDoubleValue("price")));
            item.put("goodsnum", l.getIntValue("num"));
            item.put("title", p.getString("name"));
            item.put("img_url", p.getString("image"));
            item.put("IsEnableUseECoupon", p.getIntValue("eCoupon"));
            item.put("jgName", brand.getString("name"));
            item.put("jgid", p.getString("brandId"));
            item.put("storeid", l.getString("storeId"));
            item.put("parentid", "0");
            JSONArray list = group.getJSONArray("CartList");
            list.add(item);
            for (JSONObject g : gifts(req, p)) {
                JSONObject gift = new JSONObject(true);
                gift.put("type", "2");
                gift.put("parentid", l.getString("id"));
                gift.put("goodsid", g.getString("id"));
                gift.put("skuid", "0");
                gift.put("title", g.getString("name"));
                gift.put("img_url", g.getString("image"));
                gift.put("currentPrice", money(g.getDoubleValue("price")));
                gift.put("goodsnum", l.getIntValue("num"));
                gift.put("storeid", l.getString("storeId"));
                list.add(gift);
            }
        }
        return new JSONArray(new ArrayList<Object>(groups.values()));
    }
}
