/*
 * Contract for a keyed, JSON-backed configuration node. Each typed getter takes a key and a second
 * value of the same type, putters store typed values under a key, and getChild, cloneFrom, merge
 * and parseJson-style wrapping hand back further JsonInterface nodes.
 */
package com.obrorio.android.configuration;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract interface JsonInterface {

    JSONObject toJson();
    Object getObject(String key, Object value);
    JsonInterface cloneFrom(JSONObject json);
    JsonInterface merge(JSONObject defaults);

    JsonInterface getChild(String key, String parent);
    void putJsonObject(String key, JSONObject val);

    String getKey();
    void putJsonArray(String key, JSONArray array);
    boolean hasKey(String key);
    void setValue(String key, Object val);
    void remove(String key);
    /**
     * BaseConfiguration.equals calls this on the other holder, passing its own holder and its own
     * toJson output.
     */
    boolean isSameAs(JsonInterface data, JSONObject json);
    Set keySet();
    boolean isNullValue(String key);
    void putArray(String key, Object[] array);
    void append(String key, String value);
    void putString(String key, String value);
    Object[] getArray(String key, Object[] subarray, Class clazz);
    void putLong(String key, Long value);
    String getString(String key, String value);
    void putInteger(String key, Integer value);
    Long getLong(String key, Long value);
    void putBoolean(String key, Boolean value);
    Integer getInteger(String key, Integer value);
    void putDouble(String key, Double value);
    Boolean getBoolean(String key, Boolean value);
    Double getDouble(String key, Double value);
}
