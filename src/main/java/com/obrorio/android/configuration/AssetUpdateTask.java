/*
 * Reloads one scope's asset on the dispatcher and, when it holds JSON, hands it to
 * ConfigManager.updateScope; null or empty data is skipped, and JSON that fails to parse is only
 * logged, which leaves the scope as it was.
 */
package com.obrorio.android.configuration;

import org.json.JSONException;
import org.json.JSONObject;

final class AssetUpdateTask implements Runnable {

    private AssetListener assetListener;
    private String assetName;

    AssetUpdateTask(AssetListener al, String name) {
        assetListener = al;
        assetName = name;
    }

    @Override
    public final void run() {
        // The asset key is the scope name, not assetName, which only appears in the log; the bytes
        // decode with the platform default charset.
        byte[] data = this.assetListener.assets.get(this.assetListener.scope.toString());
        String strData = data != null ? new String(data) : null;

        this.assetListener.owner.log.debug("asset is updated " + this.assetName
                + " " + this.assetListener.scope + " " + this);

        this.assetListener.owner.log.dump("data", strData);

        if (data != null && data.length != 0) {
            try {
                JSONObject newJson = new JSONObject(strData);
                this.assetListener.owner.updateScope(this.assetListener.scope, newJson);
            } catch (JSONException e) {
                this.assetListener.owner.log.exception(e);
            }
        }
    }
}
