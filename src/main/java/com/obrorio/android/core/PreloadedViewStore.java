package com.obrorio.android.core;

import com.obrorio.android.views.webcontainer.WebContainerView;

import java.util.HashMap;

/**
 * Web views loaded ahead of their screen, by view id (vic). A view is handed out once.
 */
public final class PreloadedViewStore {
    private static final HashMap<String, WebContainerView> views = new HashMap<String, WebContainerView>();

    private PreloadedViewStore() {
    }

    /**
     * Keeps the view under vic and returns the one it replaces, if any.
     */
    public static synchronized WebContainerView put(String vic, WebContainerView view) {
        return views.put(vic, view);
    }

    public static synchronized WebContainerView take(String vic) {
        return vic == null ? null : views.remove(vic);
    }
}
