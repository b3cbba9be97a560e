/*
 * Static helpers for config strings: joining values, checking for blanks and reading an int with a
 * fallback.
 */
package com.brimevia.gameservice.common.util;

import java.util.List;

/**
 * Helpers for the string values of the configs.
 */
public class ConfigValueParser {

    public static String join(List<String> values, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            // The separator is added only once the builder has text, so empty values add none:
            // ["", "a"] joined by "," gives "a".
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(value);
        }
        return builder.toString();
    }

    public static boolean isEmpty(String value) {
        // A value of only whitespace counts as empty.
        return value == null || value.trim().isEmpty();
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42. Null or non-numeric text gives
            // defaultValue.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
