/*
 * Opens the "obrorio_cache" preferences through the application context, so no Activity is kept;
 * reopen() fetches the store again and clear() wipes it.
 */
package com.obrorio.android.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's cache store, the app's SharedPreferences "obrorio_cache".
 */
public final class CacheManager {
    private final Context context;
    private SharedPreferences store;

    public CacheManager(Activity activity) {
        context = activity.getApplicationContext();
        reopen();
    }

    public final SharedPreferences getStore() {
        return store;
    }

    public final void reopen() {
        store = context.getSharedPreferences("obrorio_cache", Context.MODE_PRIVATE);
    }

    public final void clear() {
        // commit() writes synchronously, so the store is empty on disk when clear() returns.
        store.edit().clear().commit();
    }
}
