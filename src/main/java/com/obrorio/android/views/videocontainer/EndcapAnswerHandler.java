/*
 * Callback for the endcap API answer. It logs the response and, when the response has a "subid",
 * hands that string to an EndcapSidScript posted on the activity's UI thread.
 */
package com.obrorio.android.views.videocontainer;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrorio.android.api.ApiClient;

final class EndcapAnswerHandler implements ApiClient.ApiCallback {
    final VideoContainerActivity activity;

    EndcapAnswerHandler(
          VideoContainerActivity activity
    ) {
       this.activity = activity;
    }

    @Override
    public final void onResult(JSONObject response) {
       try {
          this.activity.logger.dump("endcapAPIAnswer", response);
          // If "subid" is missing, the method does nothing after logging.
          if (response.has("subid")) {
             String success = response.getString("subid");
             this.activity.runOnUiThread(new EndcapSidScript(this, success));
          }
       } catch (JSONException exception) {
          // A JSONException from getString is logged rather than rethrown.
          this.activity.logger.exception(exception);
       }
    }
}
