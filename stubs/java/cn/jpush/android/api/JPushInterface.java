package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for JPush's JPushInterface (not served by any registry): there is no push service here;
 * init and setAlias are only logged.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.d(TAG, "setAlias " + sequence + " " + alias);
    }
}
