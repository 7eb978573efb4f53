/*
 * Stand-in for com.androidnetworking (not served by any registry): a failed request. The detail
 * is "connectionError" when the server could not be reached, "responseFromServerError" for a
 * non-2xx answer (its body in errorBody) and "parseError" for a 2xx answer that is not a JSON
 * object.
 */
package com.androidnetworking.error;

public class ANError extends Exception {
    private final String errorBody;
    private final String errorDetail;

    public ANError(String errorDetail, int errorCode, String errorBody, Throwable cause) {
        super(errorDetail, cause);
        this.errorDetail = errorDetail;
        this.errorBody = errorBody;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
