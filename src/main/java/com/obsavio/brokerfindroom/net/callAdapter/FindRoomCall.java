package com.obsavio.brokerfindroom.net.callAdapter;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps a Retrofit Call and hands each request on to it.
 */
public class FindRoomCall<T> {
    private final Call<T> call;

    public FindRoomCall(Call<T> call) {
        this.call = call;
    }

    public void enqueue(Callback<T> callback) {
        call.enqueue(callback);
    }

    public Response<T> execute() throws IOException {
        return call.execute();
    }

    public void cancel() {
        call.cancel();
    }
}
