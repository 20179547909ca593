package com.obsavio.brokerfindroom.im;

import android.content.Context;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**默认的推送信息接收类（融云推）**/
public class IMNotificationReceiver extends PushMessageReceiver {

    /**
     * 推送消息接收
     *
     * @param context [上下文]
     * @param pushType [推送消息类型]
     * @param message [推送消息]
     * @return [是否处理了消息]
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message) {
        // Returns false, so the message counts as unhandled; context, type and message are
        // ignored.
        return false;
    }

    /**
     * 消息点击回调
     *
     * @param context [上下文]
     * @param pushType [推送消息类型]
     * @param message [推送消息]
     * @return [是否处理了消息]
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message) {
        // Also returns false, so clicks count as unhandled here.
        return false;
    }

}
