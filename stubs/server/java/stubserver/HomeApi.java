/*
 * Part of the stub server (the stand-in for the app's backend): the home area's endpoints
 * (home tab, plates, activity zones, flash sales, Found).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class HomeApi {
    private static final String ACTIVITIES = "/ProductServer/Artivities/";

    private HomeApi() {
    }

    static void register(StubServer s) {
        s.on(ACTIVITIES + "GetPlateList", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject p : req.db().table("plates").all()) {
                JSONObject o = new JSONObject(true);
                o.put("Id", p.get("id"));
                o.put("Name", p.getString("name"));
                o.put("Type", p.get("type"));
                o.put("UrlOrLinkId", p.getString("url"));
                data.add(o);
            }
            return data.isEmpty() ? Reply.fail("1001", "暂无板块") : Reply.ok(data);
        });
        s.on(ACTIVITIES + "GainAreaList", req -> {
            Set<String> areas = new LinkedHashSet<>();
            for (JSONObject a : activities(req, "0")) {
                if (a.getIntValue("type") == 8) {
                    areas.add(a.getString("area"));
                }
            }
            return areas.isEmpty() ? Reply.fail("1001", "该板块暂无地区") : Reply.ok(new JSONArray(new ArrayList<Object>(areas)));
        });
        // home blocks of one plate; area activities (type 8) only for the chosen Area
        s.on(ACTIVITIES + "GainActivitiesList_V236", req -> {
            boolean areaOnly = "1".equals(req.param("IsAreaOnly"));
            JSONArray data = new JSONArray();
            for (JSONObject a : activities(req, req.param("ParentId", "0"))) {
                boolean area = a.getIntValue("type") == 8;
                if ((area || !areaOnly) && (!area || a.getString("area").equals(req.param("Area")))) {
                    data.add(activity(req, a, true));
                }
            }
            return data.isEmpty() ? Reply.fail("1001", "暂无活动") : Reply.ok(data);
        });
        // sub-activities of ParentId (ThematicActivity, SaleFlashActivity, SpecialActivitiesGoodsActivity)
        s.on(ACTIVITIES + "GainActivitiesList", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject a : req.db().table("activities").where("parentId", req.param("ParentId"))) {
                data.add(activity(req, a, false));
            }
            return data.isEmpty() ? Reply.fail("1001", "暂无活动") : Reply.ok(data);
        });
        s.on(ACTIVITIES + "GainActivitiesProductList", HomeApi::activityProducts);
        s.on(ACTIVITIES + "GainActivitiesProductListByArea", HomeApi::activityProducts);
        s.on(ACTIVITIES + "GainActivitiesInfoById", req -> {
            JSONObject a = req.db().table("activities").get(req.param("activityId"));
            if (a == null) {
                return Reply.fail("1001", "活动不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("coverImage", a.getString("coverImage"));
            o.put("name", a.getString("name"));
            return Reply.ok(o);
        });
        s.on(ACTIVITIES + "GainTop50BestSellProduct", req -> {
            List<JSONObject> all = req.db().table("products").all();
            all.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("sales")).reversed());
            JSONArray data = new JSONArray();
            for (JSONObject p : all.subList(0, Math.min(50, all.size()))) {
                data.add(product(req, p, null));
            }
            return data.isEmpty() ? Reply.ok(null, "暂无商品") : Reply.ok(data);
        });
        // the rounds of a flash sale: running now 1, later today 2, a later day 3
        s.on(ACTIVITIES + "GainFlashSaleList", req -> {
            Date now = new Date();
            String today = format("yyyy-MM-dd", now);
            List<JSONObject> slots = req.db().table("flashSlots").where("activityId", req.param("activityId"));
            slots.sort(Comparator.comparing((JSONObject a) -> a.getString("start")));
            JSONArray data = new JSONArray();
            for (JSONObject a : slots) {
                Date start = parse(a.getString("start"));
                if (!parse(a.getString("end")).after(now)) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("time", format("HH:mm", start));
                o.put("date", format("MM-dd", start));
                o.put("status", !start.after(now) ? 1 : a.getString("start").startsWith(today) ? 2 : 3);
                JSONArray products = new JSONArray();
                for (Object id : a.getJSONArray("productIds")) {
                    JSONObject p = req.db().table("products").get(id);
                    JSONObject item = new JSONObject(true);
                    item.put("productId", p.get("id"));
                    item.put("title", p.getString("name"));
                    item.put("img_url", p.getString("image"));
                    item.put("sell_price", p.getString("price"));
                    item.put("stock_quantity", p.getIntValue("stock"));
                    products.add(item);
                }
                o.put("products", products);
                data.add(o);
            }
            return data.isEmpty() ? Reply.fail("1001", "暂无抢购场次") : Reply.ok(data);
        });
        // banners: type 3 home (by plateId), "7" Found, 9 a brand's store (by jgid)
        s.on(ACTIVITIES + "GainAdvertisementList", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject ad : req.db().table("ads").where("type", req.param("type"))) {
                if (!matches(ad, "plateId", req.param("plateId")) || !matches(ad, "brandId", req.param("jgid"))) {
                    continue;
                }
                int linkType = ad.getIntValue("linkType");
                JSONObject target = req.db().table("activities").get(ad.get("activityId"));
                JSONObject o = new JSONObject(true);
                o.put("id", String.valueOf(ad.get("id")));
                o.put("activityName", ad.getString("name"));
                o.put("activityImage", ad.getString("image"));
                o.put("coverImage", target == null ? ad.getString("image") : target.getString("coverImage"));
                o.put("secondType", String.valueOf(linkType));
                o.put("activityUrl", ad.getString("url"));
                o.put("productID", String.valueOf(linkType == 1 ? ad.get("activityId") : ad.get("productId")));
                o.put("IsRequireLogin", ad.getIntValue("requireLogin"));
                data.add(o);
            }
            return data.isEmpty() ? Reply.fail("1001", "暂无广告") : Reply.ok(data);
        });
        // menu entries: type "1" the 我的 page, 2 the home page of plateId
        s.on(ACTIVITIES + "GainAppMenu", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject m : req.db().table("menus").where("type", req.param("type"))) {
                if (!matches(m, "plateId", req.param("plateId"))) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("name", m.getString("name"));
                o.put("icon", m.getString("icon"));
                o.put("type2", m.getIntValue("type2"));
                o.put("url", m.getString("url"));
                o.put("is_require_logon", m.getIntValue("requireLogin"));
                o.put("Count", m.getIntValue("count"));
                o.put("Remind", m.getString("remind") == null ? "" : m.getString("remind"));
                data.add(o);
            }
            return data.isEmpty() ? Reply.fail("1001", "暂无菜单") : Reply.ok(data);
        });
        // the marquee: Type2 1 link (url), 3 product, 4 activity
        s.on("/StoreServer/NewsInfo/GainInformationList", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject n : req.db().table("news").where("plateId", req.param("plateId"))) {
                int linkType = n.getIntValue("linkType");
                JSONObject target = req.db().table("activities").get(n.get("activityId"));
                JSONObject o = new JSONObject(true);
                o.put("title", n.getString("title"));
                o.put("Type2", linkType == 3 ? "3" : linkType == 1 ? "4" : "1");
                o.put("UrlOrLinkId", linkType == 3 ? String.valueOf(n.get("productId"))
                        : linkType == 1 ? String.valueOf(n.get("activityId")) : n.getString("url"));
                o.put("ContentPicUrl", target == null ? "" : target.getString("coverImage"));
                o.put("ContentTitle", target == null ? n.getString("title") : target.getString("name"));
                data.add(o);
            }
            return data.isEmpty() ? Reply.fail("1001", "暂无资讯") : Reply.ok(data);
        });
        s.on("/ProductServer/Product/GainTop8BrandList", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject b : req.db().table("brands").all()) {
                if (data.size() < 8) {
                    JSONObject o = new JSONObject(true);
                    o.put("BrandId", b.get("id"));
                    o.put("BrandName", b.getString("name"));
                    o.put("Logo", b.getString("logo"));
                    data.add(o);
                }
            }
            return data.isEmpty() ? Reply.fail("1001", "暂无品牌") : Reply.ok(data);
        });
    }

    /**
     * Products of activityId, sorted (sortid 2 price, 3 sales; sequence 0 descending, 1 ascending) and paged;
     * productCategoryId (a category or its children) and sellPrice (at most) filter them.
     */
    private static Reply activityProducts(Request req) {
        JSONObject a = req.db().table("activities").get(req.param("activityId"));
        if (a == null) {
            return Reply.fail("1001", "活动不存在");
        }
        String category = req.param("productCategoryId");
        String sellPrice = req.param("sellPrice");
        List<JSONObject> rows = new ArrayList<>();
        for (Object id : a.getJSONArray("productIds")) {
            JSONObject p = req.db().table("products").get(id);
            JSONObject c = req.db().table("categories").get(p.get("categoryId"));
            if ((category == null || category.equals(p.getString("categoryId")) || c != null && category.equals(c.getString("pid")))
                    && (sellPrice == null || p.getDoubleValue("price") <= Double.parseDouble(sellPrice))) {
                rows.add(product(req, p, a));
            }
        }
        String key = req.param("sortid", "0").equals("2") ? "SellPrice" : req.param("sortid", "0").equals("3") ? "VirtualSell" : null;
        if (key != null) {
            Comparator<JSONObject> order = Comparator.comparingDouble(p -> p.getDoubleValue(key));
            rows.sort(req.param("sequence", "1").equals("0") ? order.reversed() : order);
        }
        int index = Math.max(1, req.intParam("pageindex", 1));
        int size = Math.max(1, req.intParam("pagesize", 6));
        // past the end: no Data stops ChildThematicActivity's paging; the e-coupon zone (the one caller
        // that filters) stops on an empty page
        if ((index - 1) * size >= rows.size() && category == null && sellPrice == null) {
            return Reply.ok(null, index == 1 ? "暂无商品" : "没有更多商品了");
        }
        return Reply.page(rows, index, size);
    }

    /** The top-level (or ParentId's) activities of the request's plateId. */
    private static List<JSONObject> activities(Request req, String parentId) {
        return req.db().table("activities").find(a -> String.valueOf(a.get("parentId")).equals(parentId)
                && String.valueOf(a.get("plateId")).equals(req.param("plateId")));
    }

    /** An activity in the app's names; withChildren adds Child, its sub-activities. */
    private static JSONObject activity(Request req, JSONObject a, boolean withChildren) {
        List<JSONObject> children = req.db().table("activities").where("parentId", a.get("id"));
        String url = a.getString("url") == null ? "" : a.getString("url");
        JSONObject o = new JSONObject(true);
        o.put("Id", a.getBooleanValue("inline") ? "" : String.valueOf(a.get("id")));
        o.put("ActivityName", a.getString("name"));
        o.put("ActivityType", a.getIntValue("type"));
        o.put("SecondType", a.getIntValue("secondType"));
        o.put("DisplayType", a.getIntValue("displayType"));
        o.put("is_leaf", children.isEmpty() ? 1 : 0);
        o.put("DisplayColor", a.getString("color"));
        o.put("Icon", a.getString("icon"));
        o.put("ActivityImage", a.getString("image"));
        o.put("CoverImage", a.getString("coverImage"));
        o.put("Description", a.getString("description"));
        o.put("Area", a.getString("area"));
        o.put("IsShared", a.getIntValue("shared"));
        o.put("IsLinked", url.isEmpty() ? 0 : 1);
        o.put("ActivityUrl", url);
        o.put("SelfDisplayType", a.containsKey("selfDisplayType") ? a.getIntValue("selfDisplayType") : 2);
        o.put("SubitemLayoutType", a.containsKey("subitemLayoutType") ? a.getIntValue("subitemLayoutType") : 1);
        o.put("ProductLayoutType", a.containsKey("productLayoutType") ? a.getIntValue("productLayoutType") : 1);
        o.put("StartTime", a.getString("start"));
        o.put("EndTime", a.getString("end"));
        o.put("ServerTime", format("yyyy-MM-dd HH:mm:ss", new Date()));
        JSONArray products = new JSONArray();
        for (Object id : a.getJSONArray("productIds")) {
            products.add(product(req, req.db().table("products").get(id), a));
        }
        o.put("ActivitiesProducts", products);
        if (withChildren) {
            JSONArray child = new JSONArray();
            for (JSONObject c : children) {
                child.add(activity(req, c, false));
            }
            o.put("Child", child);
        }
        return o;
    }

    /** A product in the names the activity screens read; activity null: not in an activity. */
    private static JSONObject product(Request req, JSONObject p, JSONObject activity) {
        JSONObject brand = req.db().table("brands").get(p.get("brandId"));
        JSONObject o = new JSONObject(true);
        o.put("Id", p.get("id"));
        o.put("productId", p.get("id"));
        o.put("ActivityId", activity == null ? 0 : activity.get("id"));
        o.put("ProductName", p.getString("name"));
        o.put("SellPrice", String.format(Locale.ROOT, "%.2f", p.getDoubleValue("price")));
        o.put("MarketPrice", p.getDoubleValue("marketPrice"));
        o.put("Discount", String.format(Locale.ROOT, "%.1f折", p.getDoubleValue("price") * 10 / p.getDoubleValue("marketPrice")));
        o.put("Rebates", Math.round(p.getDoubleValue("rebate")));
        o.put("VirtualSell", p.getIntValue("sales"));
        o.put("Stock", p.getIntValue("stock"));
        o.put("Image_300_300", p.getString("image"));
        o.put("ImageUrl", p.getString("image"));
        o.put("ImgUrl", p.getString("image"));
        o.put("Image_688_320", p.getString("image"));
        o.put("JgName", brand == null ? "" : brand.getString("name"));
        o.put("JgLogo", brand == null ? "" : brand.getString("logo"));
        o.put("LinkUrl", p.getString("linkUrl") == null ? "" : p.getString("linkUrl"));
        o.put("IsEnableUseECoupon", p.getIntValue("eCoupon"));
        return o;
    }

    /** A row matches an absent or empty request value, or one equal to its field. */
    private static boolean matches(JSONObject row, String field, String value) {
        return value == null || value.isEmpty() || value.equals(String.valueOf(row.get(field)));
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time);
        } catch (ParseException e) {
            throw Reply.fail("1001", "时间格式错误");
        }
    }
}
