/*
 * Part of the stub server (the stand-in for the app's backend): its state, an in-memory document
 * store. Each top-level array of the seed file is a table of fastjson JSONObjects; the top-level
 * object "settings" holds single values. A table that the seed lacks starts empty on first use.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class Db {

    /** Rows of one kind. Ids are compared as text, so 1 and "1" name the same row. */
    public static final class Table {
        private final List<JSONObject> rows = new ArrayList<>();
        private long lastId;

        /** A copy of the list of rows (the rows themselves are live). */
        public synchronized List<JSONObject> all() {
            return new ArrayList<>(rows);
        }

        public synchronized JSONObject get(Object id) {
            return first("id", id);
        }

        public synchronized JSONObject first(String field, Object value) {
            List<JSONObject> found = where(field, value);
            return found.isEmpty() ? null : found.get(0);
        }

        public synchronized List<JSONObject> where(String field, Object value) {
            return find(row -> same(row.get(field), value));
        }

        public synchronized List<JSONObject> find(Predicate<JSONObject> test) {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject row : rows) {
                if (test.test(row)) {
                    found.add(row);
                }
            }
            return found;
        }

        /** Adds a row; one without "id" gets the next number of this table. */
        public synchronized JSONObject insert(JSONObject row) {
            Object id = row.get("id");
            if (id == null) {
                row.put("id", ++lastId);
            } else if (id instanceof Number) {
                lastId = Math.max(lastId, ((Number) id).longValue());
            }
            rows.add(row);
            return row;
        }

        public synchronized boolean remove(Object id) {
            return removeIf(row -> same(row.get("id"), id)) > 0;
        }

        public synchronized int removeIf(Predicate<JSONObject> test) {
            int before = rows.size();
            rows.removeIf(test);
            return before - rows.size();
        }

        public synchronized int size() {
            return rows.size();
        }

        private static boolean same(Object a, Object b) {
            return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
        }
    }

    private final Map<String, Table> tables = new ConcurrentHashMap<>();
    private volatile JSONObject settings = new JSONObject();

    public Table table(String name) {
        return tables.computeIfAbsent(name, key -> new Table());
    }

    /** The seed's "settings" object (live; tests may change a value). */
    public JSONObject settings() {
        return settings;
    }

    synchronized void load(String seedText) {
        JSONObject seed = JSON.parseObject(seedText, Feature.OrderedField);
        tables.clear();
        for (Map.Entry<String, Object> entry : seed.entrySet()) {
            if (entry.getValue() instanceof JSONArray) {
                Table table = table(entry.getKey());
                for (Object row : (JSONArray) entry.getValue()) {
                    table.insert((JSONObject) row);
                }
            }
        }
        JSONObject seedSettings = seed.getJSONObject("settings");
        settings = seedSettings == null ? new JSONObject() : seedSettings;
    }
}
