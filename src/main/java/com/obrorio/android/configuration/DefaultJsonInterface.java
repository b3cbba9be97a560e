package com.obrorio.android.configuration;

import com.obrorio.android.logging.Logger;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonInterface over one JSONObject, which it reads and writes in place. Children are wrapped
 * through wrapObject and parseJson, so a subclass gets its own kind of child. The statics merge,
 * compare and walk plain JSON for ConfigManager.
 */
public class DefaultJsonInterface implements JsonInterface {
    protected JSONObject json;
    String key;

    public DefaultJsonInterface() {
        this(new JSONObject());
    }

    public DefaultJsonInterface(String content) throws JSONException {
        this(new JSONObject(content));
    }

    public DefaultJsonInterface(JSONObject content) {
        this.json = content;
    }

    public JsonInterface parseJson(String content) {
        try {
            return new DefaultJsonInterface(content);
        } catch (JSONException e) {
            Logger.getInstance().withTag(this).error(e);
            return new DefaultJsonInterface();
        }
    }

    protected JsonInterface wrapObject(JSONObject data) {
        return new DefaultJsonInterface(data);
    }

    /**
     * The object under key, or, when there is none, one parsed from the text in from (for
     * example "{}"); null when from is null too. The child reads and writes its part of this
     * object in place.
     */
    @Override
    public JsonInterface getChild(String key, String from) {
        Object value = json.opt(key);
        DefaultJsonInterface child;
        if (value instanceof JSONObject) {
            child = (DefaultJsonInterface) wrapObject((JSONObject) value);
        } else if (from != null) {
            child = (DefaultJsonInterface) parseJson(from);
        } else {
            return null;
        }
        child.key = key;
        return child;
    }

    /**
     * A copy of the same kind over obj, or over a deep copy of this object when obj is null.
     */
    @Override
    public JsonInterface cloneFrom(JSONObject obj) {
        try {
            DefaultJsonInterface copy = (DefaultJsonInterface) wrapObject(obj != null ? obj : (JSONObject) deepCopy(json));
            copy.key = key;
            return copy;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * This object laid over defaults, as a new JsonInterface of the same kind.
     */
    @Override
    public JsonInterface merge(JSONObject defaults) {
        try {
            return cloneFrom((JSONObject) merge(new JSONObject[]{json, defaults}));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes value under key; null removes the key. Returns false when the stored value is
     * already the same.
     */
    protected boolean putValue(String key, Object value) {
        Object old = json.opt(key);
        if (value == null ? old == null : old != null && String.valueOf(old).equals(String.valueOf(value))) {
            return false;
        }
        try {
            if (value == null) {
                json.remove(key);
            } else {
                json.put(key, value);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return true;
    }

    @Override
    public JSONObject toJson() {
        return json;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    @Override
    public Object getObject(String key, Object value) {
        Object v = json.opt(key);
        return v == null || v == JSONObject.NULL ? value : v;
    }

    @Override
    public boolean hasKey(String key) {
        return json.has(key);
    }

    @Override
    public boolean isNullValue(String key) {
        return json.isNull(key);
    }

    @Override
    public Set keySet() {
        Set keys = new LinkedHashSet();
        for (Iterator it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    @Override
    public boolean isSameAs(JsonInterface data, JSONObject json) {
        try {
            return json != null && diff(this.json, json).isEmpty();
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void setValue(String key, Object val) {
        putValue(key, val);
    }

    @Override
    public void remove(String key) {
        putValue(key, null);
    }

    @Override
    public void putJsonObject(String key, JSONObject val) {
        putValue(key, val);
    }

    @Override
    public void putJsonArray(String key, JSONArray array) {
        putValue(key, array);
    }

    @Override
    public void putArray(String key, Object[] array) {
        putValue(key, array == null ? null : new JSONArray(Arrays.asList(array)));
    }

    /**
     * Adds value at the end of the array under key, starting the array when there is none.
     */
    @Override
    public void append(String key, String value) {
        JSONArray array = new JSONArray();
        JSONArray old = json.optJSONArray(key);
        for (int i = 0; old != null && i < old.length(); i++) {
            array.put(old.opt(i));
        }
        array.put(value);
        putValue(key, array);
    }

    @Override
    public void putString(String key, String value) {
        putValue(key, value);
    }

    @Override
    public void putLong(String key, Long value) {
        putValue(key, value);
    }

    @Override
    public void putInteger(String key, Integer value) {
        putValue(key, value);
    }

    @Override
    public void putBoolean(String key, Boolean value) {
        putValue(key, value);
    }

    @Override
    public void putDouble(String key, Double value) {
        putValue(key, value);
    }

    /**
     * The array under key as an array of clazz, or subarray when there is none.
     */
    @Override
    public Object[] getArray(String key, Object[] subarray, Class clazz) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return subarray;
        }
        Object[] result = (Object[]) Array.newInstance(clazz, array.length());
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            result[i] = clazz == String.class ? String.valueOf(item) : item;
        }
        return result;
    }

    @Override
    public String getString(String key, String value) {
        Object v = getObject(key, null);
        return v == null ? value : String.valueOf(v);
    }

    @Override
    public Long getLong(String key, Long value) {
        Object v = getObject(key, null);
        return v instanceof Number ? Long.valueOf(((Number) v).longValue()) : value;
    }

    @Override
    public Integer getInteger(String key, Integer value) {
        Object v = getObject(key, null);
        return v instanceof Number ? Integer.valueOf(((Number) v).intValue()) : value;
    }

    @Override
    public Boolean getBoolean(String key, Boolean value) {
        Object v = getObject(key, null);
        return v instanceof Boolean ? (Boolean) v : value;
    }

    @Override
    public Double getDouble(String key, Double value) {
        Object v = getObject(key, null);
        return v instanceof Number ? Double.valueOf(((Number) v).doubleValue()) : value;
    }

    /**
     * Deep merge of the objects into a new one. Earlier objects win: a key takes its value from
     * the first object that has it, and objects under the same key are merged the same way. Null
     * entries are skipped; all null gives null.
     */
    public static Object merge(JSONObject[] objects) throws JSONException {
        JSONObject result = null;
        for (int i = objects.length - 1; i >= 0; i--) {
            if (objects[i] != null) {
                if (result == null) {
                    result = new JSONObject();
                }
                mergeInto(result, objects[i]);
            }
        }
        return result;
    }

    private static void mergeInto(JSONObject target, JSONObject source) throws JSONException {
        for (Iterator it = source.keys(); it.hasNext(); ) {
            String k = (String) it.next();
            Object value = source.get(k);
            Object old = target.opt(k);
            if (value instanceof JSONObject && old instanceof JSONObject) {
                mergeInto((JSONObject) old, (JSONObject) value);
            } else {
                target.put(k, deepCopy(value));
            }
        }
    }

    /**
     * Writes the partial into scopes[index] (JSONObject.NULL removes a key), then makes merged
     * the merge of all scopes again, in place. Returns the partial when the merged config
     * changed, else null.
     */
    public static JSONObject applyPartial(JSONObject merged, JSONObject[] scopes, int index, JSONObject partial, Logger log)
            throws JSONException {
        putPartial(scopes[index], partial);
        JSONObject fresh = (JSONObject) merge(scopes);
        if (fresh == null) {
            fresh = new JSONObject();
        }
        boolean changed = !diff(merged, fresh).isEmpty();
        for (Object k : keysOf(merged)) {
            merged.remove((String) k);
        }
        for (Object k : keysOf(fresh)) {
            merged.put((String) k, fresh.get((String) k));
        }
        log.dump("applied partial", partial);
        return changed ? partial : null;
    }

    private static void putPartial(JSONObject target, JSONObject partial) throws JSONException {
        for (Iterator it = partial.keys(); it.hasNext(); ) {
            String k = (String) it.next();
            Object value = partial.get(k);
            if (value == JSONObject.NULL) {
                target.remove(k);
            } else if (value instanceof JSONObject) {
                Object old = target.opt(k);
                if (!(old instanceof JSONObject)) {
                    old = new JSONObject();
                    target.put(k, old);
                }
                putPartial((JSONObject) old, (JSONObject) value);
            } else {
                target.put(k, deepCopy(value));
            }
        }
    }

    /**
     * Paths at which a and b differ, descending into objects both have under the same key.
     */
    public static ArrayList<String[]> diff(JSONObject a, JSONObject b) throws JSONException {
        ArrayList<String[]> paths = new ArrayList<String[]>();
        diff(a, b, new String[0], paths);
        return paths;
    }

    private static void diff(JSONObject a, JSONObject b, String[] prefix, ArrayList<String[]> paths) {
        Set keys = new LinkedHashSet(keysOf(a));
        keys.addAll(keysOf(b));
        for (Object k : keys) {
            Object va = a.opt((String) k);
            Object vb = b.opt((String) k);
            String[] path = Arrays.copyOf(prefix, prefix.length + 1);
            path[prefix.length] = (String) k;
            if (va instanceof JSONObject && vb instanceof JSONObject) {
                diff((JSONObject) va, (JSONObject) vb, path, paths);
            } else if (va == null ? vb != null : vb == null || !String.valueOf(va).equals(String.valueOf(vb))) {
                paths.add(path);
            }
        }
    }

    private static ArrayList keysOf(JSONObject object) {
        ArrayList keys = new ArrayList();
        for (Iterator it = object.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    public static Object deepCopy(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return new JSONObject(value.toString());
        }
        if (value instanceof JSONArray) {
            return new JSONArray(value.toString());
        }
        return value;
    }

    /**
     * The value at path, or null where the path ends early.
     */
    public static Object getPath(JSONObject object, String[] path) {
        Object current = object;
        for (String k : path) {
            if (!(current instanceof JSONObject)) {
                return null;
            }
            current = ((JSONObject) current).opt(k);
        }
        return current;
    }

    public static void removePath(JSONObject object, String[] path) {
        Object parent = getPath(object, Arrays.copyOf(path, path.length - 1));
        if (parent instanceof JSONObject) {
            ((JSONObject) parent).remove(path[path.length - 1]);
        }
    }

    /**
     * The object at path, creating each missing or non-object step on the way.
     */
    public static JSONObject getOrCreateObject(JSONObject object, String[] path) throws JSONException {
        JSONObject current = object;
        for (String k : path) {
            Object next = current.opt(k);
            if (!(next instanceof JSONObject)) {
                next = new JSONObject();
                current.put(k, next);
            }
            current = (JSONObject) next;
        }
        return current;
    }
}
