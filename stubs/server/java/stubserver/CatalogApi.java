/*
 * Part of the stub server (the stand-in for the app's backend): the catalog area's endpoints
 * (category tab, search, store pages, favourite stores, offline stores, star stores).
 *
 * A merchant store (the app's jgid) is a row of brands. Tables: products (seed; optional fields
 * isNew 1 = new goods, activityId, eCoupon), favourites (made here: userId, jgid), offlineStores
 * (seed: brandId, name, address, tel, pic), shops (seed; the star stores).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Static handlers only; register binds the catalog paths, which share data through req.db() tables
 * and refuse a missing merchant or login by throwing the Reply from brand or loggedIn.
 */
final class CatalogApi {
    private CatalogApi() {
    }

    static void register(StubServer s) {
        // Builds two levels only: each top category (pid 0) with a Childs array of its direct
        // children.
        s.on("/ProductServer/Product/GetCategory", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject top : req.db().table("categories").where("pid", 0)) {
                JSONArray childs = new JSONArray();
                for (JSONObject c : req.db().table("categories").where("pid", top.get("id"))) {
                    childs.add(category(c));
                }
                JSONObject o = category(top);
                o.put("Childs", childs);
                data.add(o);
            }
            return Reply.ok(data);
        });
        // a category's, a brand's, a store's goods, with keywords; sortid 0 id, 2 price, 3 sales,
        // 4 rebate, 5 stock, 6 time; sequence 0 descending, 1 ascending
        s.on("/ProductServer/Product/GetProductByList", req -> {
            // Same filter as GetProductListByBrand, but sorted by sortid and paged 20 at a time,
            // where the brand list reads sort and pages by 6.
            List<JSONObject> rows = goods(req, "sortid");
            return req.page(rows, 20);
        });
        s.on("/ProductServer/Product/GetProductListByBrand", req -> req.page(goods(req, "sort"), 6));
        s.on("/StoreServer/Store/GetShopInfo", req -> {
            JSONObject brand = brand(req);
            List<JSONObject> goods = req.db().table("products").where("brandId", brand.get("id"));
            int newGoods = 0;
            Set<Object> categoryIds = new LinkedHashSet<>();
            // Counts new goods and collects the distinct category ids of the brand's goods in
            // first-seen order.
            for (JSONObject p : goods) {
                newGoods += p.getIntValue("isNew") == 1 ? 1 : 0;
                categoryIds.add(p.get("categoryId"));
            }
            JSONArray categories = new JSONArray();
            for (Object id : categoryIds) {
                JSONObject c = req.db().table("categories").get(id);
                // Category ids without a row are left out of the list.
                if (c != null) {
                    categories.add(category(c));
                }
            }
            JSONObject user = req.user();
            JSONObject o = new JSONObject(true);
            o.put("Name", brand.getString("name"));
            o.put("Logo", brand.getString("logo"));
            o.put("BackImg", brand.getString("background"));
            o.put("Telephone", brand.getString("phone"));
            o.put("ShopUrl", req.server().url("/Shop?jgid=" + brand.get("id")));
            // FavoritesSum counts every user's favourite of this brand; IsFavorites is "1" only
            // for a logged-in user who has one, and guests get "0".
            o.put("FavoritesSum", favourites(req, null, brand.get("id")).size());
            o.put("IsFavorites", user != null && !favourites(req, user, brand.get("id")).isEmpty() ? "1" : "0");
            o.put("ProductNum", goods.size());
            o.put("NewProductNum", newGoods);
            o.put("RecommedNum", goods.size());
            o.put("category", categories);
            return Reply.ok(o);
        });
        s.on("/StoreServer/StoreMasterInfo/FavoriteJigou", req -> {
            JSONObject user = loggedIn(req);
            JSONObject brand = brand(req);
            // A row is inserted only when this user has none for the brand, so adding twice keeps
            // one row and both calls answer success.
            if (favourites(req, user, brand.get("id")).isEmpty()) {
                JSONObject f = new JSONObject(true);
                f.put("userId", user.get("id"));
                f.put("jgid", brand.get("id"));
                req.db().table("favourites").insert(f);
            }
            return Reply.ok(null, "收藏商家成功");
        });
        s.on("/StoreServer/StoreMasterInfo/UnfavoriteJigou", req -> {
            JSONObject user = loggedIn(req);
            JSONObject brand = brand(req);
            // Removes every matching row, comparing ids as text; success is answered even when
            // none existed.
            req.db().table("favourites").removeIf(f -> f.getString("userId").equals(user.getString("id"))
                    && f.getString("jgid").equals(brand.getString("id")));
            return Reply.ok(null, "取消收藏商家成功");
        });
        s.on("/StoreServer/StoreMasterInfo/ExistsFavoriteJigou", req -> {
            JSONObject user = req.user();
            JSONObject brand = brand(req);
            // Needs no login, but the brand must exist; a guest gets "0".
            return Reply.ok(user != null && !favourites(req, user, brand.get("id")).isEmpty() ? "1" : "0");
        });
        s.on("/StoreServer/StoreMasterInfo/GainFavoriteJigouList", req -> {
            JSONObject user = req.requireUser();
            List<JSONObject> rows = new ArrayList<>();
            // Needs a logged-in user; each favourite's merchant is looked up by its jgid.
            for (JSONObject f : req.db().table("favourites").where("userId", user.get("id"))) {
                JSONObject b = req.db().table("brands").get(f.get("jgid"));
                JSONObject o = new JSONObject(true);
                o.put("id", b.getString("id"));
                o.put("DisplayName", b.getString("name"));
                o.put("BrandLogo", b.getString("logo"));
                o.put("MobilePhone", b.getString("phone"));
                rows.add(o);
            }
            return req.page(rows, 20);
        });
        // Data is the merchant's logo path, null when the row has none.
        s.on("/ProductServer/Product/GetProductLogo", req -> Reply.ok(brand(req).getString("logo")));
        // the shops that sell some of the merchant's goods
        s.on("/StoreServer/Store/GrainResellerCount", req -> {
            JSONObject brand = brand(req);
            // A shop counts once if any of its productIds names an existing product of this brand,
            // and unknown ids are skipped: shops [3, 9] and [5], where only product 9 is this
            // brand's, give 1.
            int count = req.db().table("shops").find(shop -> {
                for (Object id : shop.getJSONArray("productIds")) {
                    JSONObject p = req.db().table("products").get(id);
                    if (p != null && p.getString("brandId").equals(brand.getString("id"))) {
                        return true;
                    }
                }
                return false;
            }).size();
            return Reply.ok(count);
        });
        s.on("/StoreServer/Store/GainOfflineStore", req -> {
            JSONObject brand = brand(req);
            JSONArray data = new JSONArray();
            for (JSONObject store : req.db().table("offlineStores").where("brandId", brand.get("id"))) {
                JSONObject o = new JSONObject(true);
                o.put("Name", store.getString("name"));
                o.put("Address", store.getString("address"));
                o.put("Tel", store.getString("tel"));
                o.put("Pic", store.getString("pic"));
                data.add(o);
            }
            // An empty list is still success, only with a different message.
            return Reply.ok(data, data.isEmpty() ? "暂无线下门店" : "操作成功");
        });
        // star stores: the opened shops, the one with the most goods first
        s.on("/StoreServer/Store/GainStarStoreList", req -> {
            // Opened shops are those with a non-empty name; the one with the most productIds comes
            // first.
            List<JSONObject> shops = req.db().table("shops").find(shop -> !shop.getString("name").isEmpty());
            shops.sort(Comparator.comparingInt((JSONObject shop) -> shop.getJSONArray("productIds").size()).reversed());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject shop : shops) {
                JSONObject o = new JSONObject(true);
                o.put("store_id", shop.getString("id"));
                o.put("name", shop.getString("name"));
                o.put("logo", shop.getString("logo"));
                rows.add(o);
            }
            return req.page(rows, 10);
        });
        s.on("/StoreServer/Store/GainStoreInfo", req -> {
            JSONObject shop = req.db().table("shops").get(req.param("storeid"));
            // A shop without a name counts as missing, the same test as the star list; product ids
            // without a row are dropped.
            if (shop == null || shop.getString("name").isEmpty()) {
                return Reply.fail("1001", "店铺不存在");
            }
            JSONArray goods = new JSONArray();
            for (Object id : shop.getJSONArray("productIds")) {
                JSONObject p = req.db().table("products").get(id);
                if (p != null) {
                    goods.add(product(p));
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("name", shop.getString("name"));
            o.put("logo", shop.getString("logo"));
            o.put("products", goods);
            return Reply.ok(o);
        });
    }

    private static JSONObject category(JSONObject c) {
        JSONObject o = new JSONObject(true);
        // Id and Pid are numbers, a missing one becoming 0; the other keys are copied as text.
        o.put("Id", c.getIntValue("id"));
        o.put("Name", c.getString("name"));
        o.put("Pid", c.getIntValue("pid"));
        o.put("ImgUrl", c.getString("image"));
        return o;
    }

    /** The goods the request filters (categoryId with its children, jgid, brandid, keywords, isnew) in its order. */
    private static List<JSONObject> goods(Request req, String sortField) {
        // Each filter defaults to "0" or empty keywords, meaning no filter; an empty jgid also
        // means none.
        String category = req.param("categoryId", "0");
        String jgid = req.param("jgid", "0");
        String brandid = req.param("brandid", "0");
        String keywords = req.param("keywords", "").trim().toLowerCase(Locale.ROOT);
        boolean onlyNew = "1".equals(req.param("isnew"));
        // The set holds the category and its direct children only: categoryId 1 with children 4
        // and 5 matches goods in 1, 4 or 5, not in grandchildren.
        Set<String> categories = new LinkedHashSet<>();
        categories.add(category);
        for (JSONObject c : req.db().table("categories").where("pid", category)) {
            categories.add(c.getString("id"));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : req.db().table("products").all()) {
            // jgid and brandid both filter on brandId, so two different values match nothing;
            // keywords match lowercase anywhere in the name, and "" matches every name.
            if ((category.equals("0") || categories.contains(p.getString("categoryId")))
                    && (jgid.isEmpty() || jgid.equals("0") || jgid.equals(p.getString("brandId")))
                    && (brandid.equals("0") || brandid.equals(p.getString("brandId")))
                    && p.getString("name").toLowerCase(Locale.ROOT).contains(keywords)
                    && (!onlyNew || p.getIntValue("isNew") == 1)) {
                rows.add(p);
            }
        }
        String key;
        // Unknown or missing values, "1" among them, sort by id.
        switch (req.param(sortField, "0")) {
            case "2": key = "price"; break;
            case "3": key = "sales"; break;
            case "4": key = "rebate"; break;
            case "5": key = "stock"; break;
            case "6": key = "createTime"; break;
            default: key = "id";
        }
        // createTime is compared as text and the others as numbers, where a missing field counts
        // as 0, so id "10" sorts after "9".
        Comparator<JSONObject> order = key.equals("createTime")
                ? Comparator.comparing((JSONObject p) -> p.getString(key))
                : Comparator.comparingDouble((JSONObject p) -> p.getDoubleValue(key));
        // Descending unless sequence is "1": sortid 2 without sequence lists the dearest first.
        rows.sort("1".equals(req.param("sequence")) ? order : order.reversed());
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject p : rows) {
            data.add(product(p));
        }
        return data;
    }

    /** A product as the lists show it. */
    private static JSONObject product(JSONObject p) {
        JSONObject o = new JSONObject(true);
        // The id goes out under both id and Id.
        o.put("id", p.getString("id"));
        o.put("Id", p.getString("id"));
        o.put("productName", p.getString("name"));
        // Price and rebate always carry two decimals with a dot: 99.5 gives "99.50".
        o.put("productPrice", String.format(Locale.ROOT, "%.2f", p.getDoubleValue("price")));
        o.put("productImage", p.getString("image"));
        o.put("productImage_300_300", p.getString("image"));
        o.put("virtual_sell", p.getString("sales"));
        o.put("rebates", String.format(Locale.ROOT, "%.2f", p.getDoubleValue("rebate")));
        // flage is always "0".
        o.put("flage", "0");
        o.put("IsEnableUseECoupon", p.getIntValue("eCoupon"));
        // ActivityId is sent only when the row has the key.
        if (p.containsKey("activityId")) {
            o.put("ActivityId", p.getString("activityId"));
        }
        return o;
    }

    /** The merchant the request names by jgid or Jgid. */
    private static JSONObject brand(Request req) {
        // jgid is read first, Jgid only when jgid is absent; an unknown id throws the 1001
        // refusal.
        String id = req.param("jgid", req.param("Jgid", ""));
        JSONObject brand = req.db().table("brands").get(id);
        if (brand == null) {
            throw Reply.fail("1001", "商家不存在");
        }
        return brand;
    }

    private static JSONObject loggedIn(Request req) {
        JSONObject user = req.user();
        if (user == null) {
            throw Reply.fail("1001", "请先登录");
        }
        return user;
    }

    /** The favourites of jgid (of user, when given). */
    private static List<JSONObject> favourites(Request req, JSONObject user, Object jgid) {
        // jgid is compared as text so numeric and string ids both match; a null user matches every
        // user's favourites.
        return req.db().table("favourites").find(f -> f.getString("jgid").equals(String.valueOf(jgid))
                && (user == null || f.getString("userId").equals(user.getString("id"))));
    }
}
