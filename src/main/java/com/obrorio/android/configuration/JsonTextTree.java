package com.obrorio.android.configuration;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.obrorio.android.logging.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the serialized text of a json structure together with a tree of nodes
 * which track the offsets of every property inside that text.
 * This approach allows to make substitution for certain keys. The structure of the tree
 * is a multi-way tree.
 */
public final class JsonTextTree {

    /**
     * The instance of the logger.
     */
    private Logger logger;

    /**
     * The simplified node of the tree.
     */
    static abstract class BaseNode {

        /**
         * Debug ID set lazily.
         */
        Integer debugId;

        /**
         * The length of the token which represents the node.
         */
        int length;

        /**
         * The id generator.
         */
        private static int idCounter = 0;

        /**
         * generates the indent string.
         * @param indent indent length to generate.
         * @return the indent string.
         */
        protected static String indent(final int indent) {
            // indent(3) gives "...".
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < indent; ++i) {
                b.append('.');
            }
            return b.toString();
        }

        /**
         * Returns a serialized string representation of the node with a specified indent.
         * @param indent the indent will precede every line of the build representation.
         * @return the serialized representation of the node.
         */
        public String dump(final int indent) {
            // Ids come from one static counter shared by every tree. Dumping from the root numbers
            // each parent before its children, so the parent.debugId lines are filled in.
            if (debugId == null) {
                debugId = ++idCounter;
            }
            final String indentString = indent(indent);

            final StringBuilder b = new StringBuilder();
            // offsetOf sums relative offsets up to the root, so this prints the absolute position
            // in the text.
            b.append(indentString).append(offsetOf(this)).append(";\n"); // computed offset
            b.append(indentString).append("length=").append(length).append(";\n");
            b.append(indentString).append("debugId=").append(debugId).append(";\n");
            return b.toString();
        }
    }

    /**
     * represents values of properties and the root of the tree.
     * The structure allows to track changes in json and reflect them in the serialized
     * text with preserving the order of the properties.
     */
    static final class ObjectNode extends BaseNode {
        /**
         * the children properties.
         * It is used to find the corresponding property by a given key.
         */
        LinkedHashMap<String, PropertyNode> children = new LinkedHashMap<String, PropertyNode>();

        /**
         * The parent node the node relates to.
         */
        PropertyNode parent;

        /**
         * Tracks whether the corresponding tree token is json object.
         */
        boolean isJsonObject;

        /**
         * generates a serialized representation of the node with a specified indent.
         * @param indent indent precedes every line of the representation.
         * @return the serialized representation of the node.
         */
        @Override
        public final String dump(final int indent) {
            final StringBuilder b = new StringBuilder(super.dump(indent));
            final String indentString = indent(indent);
            b.append(indentString).append("isJsonObject=").append(isJsonObject).append(";\n");
            b.append(indentString).append("parent.debugId=").append(parent == null ? "null" : parent.debugId).append(";\n");
            // Children print in map order, which is their order in the text. Each level adds two
            // dots.
            for (Map.Entry<String, PropertyNode> entry : children.entrySet()) {
                b.append(indentString).append("child=\n");
                b.append(entry.getValue().dump(indent + 2));
            }
            return b.toString();
        }
    }

    /**
     * The node represents properties of a json object.
     * The property have a unique key in the scope of a json object.
     * The property also has a value which is represented by the ObjectNode.
     */
    static final class PropertyNode extends BaseNode {
        // the parent object the property relates to.
        ObjectNode parent;

        // the offset of the property from the parent's position in serialized tree.
        int parentStart;

        // the json key of the property
        String key;

        // the node representing the value of the property.
        ObjectNode value;

        // the number which represents offset of the value from the property start.
        int valueOffset;

        /**
         * generates a serialized representation of the tree with a specified indent.
         * @param indent indent precedes every line of the representation.
         * @return the serialized representation of the tree.
         */
        @Override
        public final String dump(final int indent) {
            final StringBuilder b = new StringBuilder(super.dump(indent));
            final String indentString = indent(indent);
            b.append(indentString).append("parent.debugId=").append(parent == null ? "null" : parent.debugId).append(";\n");
            b.append(indentString).append("parentStartOffset=").append(parentStart).append(";\n");
            b.append(indentString).append("key=").append(key).append(";\n");
            b.append(indentString).append("valueOffset=").append(valueOffset).append(";\n");
            b.append(indentString).append("valueIndex=\n").append(value.dump(indent + 2)).append(";\n");
            return b.toString();
        }
    }

    // The serialized json tree with all its modifications.
    private StringBuilder text;
    // the entry node of the json structure.
    private ObjectNode rootNode;

    /**
     * Creates an empty tree with the logger inside.
     */
    public JsonTextTree() {
        this.logger = Logger.getInstance().withTag(this);
        this.text = new StringBuilder();
        // The root token exists anyway, so there is no need to check it for null.
        this.rootNode = new ObjectNode();
        try {
            serialize(this.text, new JSONObject(), this.rootNode);
        } catch (JSONException e) {
            logger.log(e.getMessage());
            logger.exception(e);
        }
    }

    /**
     * Creates and initializes a json tree.
     * @param input the json object which will be used to initialize the tree state.
     * @throws JSONException indicates jsonobject conversion errors.
     */
    public JsonTextTree(final Object input) throws JSONException {
        this.text = new StringBuilder();
        this.rootNode = new ObjectNode();
        this.logger = Logger.getInstance().withTag(this);
        serialize(this.text, input, rootNode);
    }

    /**
     * Dumps the json tree state. This method is intended for debugging purpose only.
     * @return the json structure dump string.
     */
    private String dumpTree() {
        return rootNode.dump(2);
    }

    /**
     * Makes substitution of special escape chars.
     * @param in the initial string to parse.
     * @return the escaped string.
     */
    public static String escape(final String in) {
        final StringBuilder out = new StringBuilder();
        for (int index = 0, len = in.length(); index < len; ++index) {
            char ch = in.charAt(index);
            switch (in.charAt(index)) {
                case '"':
                case '\\':
                case '/':
                    out.append('\\').append(ch);
                    break;

                case '\b':
                    out.append("\\b");
                    break;

                case '\f':
                    out.append("\\f");
                    break;

                case '\n':
                    out.append("\\n");
                    break;

                case '\r':
                    out.append("\\r");
                    break;

                case '\t':
                    out.append("\\t");
                    break;

                default:
                    if ((ch <= 0x001F)) {
                        out.append(String.format("\\u%04x", (int) ch));
                    } else {
                        out.append(ch);
                    }
            }
        }
        return out.toString();
    }

    /**
     * Shifts following the given sibling nodes in the parent's scope.
     * The node is expected not to be a root node, because it doesn't have siblings.
     * @param node the node which was changed due to some json structure update.
     * @param offsetFix is the value of the shift.
     */
    private void shiftSiblings(final PropertyNode node, final int offsetFix) {
        // A zero shift changes nothing. The recursion ends at the root, whose parent is null.
        if (node != null && offsetFix != 0) {
            // The changed property takes the shift in its own length. Only the properties after it
            // move, since the LinkedHashMap order matches the text order.
            node.length += offsetFix;

            boolean shift = false;
            for (PropertyNode value : node.parent.children.values()) {
                if (value == node) {
                    shift = true;
                } else if (shift) {
                    value.parentStart += offsetFix;
                }
            }
            // This and shiftEnclosing call each other up to the root. Growing "a" by 2 in
            // {"x":{"a":1},"y":2} lengthens "a", the inner object, "x" and the root, and moves "y"
            // by 2.
            shiftEnclosing(node.parent, offsetFix);
        }
    }

    /**
     * Grows the enclosing node by a given offset.
     * @param node the node which must be updated.
     * @param offsetFix the shift offset.
     */
    private void shiftEnclosing(final ObjectNode node, final int offsetFix) {
        if (node != null && offsetFix != 0) {
            node.length += offsetFix;
            shiftSiblings(node.parent, offsetFix);
        }
    }

    /**
     * Sets or updates a new value for the specified node.
     * The update logic can work with any type supported by json.
     * @param value the value which must be set or updated.
     * @param targetNode the node which will get the value.
     * @throws JSONException the error indicates json update errors
     */
    private void setValue(final Object value, final ObjectNode targetNode) throws JSONException {
        // The root has no parent property, so it can only be merged into, never removed or
        // replaced.
        final PropertyNode parentPropertyNode = targetNode.parent;
        // if the value is null, the property is removed
        if (value == null || value == JSONObject.NULL) {
            if (parentPropertyNode == null) {
                throw new IllegalStateException("unable to remove the parent node");
            }
            // lets remove corresponding nodes
            int start = offsetOf(parentPropertyNode);
            // The span includes the property's leading comma when it is not the first one.
            text.delete(start, start + parentPropertyNode.length);
            // shift siblings, their lengths are being updated.
            shiftSiblings(parentPropertyNode, -parentPropertyNode.length); // negative value shift offset to the left, thus we absorb removed tokens
            // This must follow the shift, because shiftSiblings finds the later siblings by
            // locating this property in the map. The shift has already left its length at zero.
            parentPropertyNode.parent.children.remove(parentPropertyNode.key);

            // the first remaining item must not start with a comma
            if (!parentPropertyNode.parent.children.entrySet().isEmpty()) {
                Map.Entry<String, PropertyNode> prev = parentPropertyNode.parent.children.entrySet().iterator().next();
                final int index = offsetOf(prev.getValue());
                if (text.charAt(index) == ',') {
                    // A space keeps the length the same, so no offsets change.
                    text.replace(index, index + 1, " ");
                }
            }
        } else if (!(value instanceof JSONObject)) {
            // if we have a scalar value
            if (parentPropertyNode == null) {
                throw new IllegalStateException("unable to substitute the parent node");
            }

            // let's substitute with the new value
            final StringBuilder str = new StringBuilder();
            // The new value is serialized alone. Its child offsets are relative, so they stay
            // valid once spliced in.
            final ObjectNode noValueIndex = new ObjectNode();
            serialize(str, value, noValueIndex);
            final int start = offsetOf(targetNode);
            text.replace(start, start + targetNode.length, str.toString());

            // fixing pointers to the new objectNode
            int oldLength = targetNode.length;
            final int newLength = noValueIndex.length;

            // The parent link is set before the shift, because the shift walks up through it.
            noValueIndex.parent = parentPropertyNode;
            parentPropertyNode.value = noValueIndex;

            // shiftEnclosing adds the difference to the node's own length, so it starts from the
            // old length. Replacing 1 by "abc" shifts by +4 and leaves 5. Any children of an old
            // object value are dropped.
            noValueIndex.length = oldLength;
            shiftEnclosing(noValueIndex, -(oldLength - newLength));
        } else {
            final JSONObject jsonObjValue = (JSONObject) value;
            if (!targetNode.isJsonObject) {
                // the target holds no object yet, so the whole value is replaced by the serialized object
                final StringBuilder str = new StringBuilder();
                final ObjectNode noValueIndex = new ObjectNode();
                serialize(str, value, noValueIndex);
                // let's substitute the value in our cache
                final int start = offsetOf(targetNode);
                text.delete(start, start + targetNode.length);
                text.insert(start, str.toString());
                targetNode.parent.value = noValueIndex;
                noValueIndex.parent = targetNode.parent;
                int oldSize = targetNode.length;
                final int newSize = noValueIndex.length;
                targetNode.parent.value.length = oldSize;
                shiftEnclosing(targetNode.parent.value, -(oldSize - newSize));
            } else {
                // here we update the properties
                for (String key : new Iterable<String>() {
                    public Iterator<String> iterator() {
                        return jsonObjValue.keys();
                    }
                }) {
                    final PropertyNode propertyNode = targetNode.children.get(key);
                    if (propertyNode != null) {
                        // we've found a corresponding index, recursively applies value update
                        setValue(jsonObjValue.get(key), propertyNode.value);
                    } else { // this key is not found, so we prepare one and append it to the json object
                        final Object propertyValue = jsonObjValue.get(key);
                        // A null value for a missing key has nothing to remove, so it is skipped.
                        if (propertyValue != null && propertyValue != JSONObject.NULL) {
                            final StringBuilder nodeStr = new StringBuilder();
                            final ObjectNode valueIndex = new ObjectNode();
                            serialize(nodeStr, jsonObjValue.get(key), valueIndex);
                            final StringBuilder prefix = new StringBuilder();
                            if (targetNode.children.size() != 0) {
                                // Properties appended here use ", " and "\": ", unlike serialize's
                                // "," and "\" : ". Lengths are measured, so offsets still hold.
                                prefix.append(", ");
                            }
                            prefix.append("\"").append(escape(key)).append("\": ");
                            nodeStr.insert(0, prefix.toString());
                            // This is the position of the object's closing brace: 8 for {"a" : 1}
                            // at offset 0.
                            final int start = offsetOf(targetNode) + targetNode.length - 1 /*property index to insert*/;
                            // here we make insert
                            text.insert(start, nodeStr.toString());
                            PropertyNode newIndex = new PropertyNode();
                            // It starts at zero; shiftSiblings below adds the inserted length and
                            // grows the enclosing objects. It is put last, so no sibling follows
                            // it.
                            newIndex.length = 0;
                            newIndex.parentStart = targetNode.length - 1;
                            newIndex.parent = targetNode;
                            newIndex.value = valueIndex;
                            valueIndex.parent = newIndex;
                            newIndex.valueOffset = prefix.length();
                            newIndex.key = key;
                            targetNode.children.put(key, newIndex);
                            shiftSiblings(newIndex, nodeStr.length());
                        }
                    }
                }
            }
        }
    }

    /**
     * serializes the object value provided, updates the value index passed.
     * @param str the string builder which accumulates the serialized representation.
     * @param value the value to serialize.
     * @param valueIndex the value index to update.
     * @throws JSONException indicates json generation errors.
     */
    private static void serialize(final StringBuilder str, final Object value,
                                  final ObjectNode valueIndex) throws JSONException {
        // Offsets are taken relative to where this value starts, so str may already hold text.
        final int offset = str.length();
        valueIndex.isJsonObject = false;
        if (value == null || value == JSONObject.NULL) {
            str.append("null");
        } else if (value instanceof JSONObject) {
            final JSONObject jsonObject = ((JSONObject) value);
            valueIndex.isJsonObject = true;
            boolean first = true;
            str.append("{");
            for (final String key : new Iterable<String>() {
                public Iterator<String> iterator() {
                    return jsonObject.keys();
                }
            }) {
                PropertyNode node = new PropertyNode();
                node.parent = valueIndex;
                // This is measured from the object's opening brace, so the first property is at 1.
                node.parentStart = str.length() - offset;
                node.key = key;
                final int offset2 = str.length();

                final String prefix = escape(key);
                if (!first) {
                    str.append(",");
                }
                str.append("\"").append(prefix).append("\" : ");
                // valueOffset covers the comma, the quoted key and " : ": 6 for "a" : and 7 for
                // ,"b" : .
                node.valueOffset = str.length() - offset2;
                valueIndex.children.put(key, node);
                node.value = new ObjectNode();
                node.value.parent = node;
                serialize(str, jsonObject.get(key), node.value);
                // In {"a" : 1,"b" : 2}, "a" has parentStart 1 and length 7, "b" has parentStart 8
                // and length 8, and the object has length 17.
                node.length = str.length() - offset2;
                first = false;
            }
            str.append("}");

        } else if (value instanceof String) {
            str.append("\"").append(escape(value.toString())).append("\"");
        } else {
            // Other values are written as their toString text.
            str.append(value);
        }
        valueIndex.length = str.length() - offset;
    }

    /**
     * finds a position of node the corresponding serialized tree.
     * @param node the node the position is of.
     * @return the index after which the node resides.
     */
    private static int offsetOf(final BaseNode node) {
        // The root is always at 0. In {"a" : 1,"b" : 2} the value of "b" is at 0 + 8 + 7 = 15.
        if (node != null) {
            if (node instanceof ObjectNode) {
                ObjectNode value = (ObjectNode) node;
                if (value.parent != null) {
                    return offsetOf(value.parent) + value.parent.valueOffset;
                }
            } else {
                PropertyNode indexP = (PropertyNode) node;
                return offsetOf(indexP.parent) + indexP.parentStart;
            }
        }
        return 0;
    }

    /**
     * applies a given json object to the root of the tree.
     * Existing properties are updated, new ones are appended and
     * properties set to null are removed; the serialized text is updated accordingly.
     *
     * @param json the json to be applied to the tree.
     * @throws JSONException indicates json processing errors.
     */
    public final void setRoot(final JSONObject json) throws JSONException {
        setValue(json, rootNode);
    }

    /**
     * reproduces the state of the tree.
     * @return the serialized json tree.
     */
    @Override
    public final String toString() {
        return text.toString();
    }

}
