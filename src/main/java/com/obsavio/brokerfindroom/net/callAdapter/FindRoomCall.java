package com.obsavio.brokerfindroom.net.callAdapter;

import retrofit2.Call;

/**
 * What FindRoomCallAdapter adapts a Retrofit Call into. The adapter is not registered with
 * Retrofit, so no request goes through here.
 */
public class FindRoomCall<T> {

    public FindRoomCall(Call<T> call) {
    }
}
