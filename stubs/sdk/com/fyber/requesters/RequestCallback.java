/* Stand-in for the Fyber SDK (not served by any registry): the request callback, told of a failed
 * request (onRequestError) or of an offer wall ready to start (onAdAvailable). */
package com.fyber.requesters;

import android.content.Intent;

public interface RequestCallback {

    void onRequestError(RequestError error);

    void onAdAvailable(Intent intent);
}
