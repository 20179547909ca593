package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for RongCloud IMLib 2.x's RongIMClient (not served by any registry): connect accepts any
 * non-empty token and reports, on the main thread, the user id taken from it (the text before the
 * first ':', or the whole token); an empty token is reported as incorrect.
 */
public class RongIMClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            MAIN.post(callback::onTokenIncorrect);
            return;
        }
        int colon = token.indexOf(':');
        String userId = colon < 0 ? token : token.substring(0, colon);
        MAIN.post(() -> callback.onSuccess(userId));
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Connecting never fails here, so no error code is ever given. */
    public enum ErrorCode {
    }
}
