/* Stand-in for the MoPub native ads SDK (not served by any registry): targeting for a native
 * request; the callers set none. */
package com.mopub.nativeads;

public class RequestParameters {

    private RequestParameters() {
    }

    public static class Builder {

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
