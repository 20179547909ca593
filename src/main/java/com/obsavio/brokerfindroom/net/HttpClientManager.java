/*
 * Lazily builds one shared Retrofit client. getInstance creates the manager once, and getClient
 * creates the Client once, using the base URL from FindRoomUrl.host. createService then turns a
 * service interface into a proxy. Both lazy getters are synchronized, so concurrent first calls
 * still create a single instance each. Gson decodes the responses, and callbacks are posted to the
 * main thread.
 */
package com.obsavio.brokerfindroom.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obsavio.brokerfindroom.common.NetConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for all of AppService, on the server set by FindRoomUrl.host.
 */
public class HttpClientManager {
    private static HttpClientManager instance;
    private Client client;

    /**
     * The context argument is unused; every caller gets the same manager.
     */
    public static synchronized HttpClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    public synchronized Client getClient() {
        if (client == null) {
            client = new Client(FindRoomUrl.host(FindRoomUrl.BASE_URL));
        }
        return client;
    }

    /**
     * Holds the Retrofit instance; callbacks run on the main thread.
     */
    public static class Client {
        private final Retrofit retrofit;

        Client(String baseUrl) {
            // The connect, read and write timeouts are set separately, in seconds, from
            // NetConstant.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(NetConstant.API_CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(NetConstant.API_READ_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(NetConstant.API_WRITE_TIME_OUT, TimeUnit.SECONDS)
                    .build();
            // Posting callbacks through a main-looper Handler lets enqueue callbacks update views
            // directly, as DiscoveryFragment's callbacks do.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }

        public <T> T createService(Class<T> service) {
            return retrofit.create(service);
        }
    }
}
