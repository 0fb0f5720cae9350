// Backend stand-in (the app's server can't be had): a route's refusal. The envelope carries the
// Status (default "201") and this Message; httpCode lets a route answer e.g. 888 (token expired).
package com.quaviro.backend;

public class ApiError extends RuntimeException {
    public final String status;
    public final int httpCode;

    public ApiError(String message) {
        this("201", message, 200);
    }

    public ApiError(String status, String message) {
        this(status, message, 200);
    }

    public ApiError(String status, String message, int httpCode) {
        super(message);
        this.status = status;
        this.httpCode = httpCode;
    }
}
