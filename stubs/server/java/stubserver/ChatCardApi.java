/*
 * Part of the stub server (the stand-in for the app's backend): the endpoints of the chat, card,
 * group-buy and invest screens (second half of the wish area).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * State of its own: chats (fromStore, toStore, content, createTime "yyyy-MM-dd HH:mm:ss"; a user
 * chats as his own shop), cards (cardNo, password, name, balance, userId: "" while free),
 * groupBuys (guid, productId, groupPrice, participants [user ids]), invests (userId, type, name,
 * amount, income, createTime).
 */
final class ChatCardApi {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private ChatCardApi() {
    }

    static void register(StubServer s) {
        // the conversation with a shop, newest first: older than lastTime ("" = all) / newer than currentTime
        s.on("/StoreServer/Chat/GetHistory", req -> {
            String lastTime = req.param("lastTime", "");
            List<JSONObject> rows = conversation(req, row -> lastTime.isEmpty() || row.getString("createTime").compareTo(lastTime) < 0);
            return messages(req, rows.subList(0, Math.min(rows.size(), req.intParam("pageSize", 20))));
        });
        s.on("/StoreServer/Chat/GetNew", req -> {
            String currentTime = req.param("currentTime", "");
            return messages(req, conversation(req, row -> row.getString("createTime").compareTo(currentTime) > 0));
        });
        s.on("/StoreServer/Chat/Send", req -> {
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                return Reply.fail("1001", "消息不能为空");
            }
            List<JSONObject> rows = conversation(req, row -> true);
            // a second after the conversation's last message at least: paging by time splits none
            Date time = new Date();
            if (!rows.isEmpty()) {
                time = new Date(Math.max(time.getTime(), parse(rows.get(0).getString("createTime")).getTime() + 1000));
            }
            JSONObject row = new JSONObject(true);
            row.put("fromStore", req.requireUser().get("storeId"));
            row.put("toStore", req.param("storeId"));
            row.put("content", content);
            row.put("createTime", new SimpleDateFormat(TIME, Locale.ROOT).format(time));
            req.db().table("chats").insert(row);
            return Reply.ok(null, "发送成功");
        });
        s.on("/StoreServer/Card/GetCardList", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject card : req.db().table("cards").where("userId", req.requireUser().get("id"))) {
                data.add(card(card));
            }
            return Reply.ok(data);
        });
        s.on("/StoreServer/Card/AddCard", req -> {
            JSONObject user = req.requireUser();
            JSONObject card = req.db().table("cards").first("cardNo", req.param("cardNo", "").trim());
            if (card == null || !card.getString("password").equals(req.param("password"))) {
                return Reply.fail("1001", "卡号或密码错误");
            }
            if (!card.getString("userId").isEmpty()) {
                return Reply.fail("1001", "该卡已被绑定");
            }
            card.put("userId", user.getString("id"));
            return Reply.ok(card(card), "添加成功");
        });
        s.on("/OrderServer/Group/GetGroupDetail", req -> {
            JSONObject group = req.db().table("groupBuys").first("guid", req.param("guid", ""));
            if (group == null) {
                return Reply.fail("1001", "拼团不存在");
            }
            JSONObject product = req.db().table("products").get(group.get("productId"));
            JSONObject data = new JSONObject(true);
            data.put("Article_Img_X", product.getString("image"));
            data.put("Article_Title", product.getString("name"));
            data.put("Article_Market_Price", String.format(Locale.ROOT, "%.2f", product.getDoubleValue("price")));
            data.put("Group_Price", String.format(Locale.ROOT, "%.2f", group.getDoubleValue("groupPrice")));
            JSONArray participants = new JSONArray();
            for (Object id : group.getJSONArray("participants")) {
                JSONObject p = new JSONObject(true);
                p.put("Group_Contact_Name", req.db().table("users").get(id).getString("nickName"));
                participants.add(p);
            }
            data.put("GroupParticipants", participants);
            return Reply.ok(data);
        });
        // the caller's investments of the given type, newest first
        s.on("/StoreServer/Invest/GetInvestList", req -> {
            Object userId = req.requireUser().get("id");
            List<JSONObject> rows = req.db().table("invests").find(row -> row.getString("userId").equals(String.valueOf(userId))
                    && row.getString("type").equals(req.param("type", "1")));
            rows.sort(Comparator.comparing((JSONObject row) -> row.getString("createTime")).reversed());
            JSONArray data = new JSONArray();
            for (JSONObject row : rows) {
                JSONObject o = new JSONObject(true);
                o.put("InvestName", row.getString("name"));
                o.put("Amount", row.getString("amount"));
                o.put("Income", row.getString("income"));
                o.put("CreateTime", row.getString("createTime"));
                data.add(o);
            }
            return Reply.ok(data);
        });
    }

    /** The caller's messages with the shop storeId that pass the test, newest first. */
    private static List<JSONObject> conversation(Request req, java.util.function.Predicate<JSONObject> test) {
        String mine = req.requireUser().getString("storeId");
        String peer = req.param("storeId", "");
        if (req.db().table("shops").get(peer) == null) {
            throw Reply.fail("1001", "店铺不存在");
        }
        List<JSONObject> rows = req.db().table("chats").find(row -> test.test(row)
                && (row.getString("fromStore").equals(mine) && row.getString("toStore").equals(peer)
                || row.getString("fromStore").equals(peer) && row.getString("toStore").equals(mine)));
        rows.sort(Comparator.comparing((JSONObject row) -> row.getString("createTime"))
                .thenComparing(row -> row.getIntValue("id")).reversed());
        return rows;
    }

    /** The messages as the app reads them; "" when there are none. */
    private static Reply messages(Request req, List<JSONObject> rows) {
        if (rows.isEmpty()) {
            return Reply.ok("");
        }
        String mine = req.requireUser().getString("storeId");
        JSONArray data = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject o = new JSONObject(true);
            o.put("CreateTime", row.getString("createTime"));
            o.put("Content", row.getString("content"));
            o.put("IsMine", row.getString("fromStore").equals(mine) ? 1 : 0);
            data.add(o);
        }
        return Reply.ok(data);
    }

    private static JSONObject card(JSONObject card) {
        JSONObject o = new JSONObject(true);
        o.put("CardNo", card.getString("cardNo"));
        o.put("CardName", card.getString("name"));
        o.put("Balance", card.getString("balance"));
        return o;
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.ROOT).parse(time);
        } catch (ParseException e) {
            return new Date(0);
        }
    }
}
