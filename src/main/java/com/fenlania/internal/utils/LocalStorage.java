package com.fenlania.internal.utils;

import android.content.Context;

import com.fenlania.internal.SdkManager;

import java.io.Serializable;

/**
 * The SDK's values kept on the device; a null value removes the key.
 */
public class LocalStorage {

    public static void setValue(String key, Serializable value) {
        android.content.SharedPreferences.Editor editor = SdkManager.getInstance().getApplication()
                .getSharedPreferences("tapresearch", Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
