package com.obrorio.android.core.orientation;

/**
 * The screen orientation a view allows, as named in its "allowed_orientation" value.
 */
public enum OrientationMode {
    LANDSCAPE("landscape"),
    PORTRAIT("portrait");

    private final String value;

    OrientationMode(String value) {
        this.value = value;
    }

    /**
     * The mode named value, or null for any other name.
     */
    public static OrientationMode fromValue(String value) {
        for (OrientationMode mode : values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
