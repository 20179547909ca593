package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Stand-in for zhy okhttputils' StringCallback (not served by any registry): receives the response
 * body as text, or the failure, on the main thread.
 */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(Call call, String response);
}
