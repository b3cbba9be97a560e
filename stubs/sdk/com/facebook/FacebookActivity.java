/* Stand-in for the Facebook login screen (a sign-in service, not rebuilt): it asks nothing and
 * signs in the app's local test user with the permissions the app asked for, returning a new
 * access token as its result. The test user's id is made from the app's package name. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.UUID;

public class FacebookActivity extends Activity {

    public static final String EXTRA_PERMISSIONS = "com.facebook.permissions";
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.access_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        String testUserId = String.valueOf(getPackageName().hashCode() & Integer.MAX_VALUE);
        AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), testUserId,
                permissions == null ? new ArrayList<String>() : permissions);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, token));
        finish();
    }
}
