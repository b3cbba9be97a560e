package com.brimevia.gameservice.network;

/**
 * User-facing text for the failure codes of the services.
 */
public class ErrorMessages {

    public static String messageFor(String code) {
        if ("-2".equals(code)) {
            return "The network timed out, please try again.";
        }
        if ("-3".equals(code)) {
            return "Network error, please try again.";
        }
        return "Something went wrong (" + code + "), please try again.";
    }
}
