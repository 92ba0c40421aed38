package com.albetix.phone.http;

import com.lzy.okgo.model.Response;

/**
 * Answer of one HttpUtil call, delivered on the main thread: onSuccess with the envelope, or
 * onError on a failed request; onFinish after either.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);

    public void onError() {
    }

    public void onError(Response<JsonBean> response) {
        onError();
    }

    public void onFinish() {
    }
}
