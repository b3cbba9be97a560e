package network;

import android.net.Uri;

/**
 * One call to a server API, as Analytics.logIfunApi reports it: its request and address.
 */
public class ApiCall {

    private final Request request;

    public ApiCall(Uri url) {
        request = new Request(url);
    }

    public Request getRequest() {
        return request;
    }

    public static class Request {

        private final Uri url;

        Request(Uri url) {
            this.url = url;
        }

        public Uri getUrl() {
            return url;
        }
    }
}
