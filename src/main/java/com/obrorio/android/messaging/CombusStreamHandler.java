/*
 * Reads a download response fully as text, parses it as a JSON array and splits it into message
 * objects and the entry carrying last_id, then delivers the messages with that id through the
 * client's dispatchMessages. A null stream only triggers notifyFinished and counts as handled. The
 * stream is closed on every path that reads it.
 */
package com.obrorio.android.messaging;

import com.obrorio.android.network.StreamDownloader;
import com.obrorio.android.util.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CombusStreamHandler implements StreamDownloader.StreamCallback {
    private CombusClient client;

    CombusStreamHandler(CombusClient client) {
        this.client = client;
    }

    @Override
    public final boolean onResponse(String url, InputStream stream) {
        if(stream == null) {
            client.notifyFinished();
            return true;
        }

        boolean ok = false;
        try {
            // The client's lock is taken only by dispatchMessages, so cancel() is not blocked
            // while the stream is read.
            {
                //read the lines
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String line;
                // readLine drops line breaks, which in JSON text can only be whitespace between
                // tokens, so joining without separators keeps the array intact.
                while (null != (line = reader.readLine())) {
                    buffer.append(line);
                }
                reader.close();

                String json = buffer.toString();
                JSONArray array = new JSONArray(json);

                Long lastId = null;
                ArrayList msgs = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // For [{"id":1},{"last_id":5}] one message is kept and lastId is 5; if several
                    // entries carry last_id, the last one wins and none of them is dispatched as a
                    // message.
                    if(item.has("last_id")) {
                        lastId = item.getLong("last_id");
                    } else {
                        msgs.add(item);
                    }
                }
                // Without last_id nothing is dispatched and false is returned; read or parse
                // errors are logged and also return false.
                if(lastId == null) {
                    client.log.warn("last message id is not specified");
                    return false;
                } else {
                    JSONObject[] jlist = new JSONObject[msgs.size()];
                    msgs.toArray(jlist);
                    client.dispatchMessages(jlist, lastId);
                    ok = true;
                }
            }
        } catch (IOException e) {
            client.log.error(e);
        } catch (JSONException e) {
            client.log.error(e);
        }  finally {
            IoUtils.closeQuietly(stream);
        }

            return ok;
    }
}
