/* Stand-in for the Fyber SDK (not served by any registry): why an offer wall request failed,
 * told by getDescription(). */
package com.fyber.requesters;

public class RequestError {

    private final String description;

    RequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
