package com.brimevia.gameservice.network;

/**
 * A failed service call: its code and message, the server's own or the one ErrorMessages gives.
 */
public class ActionException extends Exception {

    private final int code;

    public ActionException(int code) {
        this(code, ErrorMessages.messageFor(String.valueOf(code)));
    }

    public ActionException(int code, String message) {
        super(message);
        this.code = code;
    }

    public String getErrorCode() {
        return String.valueOf(code);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
