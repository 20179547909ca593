/*
 * Adapts Retrofit calls for service methods that return FindRoomCall: it hands Retrofit the
 * declared response type and wraps each raw Call in a FindRoomCall.
 */
package com.obsavio.brokerfindroom.net.callAdapter;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

public class FindRoomCallAdapter<R>
        implements CallAdapter<R, FindRoomCall<R>> {
    private final Type responseType;

    public FindRoomCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public FindRoomCall<R> adapt(Call<R> call) {
        return new FindRoomCall<>(call);
    }
}
