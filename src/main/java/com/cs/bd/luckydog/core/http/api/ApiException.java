package com.cs.bd.luckydog.core.http.api;

/**
 * A call the server answered with an error code.
 */
public class ApiException extends Exception {
    public final int mErr;

    public ApiException(int err, String msg) {
        super(err + ": " + msg);
        this.mErr = err;
    }
}
