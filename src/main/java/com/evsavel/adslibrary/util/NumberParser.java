/*
 * Parses a decimal int, returning defaultValue for null or for text Integer.parseInt rejects, such
 * as "12a".
 */
package com.evsavel.adslibrary.util;

public class NumberParser {

    public static int parseIntOrDefault(String intString, int defaultValue) {
        if (intString != null) {
            try {
                defaultValue = Integer.parseInt(intString);
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }
}
