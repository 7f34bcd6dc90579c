// Stands in for the OkGo HTTP client library (com.lzy.okgo): POST request, form or JSON body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super("POST", url);
    }

    /** Sends {@code json} as an application/json body; the params then go to the URL query. */
    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }
}
