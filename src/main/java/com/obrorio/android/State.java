package com.obrorio.android;

import com.obrorio.android.logging.Logger;
import com.obrorio.android.user.CustomParams;
import com.obrorio.android.user.ProfileData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Facade over the user profile and custom parameters held in core.sdkConfig. Every read and write
 * locks on core, so each call is atomic with other code that locks on the core.
 */
public class State extends CoreHolder {

    /**
     * Each gender has three encodings: the int (0-2), the URL char ('0'-'2') and the config letter
     * ('U', 'F', 'M'). Keep them unique per column, because resolve() returns the first match.
     */
    public enum Gender {
        UNKNOWN     (0, '0', 'U'),
        FEMALE      (1, '1', 'F'),
        MALE        (2, '2', 'M');

        private final int intValue;
        private final char urlChar;
        private final char configChar;

        private Gender(int intValue, char urlChar, char configChar) {
            this.intValue = intValue;
            this.urlChar = urlChar;
            this.configChar = configChar;
        }

        /**
         * Resolve config char to gender
         * @return unknown if char is not supported, value corresponding to the char otherwise
         */
        public static Gender resolve(char c) {
            // Only the config letter is matched here. The URL char '1' therefore resolves to
            // UNKNOWN with a warning, not FEMALE.
            for (Gender g : Gender.values()) {
                if (g.getConfigChar() == c) {
                    return g;
                }
            }
            // An unmatched char falls back to UNKNOWN rather than throwing. 'U' itself also gives
            // UNKNOWN, but without this warning.
            Logger.getInstance().withTag(UNKNOWN).warn(String.format("Can't resolve '%c' to gender", c));
            return UNKNOWN;
        }

        public static Gender resolve(int i) {
            for (Gender g : Gender.values()) {
                if (g.getIntValue() == i) {
                    return g;
                }
            }
            Logger.getInstance().withTag(UNKNOWN).warn(String.format("Can't resolve '%d' to gender", i));
            return UNKNOWN;
        }

        public final char getConfigChar() {
            return configChar;
        }

        public final int getIntValue() {
            return intValue;
        }

        public final char getUrlChar() {
            return urlChar;
        }
    }


    /**
     * Payer tiers with their string form. The int form is 0-3 and is computed in getIntValue(),
     * not stored.
     */
    public enum PayerProfile {
        UNKNOWN     ("unknown"),
        NONPAYER    ("non-payer"),
        PAYER       ("payer"),
        WHALE       ("whale");

        private String value;

        PayerProfile(String value) {
            this.value = value;
        }

        /**
         * Resolve int value to payer profile
         * @return unknown if the value is not supported, profile corresponding to the value otherwise
         */
        public static PayerProfile resolve(int i) {
            // Must stay the inverse of getIntValue(): 1, 2 and 3 map to tiers, and any other int,
            // including 0, gives UNKNOWN. Unlike the other resolvers, this one logs nothing.
            switch(i) {
                case 1:
                    return NONPAYER;
                case 2:
                    return PAYER;
                case 3:
                    return WHALE;
                default:
                    return UNKNOWN;
            }
        }

        /**
         * Matches on the string form, e.g. "non-payer" gives NONPAYER. Null or unknown strings
         * give UNKNOWN and a warning, because equals(null) is false.
         */
        public static PayerProfile resolveByValue(String s) {
            for (PayerProfile p : PayerProfile.values()) {
                if (p.getValue().equals(s)) {
                    return p;
                }
            }
            Logger.getInstance().withTag(UNKNOWN).warn(String.format("Can't resolve '%s' to PayerProfile", s));
            return UNKNOWN;
        }

        /**
         * Compares string forms instead of switching on the constant. UNKNOWN, and any value not
         * listed, gives 0.
         */
        public final int getIntValue() {
            if (this.value.equals(NONPAYER.value)) {
                return 1;
            }
            if (this.value.equals(PAYER.value)) {
                return 2;
            }
            if (this.value.equals(WHALE.value)) {
                return 3;
            }
            return 0;
        }

        public final String getValue() {
            return value;
        }

    }

    protected State(ObrorioCore core) {
        super(core);
    }

    /**
     * @return all user's balances by currency name
     */
    public Map allBalances() {
        // Returns a fresh snapshot under the core lock. Balances changed later do not show up in
        // it.
        synchronized (core) {
            Map res = new HashMap<String, String>();
            ProfileData s = core.sdkConfig.getSettingsConfig();
            for (String k : (Set<String>) s.getBalanceNames()) {
                // Balances are stringified, e.g. 150 becomes "150".
                res.put(k, s.getBalance(k) + "");
            }
            return res;
        }
    }

    /**
     * @return all custom parameters by name
     */
    public Map allCustomParams() {
        // Fresh snapshot of the custom parameters. Values are copied as stored.
        synchronized (core) {
            Map res = new HashMap<String, String>();
            CustomParams s = core.sdkConfig.getCustomParams();
            for (String k : (Set<String>) s.getNames()) {
                res.put(k, s.get(k));
            }
            return res;
        }
    }

    /**
     * Create low balance event
     * @param currencyName corresponds to name provided with setBalance function call
     * @param balance  amount of currency
     * @param requiredAmount amount to buy required items
     * @return ObrorioEvent for the low_balance event
     */
    public ObrorioEvent eventLowBalance(final String currencyName,
                                         final Integer balance, final Integer requiredAmount) {
        // Goes through CoreHolder straight to the core, so it skips the null and type checks in
        // Obrorio.createEvent.
        Map params = new HashMap<String,Object>();
        params.put("name", currencyName);
        params.put("amount", balance);
        params.put("required_amount", requiredAmount);
        return createEvent("low_balance", params);
    }

    /**
     * @return the user's age
     */
    public Integer getAge() {
        synchronized (core) {
            return core.sdkConfig.getSettingsConfig().getAge();
        }
    }

    /**
     * Get user's balance
     * @param currencyName corresponds to currencyName provided with setBalance function call
     * @return the user's balance
     */
    public int getBalance(String currencyName) {
        synchronized (core) {
            ProfileData cfg = core.sdkConfig.getSettingsConfig();
            return cfg.getBalance(currencyName);
        }
    }

    /**
     * @returns custom parameter value
     */
    public String getCustomParam(String name) {
        synchronized (core) {
            return core.sdkConfig.getCustomParams().get(name);
        }
    }

    /**
     * @return User's gender
     */
    public Gender getGender() {
        synchronized (core) {
            return core.sdkConfig.getSettingsConfig().getGender();
        }
    }

    /**
     * @return user's level
     */
    public Integer getLevel() {
        synchronized (core) {
            return core.sdkConfig.getSettingsConfig().getLevel();
        }
    }

    /**
     * Get value of the payer profile set by method setPayerProfile
     * @return PayerProfile enum value
     */
    public PayerProfile getPayerProfile() {
        synchronized (core) {
            return core.sdkConfig.getSettingsConfig().getPayerProfile();
        }
    }

    /**
     * Set user's age.
     * @param age
     */
    public void setAge(Integer age) {
        synchronized (core) {
            // Unboxing means a null age throws NullPointerException.
            core.sdkConfig.getSettingsConfig().setAge(age.intValue());
        }
    }

    /**
     * Set user's balance
     * @param currencyName Name of the user's currency
     * @param balance      balance
     */
    public void setBalance(String currencyName, int balance) {
        synchronized (core) {
            core.sdkConfig.getSettingsConfig().setBalance(currencyName, balance);
        }
    }

    /**
     * @param name custom parameter name
     * @param value string
     */
    public void setCustomParam(String name, String value) {
        synchronized (core) {
            core.sdkConfig.getCustomParams().set(name, value);
        }
    }

    /**
     * Sets user's gender
     * @param gender
     */
    public void setGender(Gender gender) {
        synchronized (core) {
            core.sdkConfig.getSettingsConfig().setGender(gender);
        }
    }

    /**
     * Set user's level
     * @param level
     */
    public synchronized void setLevel(int level) {
        synchronized (core) {
            core.sdkConfig.getSettingsConfig().setLevel(level);
        }
    }

    /**
     * Set payer profile
     * @param profile
     */
    public void setPayerProfile(PayerProfile profile) {
        synchronized (core) {
            core.sdkConfig.getSettingsConfig().setPayerProfile(profile);
        }
    }

}
