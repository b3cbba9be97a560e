/*
 * Keeps a JSON configuration tree whose nodes know their key path from the root and share one
 * listener list, so a putValue at any depth is reported to every ChangeListener with that path.
 * getChild wraps and caches children while extending the path, and putValue evicts the cached
 * child before notifying. ChangeListener folds each report into its ConfigManager's pending
 * partial JSON and enqueues that manager's update task. Its static helpers edit serialized JSON
 * text in a StringBuilder, keeping a text-ordered list of JsonNode offsets in step with each
 * insert, removal and replacement.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.logging.Logger;
import com.obrorio.android.util.PlatformInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackedJsonConfiguration extends DefaultJsonInterface {
    /**
     * Shared by reference: parseJson, getChild and wrapObject give this same list object to the
     * nodes they create, so a listener added to any of them is seen by all.
     */
    private ArrayList listeners;
    /**
     * Child nodes by raw key; a null lookup result is cached as well, and putValue evicts the
     * entry for a key it changes.
     */
    private HashMap children;
    /**
     * Keys from the root down to this node; empty until getChild assigns one.
     */
    private String[] path;

    private static PlatformInfo defaultSettings() {
        return PlatformInfo.getInstance();
    }

    private TrackedJsonConfiguration(String content) throws JSONException {
        super(content);
        this.listeners = new ArrayList();
        this.children = new HashMap();
        this.path = new String[0];
    }


    public TrackedJsonConfiguration(JSONObject content) {
        super(content);
        this.listeners = new ArrayList();
        this.children = new HashMap();
        this.path = new String[0];
    }

    public TrackedJsonConfiguration() {
        super();
        this.listeners = new ArrayList();
        this.children = new HashMap();
        this.path = new String[0];
    }

    @Override
    public final JsonInterface parseJson(String json) {
        TrackedJsonConfiguration parsed;
        try {
            parsed = new TrackedJsonConfiguration(json);
        } catch (JSONException e) {
            Logger.getInstance().withTag(this).error(e);
            parsed = new TrackedJsonConfiguration();
        }

        // The parsed node keeps an empty path but shares this node's listeners; text that fails to
        // parse is logged and yields an empty node instead of an exception.
        parsed.listeners = this.listeners;
        return parsed;
    }

    @Override
    public final JsonInterface getChild(String key, String from) {
        JsonInterface item;
        if(children.containsKey(key)) {
            item = (JsonInterface)children.get(key);
        } else {
            TrackedJsonConfiguration json = (TrackedJsonConfiguration) super.getChild(key, from);
            item = json;
            if (null != json) {
                // Copying leaves the parent's array untouched: with path {"ui"} and key "theme"
                // the child gets {"ui", "theme"}.
                json.path = Arrays.copyOf(path, path.length + 1);
                json.path[path.length] = key;
                json.listeners = listeners;
            }
            // A null result is cached too, so later calls return null without asking the
            // superclass until putValue changes that key.
            children.put(key, item);
        }

        return item;
    }

    @Override
    protected final JsonInterface wrapObject(JSONObject data) {
        // The wrapper shares listeners but keeps an empty path; only getChild sets a path on the
        // nodes it returns.
        TrackedJsonConfiguration wrapped = new TrackedJsonConfiguration(data);
        wrapped.listeners = listeners;
        return wrapped;
    }

    public static class ChangeListener {
        ConfigManager owner;

        ChangeListener(ConfigManager owner) {
            this.owner = owner;
        }

        public ChangeListener() {

        }

        public void onChanged(String[] path, final String key, final Object value) {
            owner.log.debug("onChanged");
            owner.log.info("path", Arrays.toString(path) + " key " + key +
                    " val " + value);
            // Locking on the owner serializes all writes into the shared pendingPartial. Null
            // becomes JSONObject.NULL because org.json's put with a null value removes the key,
            // which would lose a deletion; the key is then recorded as "color": null, for example,
            // in the object getOrCreateObject returns for the path.
            synchronized (owner) {
                if (null == this.owner.pendingPartial) {
                    this.owner.pendingPartial = new JSONObject();
                }
                try {
                    JSONObject tmp = DefaultJsonInterface.getOrCreateObject(this.owner.pendingPartial, path);
                    if (null == value) {
                        tmp.put(key, JSONObject.NULL);
                    } else {
                        tmp.put(key, value);
                    }
                } catch (JSONException e3) {
                    this.owner.log.error(e3);
                }
            }
            // Queued outside the lock, so the dispatcher never runs while the owner is held.
            ConfigManager.getDispatcher().enqueue(this.owner.partialUpdateTask);
        }


        /**
         * Adds subkey as the last member of object node cn, writing its text just before cn's
         * closing brace, registering the new node under its escaped key and shifting every offset
         * after it; returns the new member's node.
         */
        static JsonNode insertKey(StringBuilder sb, JsonNode cn, LinkedList nodes, String subkey, Object subValue) throws JSONException {
            if (!cn.isJsonObject) {
                throw new IllegalArgumentException("Cannot add a key into a non-json node");
            }
            //prepare data for inserting
            //first, create the sub-nodes
            StringBuilder tsb = new StringBuilder();

            JsonNode nitem = new JsonNode();
            LinkedList nnodes = new LinkedList();
            writeNode(tsb, subValue, nitem, nnodes);
            //now prepare the prefix
            String enckey = escapeJson(subkey);
            StringBuilder prefix = new StringBuilder("\"").append(enckey).append("\" : ");

            // The comma belongs to the new member's span, matching writeNode, which is how
            // removeNode tells a first member from later ones.
            if (cn.children.size() > 0) {
                prefix.insert(0, ','); //separate from the existing children
            }

            //where to insert
            int insertionIndex = cn.keyStart + cn.length - 1;
            //fix the sub-node indexes
            for (Iterator it = nnodes.iterator(); it.hasNext(); ) {
                JsonNode i1 = (JsonNode) it.next();
                // writeNode recorded these offsets relative to tsb; adding insertionIndex and the
                // prefix length makes them absolute in sb.
                i1.keyStart += prefix.length() + insertionIndex;
                i1.valueStart += prefix.length() + insertionIndex;
            }
            //fix the head node
            nitem.keyStart -= prefix.length();
            // The head node's span is widened backwards over the prefix, so it starts at the comma
            // or opening quote.
            nitem.length += prefix.length();
            //insert the stuff
            sb.insert(insertionIndex, prefix);
            sb.insert(prefix.length() + insertionIndex, tsb);

            nitem.key = subkey;
            nitem.parent = cn;
            cn.children.put(enckey, nitem);

            //now we fix the items, going through list
            boolean stop = false;
            ListIterator it = nodes.listIterator();
            // For cn spanning {"a" : 1} at offset 0 with length 9, inserting "b" = 2 gives
            // insertionIndex 8 (the brace), a prefix ,"b" : of length 7 and tsb 2, so dif is 8 and
            // the text becomes {"a" : 1,"b" : 2}.
            int dif = prefix.length() + tsb.length();
            while (it.hasNext()) {
                JsonNode item = (JsonNode) it.next();
                // Nodes starting before the insertion point and ending past it are cn and its
                // ancestors, which grow by dif.
                if (item.keyStart < insertionIndex) {
                    //if this is a parent node, increase the length
                    if (item.keyStart + item.length > insertionIndex) {
                        item.length += dif;
                        item.valueLength += dif;
                    }
                } else if (item.keyStart >= insertionIndex) {
                    //insert new nodes, if they were not inserted yet
                    if (!stop) {
                        // Splicing before the first following node keeps the list in text order;
                        // previous() steps back so the adds land before this item, and next()
                        // returns it again so it is shifted exactly once.
                        stop = true;
                        //put the new nodes before the first node that follows them
                        it.previous();
                        Iterator nit = nnodes.iterator();
                        while (nit.hasNext()) {
                            JsonNode inode = (JsonNode) nit.next();
                            it.add(inode);
                        }
                        it.next();
                    }
                    item.keyStart += dif;
                    item.valueStart += dif;
                }
            }

            if (!stop) {
                Iterator nit = nnodes.iterator();
                while(nit.hasNext()) {
                    JsonNode i1 = (JsonNode) nit.next();
                    nodes.add(i1);
                }
            }
            return nitem;
        }

        static String escapeJson(String tmp) {
            StringBuilder msb = new StringBuilder();
            int len = tmp.length();
            for (int i = 0; i < len; i++) {
                char aChar = tmp.charAt(i);
                switch (aChar) {
                    case '\\':
                    case '/':
                    case '"':
                        msb.append('\\').append(aChar);
                        break;
                    case '\n':
                        msb.append("\\n");
                        break;
                    case '\r':
                        msb.append("\\r");
                        break;
                    case '\t':
                        msb.append("\\t");
                        break;
                    case ('\f'):
                        msb.append("\\f");
                        break;
                    case ('\b'):
                        msb.append("\\b");
                        break;
                    default:
                        if (aChar <= 0x1f) {
                            msb.append(String.format("\\u%04x", (int) aChar));
                        } else {
                            msb.append(aChar);
                        }
                        break;
                }
            }
            return msb.toString();
        }

        /**
         * Deletes a member's text and drops it and its descendants from nodes; the root has no
         * member text and is rejected.
         */
        static void removeNode(StringBuilder sb, JsonNode node, LinkedList nodes) {
            if (null == node.parent) {
                throw new IllegalStateException("cannot remove the root node, are you sane?");
            }
            //fix the parent
            node.parent.children.remove(escapeJson(node.key));

            //remove the node text from the buffer
            boolean ownsComma = sb.charAt(node.keyStart) == ',';
            // A later member's span starts with its comma, so deleting it takes the comma along.
            // Removing the first member of {"a" : 1,"b" : 2} leaves {,"b" : 2}; the follower's
            // comma becomes a space, giving { "b" : 2}, and the unchanged length keeps the
            // follower's shifted offsets right.
            sb.delete(node.keyStart, node.keyStart + node.length);
            if (!ownsComma && node.keyStart < sb.length() && sb.charAt(node.keyStart) == ',') { //blank out a following ","
                sb.replace(node.keyStart, node.keyStart + 1, " ");
            }

            //now, fix our positions in other nodes
            int keymin = node.keyStart;
            int keymax = keymin + node.length;
            ListIterator it = nodes.listIterator();
            while (it.hasNext()) {
                JsonNode item = (JsonNode) it.next();
                // Ancestors, whose spans reach past the removed text, shrink; nodes inside it are
                // dropped; later nodes move back by its length.
                if (item.keyStart < node.keyStart) {
                    //if this is a parent node, decrease the length
                    if (item.keyStart + item.length >= keymax) {
                        item.length -= node.length;
                        item.valueLength -= node.length;
                    }
                    continue;
                }
                if (item.keyStart + item.length <= keymax) {
                    it.remove();
                } else {
                    item.keyStart -= node.length;
                    item.valueStart -= node.length;
                    continue;
                }
            }
        }

        /**
         * Null or JSONObject.NULL removes the node, a JSONObject is merged key by key so keys it
         * lacks are kept, and other values overwrite an atom in place. Switching between object
         * and atom removes the member and re-inserts it as the parent's last member, moving its
         * position; for the root that removal throws.
         */
        public static void replaceNode(StringBuilder sb, JsonNode node, LinkedList nodes, Object value) throws JSONException {
            if (null == value || value == JSONObject.NULL) {
                removeNode(sb, node, nodes);
                return;
            }
            if (value instanceof JSONObject) {
                if (!node.isJsonObject) {
                    //change to json node
                    //remove old node
                    JsonNode parent = node.parent;
                    String key = node.key;
                    removeNode(sb, node, nodes);
                    node = insertKey(sb, parent, nodes, key, new JSONObject());
                }
                //merge each key of the new object
                JSONObject jobj = (JSONObject) value;
                Iterator subkeys = jobj.keys();
                while (subkeys.hasNext()) {
                    String subkey = (String) subkeys.next();
                    String enckey = escapeJson(subkey);
                    JsonNode subnode = (JsonNode) node.children.get(enckey);
                    if (null == subnode) {
                        insertKey(sb, node, nodes, subkey, jobj.opt(subkey));
                    } else {
                        replaceNode(sb, subnode, nodes, jobj.opt(subkey));
                    }
                }
            } else {
                if (node.isJsonObject) {
                    //remove old node
                    JsonNode parent = node.parent;
                    String key = node.key;
                    removeNode(sb, node, nodes);
                    insertKey(sb, parent, nodes, key, value);
                } else { //atomic node
                    replaceAtom(sb, node, nodes, value);
                }
            }
        }

        /**
         * Appends value's text and indexes it; the caller sets node.keyStart first, since length
         * is measured from it. Nodes are added in pre-order, which keeps nodes in text order.
         * Anything but null, a JSONObject or a String, arrays included, is written via its string
         * form as one atom with no children.
         */
        public static void writeNode(StringBuilder sb, Object value, JsonNode node, LinkedList nodes) throws JSONException {
            node.valueStart = sb.length();
            node.isJsonObject = value instanceof JSONObject;
            nodes.add(node);

            if (value == null || value == JSONObject.NULL) {
                sb.append("null");
            } else if (value instanceof JSONObject) {
                JSONObject jobj = (JSONObject) value;
                sb.append("{");
                boolean first = true;
                //now recursively write each subkey
                Iterator subkeys = jobj.keys();
                while (subkeys.hasNext()) {
                    String subkey = (String) subkeys.next();
                    //new node for nested object
                    JsonNode subnode = new JsonNode();
                    subnode.parent = node;
                    // Taken before the comma, so a non-first member's span includes its separating
                    // comma.
                    subnode.keyStart = sb.length();
                    subnode.key = subkey;
                    String enckey = escapeJson(subkey);
                    //write the key first
                    if (!first) {
                        sb.append(",");
                    }
                    first = false;
                    sb.append("\"").append(enckey).append("\" : ");
                    //index the subnode
                    node.children.put(enckey, subnode);
                    //write json node

                    jobj.get(subkey);
                    writeNode(sb, jobj.get(subkey), subnode, nodes);
                }

                sb.append("}");
            } else if (value instanceof String) {
                String vstring = value.toString();
                sb.append("\"").append(escapeJson(vstring)).append("\"");
            } else {
                sb.append(value);
            }
            node.valueLength = sb.length() - node.valueStart;
            node.length = sb.length() - node.keyStart;
        }

        /**
         * Rewrites an atom's value text in place. Changing 1 to 100 gives delta 2: the node itself
         * and its enclosing objects grow by 2, and every node starting after it moves right by 2.
         */
        static void replaceAtom(StringBuilder sb, JsonNode node, LinkedList nodes, Object value) {
            if (null == value) {
                throw new IllegalStateException("use removeIndexNode instead");
            } else if (value instanceof JSONObject) {
                throw new IllegalStateException("not supported");
            } else if (node.isJsonObject) {
                throw new IllegalStateException("only for atomic updates");
            } else { //atomic node
                String vstring;
                if (value instanceof String) {
                    vstring = "\"" + escapeJson(value.toString()) + "\"";
                } else {
                    vstring = value.toString();
                }
                sb.replace(node.valueStart, node.valueStart + node.valueLength, vstring);
                //fix nodes after if it was actually changed
                if (node.valueLength != vstring.length()) {
                    int delta = vstring.length() - node.valueLength;
                    ListIterator it = nodes.listIterator();
                    while (it.hasNext()) {
                        JsonNode item = (JsonNode) it.next();
                        if (item.keyStart <= node.keyStart) {
                            //if this is a parent node, increase the valueLength
                            if (item.keyStart + item.length > node.keyStart) {
                                item.length += delta;
                                item.valueLength += delta;
                            }
                        } else if (item.keyStart > node.keyStart) {
                            //make sure both valueStart and keyStart are shifted
                            item.keyStart += delta;
                            item.valueStart += delta;
                        }
                    }
                }
            }
        }
    }

    public final void addListener(ChangeListener cl) {
        listeners.add(cl);
    }

    private void removeListener(ChangeListener cl) {
        listeners.remove(cl);
    }

    private void notifyChanged(String key, final Object value) {
                for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                    ChangeListener cl = (ChangeListener) it.next();
                    cl.onChanged(path, key, value);
                }
    }

    @Override
    protected final boolean putValue(final String key, Object value) {
        boolean changed = super.putValue(key, value);

        if (changed) {
            // The cached child for a changed key is stale, so the next getChild wraps fresh
            // content.
            children.remove(key);
            // Listeners are skipped only for a value whose class is exactly JSONObject with no
            // keys; a null is reported, and onChanged records it as JSONObject.NULL.
            if(null == value || value.getClass() != JSONObject.class ||
                    ((JSONObject)value).length() != 0) {
            for (Iterator it = this.listeners.iterator(); it.hasNext(); ) {
                ChangeListener cl = (ChangeListener) it.next();
                cl.onChanged(path, key, value);
            }
            }
        }

        return changed;
    }

    @Override
    public final JsonInterface cloneFrom(JSONObject obj) {
        TrackedJsonConfiguration json = (TrackedJsonConfiguration) super.cloneFrom(obj);
        // The clone shares this node's path array, so its changes are reported under the same
        // path.
        json.path = path;

        return json;
    }
}
