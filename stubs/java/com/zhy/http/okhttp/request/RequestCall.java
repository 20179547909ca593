package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for zhy okhttputils' RequestCall (not served by any registry): sends the request with
 * OkHttp and reports the body (2xx) or the failure on the main thread.
 */
public class RequestCall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;
    private final Request request;

    public RequestCall(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    /**
     * Only onError and onResponse are called here, whereas okhttputils' own execute also calls the
     * callback's onBefore and onAfter hooks around the request.
     */
    public void execute(final StringCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed , reponse's code is : " + response.code());
                    }
                    final String body = response.body().string();
                    MAIN.post(() -> callback.onResponse(call, body));
                } catch (IOException e) {
                    MAIN.post(() -> callback.onError(call, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
