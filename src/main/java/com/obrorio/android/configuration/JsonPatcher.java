/*
 * Edits serialized JSON in a StringBuilder in place, while a list of JsonNode records kept in text
 * order tracks where every property sits. buildNode writes a value and lists its records.
 * updateNode merges a JSONObject into a node, calling removeNode for null, replaceAtomic for a
 * scalar over a scalar, and addKey for new keys or type changes. Each edit walks the whole list:
 * it grows or shrinks the records that enclose the edit, shifts later ones, and drops or splices
 * in records. Callers must therefore pass the same builder and list on every call.
 */
package com.obrorio.android.configuration;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPatcher {

    /**
     * Inserts a new property just before the object's closing brace, so it always becomes the last
     * key, and returns its value record. Example: for object {} at keyStart 0 with length 2, key a
     * and value 1, the insert point is 1 and the prefix is 6 characters. The text becomes {"a" :
     * 1}, and the new record gets keyStart 1, valueStart 7 and length 7.
     */
    static JsonNode addKey(StringBuilder mod, JsonNode node, LinkedList<JsonNode> path, String keyName, Object newValue) throws JSONException {
        if (!node.isJsonObject) {
            throw new IllegalArgumentException("Cannot add a key into a non-json node");
        }
        StringBuilder valueStr = new StringBuilder();
        JsonNode valueNode = new JsonNode();
        LinkedList<JsonNode> valueQueue=new LinkedList<JsonNode>();
        // The value is built in its own buffer, so its records start at offset 0 and are moved
        // below; valueNode is the first of them.
        buildNode(valueStr, newValue, valueNode, valueQueue);
        String escapedKey = escape(keyName);
        StringBuilder nodeStr = (new StringBuilder()).append("\"").append(escapedKey).append("\" : ");
        if (node.children.size() > 0) {
            nodeStr.insert(0, ',');
        }
        int keyStart = node.keyStart + node.length - 1/* property index to insert*/;
        for (JsonNode newQueueItem : valueQueue) {
            newQueueItem.keyStart += keyStart + nodeStr.length();
            newQueueItem.valueStart += keyStart + nodeStr.length();
        }
        // valueNode then widens back over the prefix and any comma, so its span is the whole
        // property, which removeNode deletes in one piece.
        valueNode.keyStart -= nodeStr.length();
        valueNode.length += nodeStr.length();
        mod.insert(keyStart, nodeStr);
        mod.insert(keyStart + nodeStr.length(), valueStr);
        valueNode.key = keyName;
        valueNode.parent = node;
        node.children.put(escapedKey, valueNode);
        boolean shift = false;
        ListIterator<JsonNode> queueIt = path.listIterator();
        final int shiftLength = nodeStr.length() + valueStr.length();
        while (queueIt.hasNext()) {
            JsonNode it = queueIt.next();
            // A record before the insert point grows only if its span passes that point; a sibling
            // ending exactly there is unchanged.
            if (it.keyStart < keyStart) {
                if (it.keyStart + it.length > keyStart) {
                    it.length += shiftLength;
                    it.valueLength += shiftLength;
                }
            } else {
                if (!shift && it.keyStart >= keyStart) {
                    // the new nodes go in front of the first node located after the insert point
                    queueIt.previous();

                    for (JsonNode newQueueItem : valueQueue) {
                        queueIt.add(newQueueItem);
                    }
                    queueIt.next();
                    shift = true;
                }
                if (it.keyStart >= keyStart) {

                    it.keyStart += shiftLength;
                    it.valueStart += shiftLength;

                }
            }
        }

        // When no record lies after the insert point, the new records go last, which keeps text
        // order.
        if (!shift) {
            for (JsonNode newQueueItem : valueQueue) {
                path.add(newQueueItem);
            }
        }
        return valueNode;
    }

    /**
     * Escapes JSON string text. Quote, backslash and slash get a backslash, and the five named
     * control characters use their short forms. Any other character up to 0x1F becomes a
     * backslash-u sequence of four lowercase hex digits.
     */
    private static String escape(final String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = str.length(); i < len; ++i) {
            char ch = str.charAt(i);
            switch (str.charAt(i)) {
                case '"':
                case '\\':
                case '/':
                    sb.append('\\').append(ch);
                    break;

                case '\b':
                    sb.append("\\b");
                    break;

                case '\f':
                    sb.append("\\f");
                    break;

                case '\n':
                    sb.append("\\n");
                    break;

                case '\r':
                    sb.append("\\r");
                    break;

                case '\t':
                    sb.append("\\t");
                    break;

                default:
                    if ((ch <= 0x001F))
                        sb.append(String.format("\\u%04x", (int)ch));
                    else
                        sb.append(ch);
            }
        }
        return sb.toString();
    }

    static void removeNode(StringBuilder strBuilder, JsonNode node, LinkedList<JsonNode> pathQueue) {
        if (node.parent == null) throw new IllegalStateException("cannot remove the root node, are you sane?");
        // detach the node from its parent
        node.parent.children.remove(escape(node.key));
        // removing string
        boolean ownsComma = strBuilder.charAt(node.keyStart) == ',';
        // A non-first property's span begins with its own comma, so deleting it keeps the
        // separators balanced. Removing the first property would leave the next sibling's comma
        // right after the brace, so that comma becomes a space, which keeps every offset valid.
        strBuilder.delete(node.keyStart, node.keyStart + node.length);
        if (!ownsComma && node.keyStart < strBuilder.length() && strBuilder.charAt(node.keyStart) == ',') {
            strBuilder.replace(node.keyStart, node.keyStart + 1, " ");
        }
        // Records are compared with the span as it was before the delete. Example: deleting 7
        // characters at 1 shrinks the enclosing objects by 7, drops the records lying within 1 to
        // 8, and moves records from 8 on left by 7.
        int changedLimit = node.keyStart;
        int validLimit = changedLimit + node.length;

        ListIterator<JsonNode> queueIt = pathQueue.listIterator();
        while (queueIt.hasNext()) {
            JsonNode it = queueIt.next();
            if (it.keyStart < changedLimit) {// is before our changed node
                if (it.keyStart + it.length >= validLimit) { // encloses the removed node
                    it.length -= node.length;
                    it.valueLength -= node.length;
                }
            } else {// is after our updated node starting position
                if (it.keyStart + it.length <= validLimit) { // is under the node we've removed
                    // we remove this node from the queue
                    queueIt.remove();
                } else { // is located after the removed node
                    it.keyStart -= node.length;
                    it.valueStart -= node.length;
                }
            }
        }
    }

    /**
     * A nested null on an existing key removes only that key, since existing keys recurse. A
     * scalar over an object, or an object over a scalar, removes the node and re-adds the key at
     * the end of its parent. Null on the root, or a scalar on an object root, reaches removeNode
     * without a parent and throws IllegalStateException.
     */
    public static void updateNode(final StringBuilder strBuilder,
                                  final JsonNode node,
                                  LinkedList<JsonNode> pathQueue,
                                  final Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            removeNode(strBuilder, node, pathQueue);
        } else if (!(value instanceof JSONObject)) { // if we have a scalar value
            if (!node.isJsonObject) {
                replaceAtomic(strBuilder, node, pathQueue, value);
            } else {
                // the node holds an object, so it is replaced by a new key with the scalar value
                JsonNode parentNode = node.parent;
                final String childKey = node.key;
                removeNode(strBuilder, node, pathQueue);
                addKey(strBuilder, parentNode, pathQueue, childKey, value);
            }
        } else { // we got a json object type to update
            final JSONObject jsonObjValue = (JSONObject) value;
            JsonNode embeddedQueue;
            if (!node.isJsonObject) {
                // the node holds a scalar value, so it is replaced by an empty object first
                JsonNode parentNode = node.parent;
                String childKey = node.key;
                removeNode(strBuilder, node, pathQueue);
                embeddedQueue = addKey(strBuilder, parentNode, pathQueue, childKey, new JSONObject());
            } else {
                embeddedQueue = node;
            }
            // here we update the properties
            for (final String key : new Iterable<String>() {
                public Iterator<String> iterator() {
                    return jsonObjValue.keys();
                }
            }) {
                final String escapedKey = escape(key);
                // The lookup uses the escaped key, matching how buildNode and addKey store
                // children.
                final JsonNode propertyNode = embeddedQueue.children.get(escapedKey);
                if (propertyNode != null) {
                    // we've found a corresponding index, recursively applies value update
                    updateNode(strBuilder, propertyNode, pathQueue, jsonObjValue.opt(key));
                } else { // this key is not found, so we prepare one and append it to the json object
                    addKey(strBuilder, embeddedQueue, pathQueue, key, jsonObjValue.opt(key));
                }
            }
        }
    }

    /**
     * Writes a value to sb and records its absolute offsets in targetNode. targetNode is added to
     * pathQueue before its members, so the list stays in text order. targetNode.keyStart is left
     * to the caller, and length spans from it to the value's end.
     */
    public static void buildNode( StringBuilder sb, Object newValue, JsonNode targetNode, LinkedList<JsonNode> pathQueue) throws JSONException {
        targetNode.valueStart = sb.length();
        targetNode.isJsonObject = newValue instanceof JSONObject;
        pathQueue.add(targetNode);
        if (newValue == null || newValue == JSONObject.NULL) {
            sb.append("null");
        } else if (newValue instanceof JSONObject) {
            boolean first=true;
            final JSONObject jsonObjValue = ((JSONObject) newValue);
            sb.append("{");
            for (final String keyName : new Iterable<String>() {
                public Iterator<String> iterator() {
                    return jsonObjValue.keys();
                }
            }) {
                JsonNode childNode = new JsonNode();
                childNode.parent = targetNode;
                // Taken before the comma, so a non-first member's span includes its leading comma.
                childNode.keyStart = sb.length();
                childNode.key = keyName;
                String escapedKey = escape(keyName);
                if(!first){
                    sb.append(",");
                }
                first=false;
                sb.append("\"").append(escapedKey).append("\" : ");
                targetNode.children.put(escapedKey, childNode);
                jsonObjValue.get(keyName);
                buildNode(sb,jsonObjValue.get(keyName),childNode, pathQueue);
            }
            sb.append("}");
        } else if (newValue instanceof String) {
            sb.append("\"").append(escape(newValue.toString())).append("\"");
        } else {
            sb.append(newValue);
        }
        targetNode.valueLength = sb.length() - targetNode.valueStart;
        targetNode.length = sb.length() - targetNode.keyStart;
    }


    /**
     * Accepts only scalar nodes with non-null, non-object values; anything else throws
     * IllegalStateException.
     */
    static void replaceAtomic(StringBuilder strBuilder, JsonNode targetNode, LinkedList<JsonNode> pathQueue, Object newValue) {
        if (newValue == null) {
            throw new IllegalStateException("use removeIndexNode instead");
        } else if (newValue instanceof JSONObject) {
            throw new IllegalStateException("not supported");
        } else if (targetNode.isJsonObject) {
            throw new IllegalStateException("only for atomic updates");
        }
        String newText;
        if (newValue instanceof String) {
            newText = "\"" + escape(newValue.toString()) + "\"";
        } else {
            newText = newValue.toString();
        }

        strBuilder.replace(targetNode.valueStart, targetNode.valueStart + targetNode.valueLength, newText);
        // then shift the tracked nodes
        if (targetNode.valueLength != newText.length()) {
            // Records that start at or before the target and end past its start, which are the
            // target and its enclosing objects, grow; later records shift. Example: replacing 1
            // with "ab" grows them by 3.
            int lengthDiff = newText.length() - targetNode.valueLength;
            ListIterator<JsonNode> queueIt = pathQueue.listIterator();

            while (queueIt.hasNext()) {
                JsonNode it = queueIt.next();
                if (it.keyStart <= targetNode.keyStart) {// is before the updated node
                    if (it.keyStart + it.length > targetNode.keyStart) { // encloses the updated node, so it grows with it
                        it.length += lengthDiff;
                        it.valueLength += lengthDiff;
                    }
                } else if (it.keyStart > targetNode.keyStart) {// is after our updated node starting position
                    it.keyStart += lengthDiff;
                    it.valueStart += lengthDiff;
                }
            }
        }
    }
}
