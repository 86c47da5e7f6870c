/*
 * Part of the stub server (the stand-in for the app's backend): a reply. Most are the envelope the
 * app reads, {"ResultCode": "1000" on success or another code, "Message": Chinese text, "Data": ...},
 * with TotalCount/PageCount/PageIndex/PageSize on a paged list. A Reply may also be thrown from a
 * handler (Request.requireUser() throws the "1009" one).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Reply extends RuntimeException {
    private final int status;
    private final String contentType;
    private final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        super("HTTP " + status, null, false, false);
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** "1000" without Data (Data ""), e.g. for a write that only reports its Message. */
    public static Reply ok() {
        return ok(null, "操作成功");
    }

    public static Reply ok(Object data) {
        return ok(data, "操作成功");
    }

    public static Reply ok(Object data, String message) {
        return json(envelope("1000", message, data));
    }

    /** A refusal: a code other than "1000" with its Chinese Message. */
    public static Reply fail(String code, String message) {
        return json(envelope(code, message, null));
    }

    /** Page pageIndex (from 1) of pageSize rows; past the end, Data [] and a Message. */
    public static Reply page(List<?> rows, int pageIndex, int pageSize) {
        int index = Math.max(pageIndex, 1);
        int size = pageSize > 0 ? pageSize : 10;
        int from = (int) Math.min((long) (index - 1) * size, rows.size());
        int to = Math.min(from + size, rows.size());
        String message = from < to ? "操作成功" : index == 1 ? "暂无数据" : "没有更多数据了";
        JSONObject envelope = envelope("1000", message, new JSONArray(new ArrayList<Object>(rows.subList(from, to))));
        envelope.put("TotalCount", rows.size());
        envelope.put("PageCount", (rows.size() + size - 1) / size);
        envelope.put("PageIndex", index);
        envelope.put("PageSize", size);
        return json(envelope);
    }

    /** Any JSON value as the whole body, without the envelope (e.g. the upload's {status, path}). */
    public static Reply json(Object value) {
        String text = JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
        return bytes("application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply status(int status, String text) {
        return new Reply(status, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject envelope(String code, String message, Object data) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("ResultCode", code);
        envelope.put("Message", message);
        envelope.put("Data", data == null ? "" : data);
        return envelope;
    }

    void send(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
