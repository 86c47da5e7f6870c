/*
 * Part of the stub server (the stand-in for the app's backend): the wish area's endpoints
 * (wishes, 晒单, chat, cards, group buying, investments).
 *
 * Tables (none in the seed): wishes (id, ownerId = the owner's store id, ownerName, content,
 * images [paths], productId, productName, productPrice, productOldPrice, productImage,
 * productDetailUrl, likeNumGoal, likers [store ids], createTime), wishComments (wishId, storeId,
 * content, replyType, toUser, createTime), shareOrders (晒单: id, storeId, userName, summary,
 * images [paths], productId, productImage, productName, productPrice, createTime),
 * shareOrderComments (shareOrderId, storeId, userName, content, createTime).
 * Image paths are kept as the upload gave them; replies give them relative to the server (the app
 * puts its image base in front).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class WishApi {
    private WishApi() {
    }

    static void register(StubServer s) {
        s.on("/WishingWallServer/Wish/AddWishing", req -> {
            JSONObject user = req.requireUser();
            String content = req.param("content", "");
            JSONArray images = new JSONArray();
            for (String path : req.param("images", "").split(",")) {
                if (!path.trim().isEmpty()) {
                    images.add(path.trim());
                }
            }
            if (!req.param("imagesJson", "").isEmpty()) {
                for (Object image : JSON.parseObject(req.param("imagesJson")).getJSONArray("images")) {
                    images.add(((JSONObject) image).getString("fileName"));
                }
            }
            if (content.trim().isEmpty() && images.isEmpty()) {
                return Reply.fail("1002", "请填写心愿内容或添加图片");
            }
            JSONObject wish = new JSONObject(true);
            wish.put("ownerId", user.get("storeId"));
            wish.put("ownerName", ownerName(req.db(), user));
            wish.put("content", content);
            wish.put("images", images);
            for (String field : new String[]{"productId", "productName", "productPrice", "productOldPrice",
                    "productImage", "productDetailUrl", "likeNumGoal"}) {
                String value = req.param(field, "");
                wish.put(field, value.equals("null") ? "" : value);
            }
            wish.put("likers", new JSONArray());
            wish.put("createTime", now());
            req.db().table("wishes").insert(wish);
            return Reply.ok(wish.getString("id"), "心愿发布成功");
        });
        s.on("/WishingWallServer/Wish/GetMyWishList", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject wish : newestFirst(req.db().table("wishes").where("ownerId", req.param("userId")))) {
                JSONObject o = new JSONObject(true);
                o.put("WishId", wish.getString("id"));
                o.put("OwnerId", wish.getString("ownerId"));
                o.put("OwnerName", wish.getString("ownerName"));
                o.put("WishContent", wish.getString("content"));
                o.put("Images", relative(s, wish.getJSONArray("images")));
                o.put("LikeCount", wish.getJSONArray("likers").size());
                o.put("WishTime", wish.getString("createTime"));
                rows.add(o);
            }
            return req.page(rows, 10);
        });
        s.on("/WishingWallServer/Wish/GetWishDetail", req -> {
            JSONObject wish = wish(req);
            JSONObject user = req.user();
            JSONObject owner = req.db().table("users").first("storeId", wish.get("ownerId"));
            JSONArray likers = new JSONArray();
            for (Object storeId : wish.getJSONArray("likers")) {
                JSONObject liker = req.db().table("users").first("storeId", storeId);
                JSONObject o = new JSONObject(true);
                o.put("Portrait", relative(s, liker.getString("logo")));
                o.put("Name", ownerName(req.db(), liker));
                likers.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("WishId", wish.getString("id"));
            o.put("OwnerId", wish.getString("ownerId"));
            o.put("OwnerName", wish.getString("ownerName"));
            o.put("OwnerPortrait", owner == null ? "" : relative(s, owner.getString("logo")));
            o.put("WishContent", wish.getString("content"));
            o.put("WishTime", wish.getString("createTime"));
            o.put("Images", relative(s, wish.getJSONArray("images")));
            o.put("ProductId", wish.getString("productId"));
            o.put("ProductName", wish.getString("productName"));
            o.put("ProductPrice", wish.getString("productPrice"));
            o.put("ProductOldPrice", wish.getString("productOldPrice"));
            o.put("ProductImage", wish.getString("productImage"));
            o.put("ProductDetailUrl", wish.getString("productDetailUrl"));
            o.put("LikeNumGoal", wish.getString("likeNumGoal"));
            o.put("LikeCount", likers.size());
            o.put("IfLiked", user != null && wish.getJSONArray("likers").contains(user.get("storeId")));
            o.put("CommenterList", likers);
            o.put("WishShareUrl", s.url("/share/wish/" + wish.getString("id")));
            return Reply.ok(o);
        });
        s.on("/WishingWallServer/Wish/LikeWish", req -> {
            JSONObject user = req.requireUser();
            JSONObject wish = wish(req);
            JSONArray likers = wish.getJSONArray("likers");
            likers.remove(user.get("storeId"));
            if (Boolean.parseBoolean(req.param("liked"))) {
                likers.add(user.get("storeId"));
            }
            return Reply.ok(String.valueOf(likers.size()), req.param("liked").equals("true") ? "已喜欢" : "已取消喜欢");
        });
        s.on("/WishingWallServer/Wish/DeleteWish", req -> {
            JSONObject user = req.requireUser();
            JSONObject wish = wish(req);
            if (!wish.getString("ownerId").equals(user.getString("storeId"))) {
                return Reply.fail("1002", "只能删除自己的心愿");
            }
            req.db().table("wishes").remove(wish.get("id"));
            return Reply.ok("1", "删除成功");
        });
        s.on("/WishingWallServer/Wish/CommentWishing", req -> {
            JSONObject user = req.requireUser();
            if (req.db().table("wishes").get(req.param("wallId")) == null) {
                return Reply.fail("1002", "心愿不存在");
            }
            String content = req.param("content", "");
            if (content.trim().isEmpty()) {
                return Reply.fail("1002", "评论内容不能为空");
            }
            JSONObject comment = new JSONObject(true);
            comment.put("wishId", req.param("wallId"));
            comment.put("storeId", user.get("storeId"));
            comment.put("content", content);
            comment.put("replyType", req.param("replyType", "0"));
            comment.put("toUser", req.param("toUser", "0"));
            comment.put("createTime", now());
            req.db().table("wishComments").insert(comment);
            return Reply.ok(null, "评论成功");
        });

        s.on("/WishingWallServer/ShareOrder/GetShareableProducts", req -> {
            JSONObject user = req.requireUser();
            Set<String> seen = new LinkedHashSet<>();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : newestFirst(req.db().table("orders").where("userId", user.get("id")))) {
                if (order.getIntValue("status") < 2 || order.getIntValue("status") > 4) {
                    continue;
                }
                for (Object line : order.getJSONArray("items")) {
                    JSONObject item = (JSONObject) line;
                    JSONObject product = req.db().table("products").get(item.get("productId"));
                    if (product == null || !seen.add(product.getString("id"))) {
                        continue;
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("id", product.getString("id"));
                    o.put("goodpic", product.getString("image"));
                    o.put("title", product.getString("name"));
                    o.put("price", item.getString("price"));
                    o.put("quantity", item.getString("quantity"));
                    rows.add(o);
                }
            }
            return req.page(rows, 10);
        });
        s.on("/WishingWallServer/ShareOrder/AddShareOrder", req -> {
            JSONObject user = req.requireUser();
            String summary = req.param("summary", "").trim();
            JSONArray images = new JSONArray();
            for (String path : req.param("images", "").split(",")) {
                if (!path.trim().isEmpty()) {
                    images.add(path.trim());
                }
            }
            if (summary.isEmpty() || req.param("productId", "").isEmpty() || images.isEmpty()) {
                return Reply.fail("1002", "请填写晒单总结、商品和图片");
            }
            JSONObject order = new JSONObject(true);
            order.put("storeId", user.get("storeId"));
            order.put("userName", ownerName(req.db(), user));
            order.put("summary", summary);
            order.put("images", images);
            for (String field : new String[]{"productId", "productImage", "productName", "productPrice"}) {
                order.put(field, req.param(field, ""));
            }
            order.put("createTime", now());
            req.db().table("shareOrders").insert(order);
            return Reply.ok(order.getString("id"), "晒单成功");
        });
        s.on("/WishingWallServer/ShareOrder/GetShareOrderList", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : newestFirst(req.db().table("shareOrders").where("storeId", req.param("storeId")))) {
                JSONObject o = new JSONObject(true);
                o.put("shareOrderID", order.getString("id"));
                o.put("productPic", order.getString("productImage"));
                o.put("productName", order.getString("productName"));
                o.put("summary", order.getString("summary"));
                rows.add(o);
            }
            return req.page(rows, 10);
        });
        s.on("/WishingWallServer/ShareOrder/GetShareOrderInfo", req -> {
            JSONObject order = shareOrder(req, req.param("shareOrderID"));
            JSONObject owner = req.db().table("users").first("storeId", order.get("storeId"));
            JSONObject o = new JSONObject(true);
            o.put("orderId", order.getString("id"));
            o.put("productId", order.getString("productId"));
            o.put("storeId", order.getString("storeId"));
            o.put("ownerName", order.getString("userName"));
            o.put("ownerLogo", owner == null ? "" : owner.getString("logo"));
            o.put("ownerUrl", s.url("/shop/" + order.getString("storeId")));
            o.put("productName", order.getString("productName"));
            o.put("productPic", order.getString("productImage"));
            o.put("productPrice", order.getString("productPrice"));
            o.put("summary", order.getString("summary"));
            o.put("images", order.getJSONArray("images"));
            o.put("shareUrl", s.url("/share/order/" + order.getString("id")));
            return Reply.ok(o);
        });
        s.on("/WishingWallServer/ShareOrder/GetShareOrderComments", req -> {
            shareOrder(req, req.param("shareOrderID"));
            JSONArray data = new JSONArray();
            for (JSONObject comment : req.db().table("shareOrderComments").where("shareOrderId", req.param("shareOrderID"))) {
                JSONObject o = new JSONObject(true);
                o.put("userName", comment.getString("userName"));
                o.put("content", comment.getString("content"));
                o.put("createTime", comment.getString("createTime"));
                data.add(o);
            }
            return Reply.ok(data);
        });
        s.on("/WishingWallServer/ShareOrder/AddShareOrderComment", req -> {
            JSONObject user = req.requireUser();
            shareOrder(req, req.param("orderId"));
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                return Reply.fail("1002", "请输入评论内容");
            }
            JSONObject comment = new JSONObject(true);
            comment.put("shareOrderId", req.param("orderId"));
            comment.put("storeId", user.get("storeId"));
            comment.put("userName", ownerName(req.db(), user));
            comment.put("content", content);
            comment.put("createTime", now());
            req.db().table("shareOrderComments").insert(comment);
            return Reply.ok(null, "评论成功");
        });
    }

    private static JSONObject wish(Request req) {
        JSONObject wish = req.db().table("wishes").get(req.param("wishId"));
        if (wish == null) {
            throw Reply.fail("1002", "心愿不存在");
        }
        return wish;
    }

    private static JSONObject shareOrder(Request req, String id) {
        JSONObject order = req.db().table("shareOrders").get(id);
        if (order == null) {
            throw Reply.fail("1002", "晒单不存在");
        }
        return order;
    }

    /** The name shown for a user: his shop's name, else his nickname. */
    private static String ownerName(Db db, JSONObject user) {
        JSONObject shop = db.table("shops").get(user.get("storeId"));
        String name = shop == null ? "" : shop.getString("name");
        return name == null || name.isEmpty() ? user.getString("nickName") : name;
    }

    /** An address on this server without the server's base ("/files/3.jpg"); others as they are. */
    private static String relative(StubServer s, String url) {
        return url != null && url.startsWith(s.baseUrl()) ? url.substring(s.baseUrl().length()) : url == null ? "" : url;
    }

    private static JSONArray relative(StubServer s, JSONArray urls) {
        JSONArray paths = new JSONArray();
        for (Object url : urls) {
            paths.add(relative(s, (String) url));
        }
        return paths;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);
        return sorted;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
