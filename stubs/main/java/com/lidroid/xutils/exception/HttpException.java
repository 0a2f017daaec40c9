// Stand-in for xUtils 2, written for this app: only the members the app uses.
package com.lidroid.xutils.exception;

/** Why a request failed: an HTTP status outside 2xx, or the I/O error behind it as the cause. */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
