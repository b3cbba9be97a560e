/*
 * Reads and writes the profile fields in the wrapped JSON data, with typed getters that fall back
 * to defaults. It also compares two config snapshots on the profile keys to tell whether the
 * profile changed. Balances live in a nested "balances" object, fetched again through getChild on
 * each call.
 */
package com.obrorio.android.user;

import com.obrorio.android.State;
import com.obrorio.android.configuration.BaseConfiguration;
import com.obrorio.android.configuration.JsonInterface;

import org.json.JSONObject;

import java.util.Set;

/**
 * The user's profile in the config: "age", "level", "gender" (its config letter),
 * "payer_profile" (its string form) and "balances" by currency name.
 */
public final class ProfileData extends BaseConfiguration {
    private static final String[] KEYS = {"age", "level", "gender", "payer_profile", "balances"};

    public ProfileData(JsonInterface data) {
        super(data);
    }

    /**
     * Each key's value is compared as text, so a missing key reads as "null" and differs from any
     * set value, while two configs that both lack a key count as equal for it; the first differing
     * key returns true.
     */
    public static boolean hasChanged(JSONObject oldConfig, JSONObject newConfig) {
        for (String key : KEYS) {
            if (!String.valueOf(oldConfig.opt(key)).equals(String.valueOf(newConfig.opt(key)))) {
                return true;
            }
        }
        return false;
    }

    public final Set getBalanceNames() {
        return data.getChild("balances", "{}").keySet();
    }

    public final int getBalance(String currencyName) {
        return data.getChild("balances", "{}").getInteger(currencyName, 0);
    }

    public final void setBalance(String currencyName, int balance) {
        data.getChild("balances", "{}").putInteger(currencyName, balance);
    }

    public final Integer getAge() {
        return data.getInteger("age", null);
    }

    public final void setAge(int age) {
        data.putInteger("age", age);
    }

    public final Integer getLevel() {
        return data.getInteger("level", null);
    }

    public final void setLevel(int level) {
        data.putInteger("level", level);
    }

    public final State.Gender getGender() {
        // When no gender is stored, "U" is resolved; only the first character of the stored text
        // matters.
        return State.Gender.resolve(data.getString("gender", "U").charAt(0));
    }

    public final void setGender(State.Gender gender) {
        data.putString("gender", String.valueOf(gender.getConfigChar()));
    }

    public final State.PayerProfile getPayerProfile() {
        // An unset payer profile resolves from UNKNOWN's own value.
        return State.PayerProfile.resolveByValue(data.getString("payer_profile", State.PayerProfile.UNKNOWN.getValue()));
    }

    public final void setPayerProfile(State.PayerProfile profile) {
        data.putString("payer_profile", profile.getValue());
    }

    @Override
    public final JSONObject toJson() {
        return data.toJson();
    }
}
