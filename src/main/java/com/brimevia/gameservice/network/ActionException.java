package com.brimevia.gameservice.network;

/**
 * A failed service call: its code and the message ErrorMessages gives for it.
 */
public class ActionException extends Exception {

    private final int code;

    public ActionException(int code) {
        super(ErrorMessages.messageFor(String.valueOf(code)));
        this.code = code;
    }

    public String getErrorCode() {
        return String.valueOf(code);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
