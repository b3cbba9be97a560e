/* Stand-in for the Facebook Graph API (a sign-in service, not rebuilt): the /me request, answered
 * without network for the local test user that the stand-in's login signs in. It answers the
 * fields asked for in "fields" (by default id and name) that the user has: id, name, first_name,
 * last_name, email (only with the "email" permission) and a picture without an image. A token
 * that is no longer the current one gets no user (null). The callback runs on the main thread. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(me(), new GraphResponse());
                }
            }
        });
    }

    private JSONObject me() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (accessToken == null || current == null || !current.getToken().equals(accessToken.getToken())) {
            return null;
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject user = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                switch (field.trim()) {
                    case "id":
                        user.put("id", accessToken.userId);
                        break;
                    case "name":
                        user.put("name", "Test User");
                        break;
                    case "first_name":
                        user.put("first_name", "Test");
                        break;
                    case "last_name":
                        user.put("last_name", "User");
                        break;
                    case "email":
                        if (accessToken.permissions.contains("email")) {
                            user.put("email", "test.user." + accessToken.userId + "@example.com");
                        }
                        break;
                    case "picture":
                        user.put("picture", new JSONObject().put("data", new JSONObject().put("url", "")));
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return user;
    }
}
