package com.obsavio.brokerfindroom.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Phone calls.
 */
public class CallUtils {

    /** Opens the dialer with the number filled in; the user places the call. */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
