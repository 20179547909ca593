package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for RongCloud IMLib 2.x's RongIMClient (not served by any registry): connect accepts any
 * non-empty token and reports, on the main thread, the user id taken from it (the text before the
 * first ':', or the whole token); an empty token is reported as incorrect.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String currentUserId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            MAIN.post(callback::onTokenIncorrect);
            return;
        }
        int colon = token.indexOf(':');
        String userId = colon < 0 ? token : token.substring(0, colon);
        INSTANCE.currentUserId = userId;
        MAIN.post(() -> callback.onSuccess(userId));
    }

    /** The connected user's id, or null. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        currentUserId = null;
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
