// Stands in for the Qiniu Android upload SDK (com.qiniu.android): the result of an upload.
package com.qiniu.android.http;

public class ResponseInfo {
    /** HTTP status of the upload; -1 when no answer came (network error). */
    private final int statusCode;
    private final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
