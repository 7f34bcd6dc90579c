// Stands in for the OkGo HTTP client library (com.lzy.okgo): PUT request (params as a form body).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PutRequest<T> extends Request<T, PutRequest<T>> {
    public PutRequest(String url) {
        super("PUT", url);
    }
}
