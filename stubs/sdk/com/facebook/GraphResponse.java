/* Stand-in for the Facebook Graph API (a sign-in service, not rebuilt): the answer to a request;
 * its content reaches the callback as the JSON object, null on an error. */
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
