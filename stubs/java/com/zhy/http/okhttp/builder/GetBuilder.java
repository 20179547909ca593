package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for zhy okhttputils' GetBuilder (not served by any registry): collects the url and the
 * query parameters of a GET request.
 */
public class GetBuilder {
    private final OkHttpClient client;
    private String url;
    private Map<String, String> params;

    public GetBuilder(OkHttpClient client) {
        this.client = client;
    }

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /** The parameters go into the query string, encoded. */
    public RequestCall build() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return new RequestCall(client, new Request.Builder().url(builder.build()).get().build());
    }
}
