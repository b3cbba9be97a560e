/* Stand-in for Facebook Account Kit's login screen (a phone sign-in service, not rebuilt): it asks
 * nothing and signs in with the device's own phone number (its line 1, readable with the
 * READ_PHONE_STATE permission) and the country of its SIM, returning a new token with that
 * account as its result; a device without a readable number gets an error result. */
package com.facebook.accountkit.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;

import java.util.Locale;
import java.util.UUID;

public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String number = checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                ? telephony.getLine1Number() : null;
        AccountKitLoginResult result;
        if (TextUtils.isEmpty(number)) {
            result = new AccountKitLoginResult(null, null,
                    new AccountKitError(AccountKitError.NO_PHONE_NUMBER, "No phone number could be read on this device."));
        } else {
            String country = telephony.getSimCountryIso() == null ? "" : telephony.getSimCountryIso().toUpperCase(Locale.ROOT);
            result = new AccountKitLoginResult(UUID.randomUUID().toString(), new Account(new PhoneNumber(number, country)), null);
        }
        setResult(RESULT_OK, new Intent().putExtra(AccountKitLoginResult.EXTRA_RESULT, result));
        finish();
    }
}
