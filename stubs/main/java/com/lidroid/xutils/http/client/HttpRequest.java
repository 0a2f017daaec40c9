// Stand-in for xUtils 2, written for this app: only the members the app uses.
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod { GET }
}
