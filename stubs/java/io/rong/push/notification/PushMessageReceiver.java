package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.push.PushType;

/**
 * Stand-in for RongCloud push's PushMessageReceiver (not served by any registry): hands the
 * broadcasts io.rong.push.intent.MESSAGE_ARRIVED / MESSAGE_CLICKED to the two callbacks. Nothing
 * here sends them: there is no push service. A click that the app leaves unhandled opens the
 * conversation list (rong://<package>/conversationlist).
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("io.rong.push.intent.MESSAGE_ARRIVED".equals(intent.getAction())) {
            onNotificationMessageArrived(context, PushType.RONG, new PushNotificationMessage());
        } else if ("io.rong.push.intent.MESSAGE_CLICKED".equals(intent.getAction())) {
            if (!onNotificationMessageClicked(context, PushType.RONG, new PushNotificationMessage())) {
                Uri uri = Uri.parse("rong://" + context.getPackageName() + "/conversationlist");
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
