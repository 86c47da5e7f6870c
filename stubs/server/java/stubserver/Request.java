/*
 * Part of the stub server (the stand-in for the app's backend): one request as the app sends it.
 * Form fields come from the query string and the form-urlencoded body (HttpUtil, HttpHelper); a
 * multipart body (the image upload, boundary "******", closing "--" optional) gives parts.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {

    /** One part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String headers, byte[] data) {
            this.name = header(headers, "[;\\s]name=\"([^\"]*)\"");
            this.fileName = header(headers, "filename=\"([^\"]*)\"");
            this.contentType = header(headers, "(?i)Content-Type:\\s*(\\S+)");
            this.data = data;
        }

        private static String header(String headers, String regex) {
            Matcher m = Pattern.compile(regex).matcher(headers);
            return m.find() ? m.group(1) : null;
        }
    }

    private final StubServer server;
    private final HttpExchange exchange;
    private final byte[] body;
    private final Map<String, String> query;
    private final Map<String, String> params;
    private final List<Part> parts;

    Request(StubServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.exchange = exchange;
        this.body = readAll(exchange.getRequestBody());
        this.query = parseForm(exchange.getRequestURI().getRawQuery());
        this.params = new LinkedHashMap<>(query);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("(?i)multipart/form-data;.*boundary=\"?([^\";]+)").matcher(type);
        if (boundary.find()) {
            parts = parseMultipart(body, boundary.group(1));
        } else {
            parts = Collections.emptyList();
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
    }

    public StubServer server() {
        return server;
    }

    public Db db() {
        return server.db();
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    /** A form or query field, decoded; null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null ? fallback : value;
    }

    /** A field as an int; the fallback when absent or not a number. */
    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A field that the app Base64-encodes (Base64Util.encodeStr), decoded; null when absent or bad. */
    public String b64(String name) {
        String value = params.get(name);
        try {
            return value == null ? null : new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A field of the query string only. */
    public String query(String name) {
        return query.get(name);
    }

    /** All fields: the query string's, then the form body's. */
    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    public byte[] body() {
        return body;
    }

    public List<Part> parts() {
        return parts;
    }

    /** The multipart part of that name (the upload's file is "filedata"), or null. */
    public Part part(String name) {
        for (Part part : parts) {
            if (name.equals(part.name)) {
                return part;
            }
        }
        return null;
    }

    /** The caller's user by the common field "token", or null. */
    public JSONObject user() {
        return server.userOf(param("token"));
    }

    /** The caller's user; answers "1009" (HttpUtil logs in again and retries) when the token is unknown. */
    public JSONObject requireUser() {
        JSONObject user = user();
        if (user == null) {
            throw Reply.fail("1009", "登录已过期，请重新登录");
        }
        return user;
    }

    /** One page of rows, with the page fields pageindex/pageIndex/pageNo and pagesize/pageSize. */
    public Reply page(List<?> rows, int defaultPageSize) {
        int index = 1;
        int size = defaultPageSize;
        for (Map.Entry<String, String> field : params.entrySet()) {
            String key = field.getKey().toLowerCase();
            if (key.equals("pageindex") || key.equals("pageno")) {
                index = intParam(field.getKey(), 1);
            } else if (key.equals("pagesize")) {
                size = intParam(field.getKey(), defaultPageSize);
            }
        }
        return Reply.page(rows, index, size);
    }

    private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return fields;
    }

    private static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 2 > body.length || body[start] != '\r' || body[start + 1] != '\n') {
                break; // the closing "--", or the end of the body
            }
            start += 2;
            int end = indexOf(body, next, start);
            int headersEnd = indexOf(body, blankLine, start);
            if (headersEnd < 0 || (end >= 0 && headersEnd > end)) {
                break; // the app's closing "--******\r\n\r\n" without a final "--"
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            parts.add(new Part(headers, Arrays.copyOfRange(body, headersEnd + 4, end < 0 ? body.length : end)));
            pos = end < 0 ? -1 : end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
