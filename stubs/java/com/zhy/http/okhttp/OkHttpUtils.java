package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

/**
 * Stand-in for zhy okhttputils' OkHttpUtils (not served by any registry): starts a GET request that
 * one shared OkHttp client carries out.
 */
public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder(CLIENT);
    }
}
