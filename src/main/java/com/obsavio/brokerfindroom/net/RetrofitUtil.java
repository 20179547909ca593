/*
 * Serializes a map to JSON with Gson and wraps it as an OkHttp request body typed application/json
 * in UTF-8.
 */
package com.obsavio.brokerfindroom.net;

import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RetrofitUtil {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=UTF-8");

    /**
     * 将map转为json格式的RequestBody
     */
    public static RequestBody createJsonRequest(HashMap<String, Object> map) {
        String json = new Gson().toJson(map);
        return RequestBody.create(MEDIA_TYPE_JSON, json);
    }
}
