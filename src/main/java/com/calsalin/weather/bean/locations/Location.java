/*
 * Identifies a place by a key string and a localized name; getName returns the LocalizedName
 * field, and both are null if unset.
 */
package com.calsalin.weather.bean.locations;

import java.io.Serializable;

public class Location implements Serializable {
    private static final long serialVersionUID = 8927986883795818673L;
    private String Key;
    private String LocalizedName;

    public String getKey() {
        return Key;
    }

    public String getName() {
        return LocalizedName;
    }
}
