/* Stand-in for the Fyber SDK (not served by any registry): why an offer wall request failed;
 * a() = getDescription. */
package com.fyber.requesters;

public class RequestError {

    private final String description;

    RequestError(String description) {
        this.description = description;
    }

    public String a() {
        return description;
    }
}
