/*
 * Holds one value's position in serialized JSON text: absolute offsets of its key and its value,
 * the lengths of its whole span and of the value alone, its parent, and child records keyed by
 * escaped key.
 */
package com.obrorio.android.configuration;

import java.util.HashMap;
import java.util.Map;

public final class JsonNode {
    int keyStart;
    int valueStart;
    int length;
    int valueLength;
    JsonNode parent;
    /**
     * The map key is the escaped key, while the key field holds the raw one.
     */
    Map<String, JsonNode> children = new HashMap<String, JsonNode>();
    String key;
    boolean isJsonObject;

    /**
     * Gives the identity string; toString uses it for the parent because the parent's own toString
     * would list this node again and never end.
     */
    private String defaultToString() {
        return super.toString();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("superToString=").append(super.toString()).append(";")
                .append("keyStartInclusive=").append(keyStart).append(";")
                .append("valueStartInclusive=").append(valueStart).append(";")
                .append("length=").append(length).append(";")
                .append("valueLength=").append(valueLength).append(";")
                .append("parent.superToString=").append(parent == null ? "null" : parent.defaultToString()).append(";")
                .append("childKey=").append(key).append(";")
                .append("isJsonObject=").append(isJsonObject).append(";");

        for (Map.Entry<String, JsonNode> item : children.entrySet()) {
            builder.append("child.").append(item.getKey()).append("=").append(item.getValue().toString());
        }
        return builder.toString();
    }
}
