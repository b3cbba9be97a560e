/*
 * Looks up a drawable ID by name in the app's package. An unknown name yields getIdentifier's 0,
 * and -1 is returned only if the lookup throws.
 */
package com.evsavel.giftcommon.util;

import android.content.Context;

public class ResourceUtils {

    public static int getDrawableId(Context ctx, String name) {

        int id = -1;
        try {
            id = ctx.getResources().getIdentifier(name, "drawable",
                    ctx.getPackageName());
        } catch (Exception e) {
        }

        return id;

    }

}
