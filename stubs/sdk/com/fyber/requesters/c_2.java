/* Stand-in for the Fyber SDK (not served by any registry): the request callback, under its
 * obfuscated name: a(RequestError) = onRequestError, a(Intent) = onAdAvailable. */
package com.fyber.requesters;

import android.content.Intent;

public interface c_2 {

    void a(RequestError error);

    void a(Intent intent);
}
