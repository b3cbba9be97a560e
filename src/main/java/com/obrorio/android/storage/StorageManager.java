/*
 * Implements the config manager's store over one preferences file. Each config scope is keyed by
 * its string form after "scope:" and each asset by its name after "asset:", so the two kinds of
 * key never clash.
 */
package com.obrorio.android.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obrorio.android.configuration.ConfigManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's saved state, in the app's SharedPreferences "obrorio_storage": one JSON text per
 * config scope ("scope:" + name) and the downloaded assets ("asset:" + name).
 */
public final class StorageManager implements ConfigManager.ConfigStore {
    private static final String SCOPE = "scope:";
    private static final String ASSET = "asset:";

    private final Context context;
    private SharedPreferences prefs;

    public StorageManager(Activity activity) {
        context = activity.getApplicationContext();
        reopen();
    }

    public final void reopen() {
        prefs = context.getSharedPreferences("obrorio_storage", Context.MODE_PRIVATE);
    }

    public final void clear() {
        // commit() is synchronous, unlike the apply() the savers use, so the wipe is on disk
        // before clear() returns.
        prefs.edit().clear().commit();
    }

    /**
     * True once a default config has been saved, so there is something to restore.
     */
    @Override
    public final boolean isAvailable() {
        return prefs.contains(SCOPE + ConfigManager.ConfigScope.DEFAULT_CONFIG);
    }

    @Override
    public final JSONObject loadScope(ConfigManager.ConfigScope scope) throws JSONException {
        String text = prefs.getString(SCOPE + scope, null);
        // Returns null when the scope was never saved; saved text that is not a JSON object throws
        // JSONException to the caller.
        return text == null ? null : new JSONObject(text);
    }

    @Override
    public final void saveScope(ConfigManager.ConfigScope scope, JSONObject scopeJson) {
        // apply() updates the in-memory preferences at once, so a loadScope right after this sees
        // the new text, while the disk write happens later.
        prefs.edit().putString(SCOPE + scope, scopeJson.toString()).apply();
    }

    public final byte[] getAsset(String name) {
        String text = prefs.getString(ASSET + name, null);
        try {
            return text == null ? null : text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
    }

    public final void putAsset(String name, byte[] data) {
        try {
            prefs.edit().putString(ASSET + name, new String(data, "UTF-8")).apply();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
