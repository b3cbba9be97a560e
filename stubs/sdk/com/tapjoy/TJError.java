/* Stand-in for the Tapjoy SDK (not served by any registry): a request error. */
package com.tapjoy;

public class TJError {

    private final int code;
    private final String message;

    TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
