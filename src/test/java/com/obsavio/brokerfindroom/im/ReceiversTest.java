/*
 * This test checks the manifest entries through Robolectric's shadows. For each action and
 * receiver pair it builds a broadcast limited to this app's package, asserts the named receiver
 * class is among those registered for it, sends the broadcast and drains the main looper. The
 * activity started by the notification-click broadcast must resolve to the conversation list
 * screen. Finally, the push service action must resolve to PushService, which is then created,
 * started once and destroyed.
 */
package com.obsavio.brokerfindroom.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obsavio.brokerfindroom.ui.activity.MessageWeChatListActivity;
import com.obsavio.brokerfindroom.utils.jiguang.PushService;
import com.obsavio.brokerfindroom.wx.AppRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The receivers and the push service the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @Test
    public void broadcastsReachTheirReceiversAndThePushServiceStarts() {
        Application app = RuntimeEnvironment.getApplication();
        String[][] routes = {
                {"com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP", AppRegister.class.getName()},
                {"io.rong.push.intent.MESSAGE_ARRIVED", IMNotificationReceiver.class.getName()},
                {"io.rong.push.intent.MESSAGE_CLICKED", IMNotificationReceiver.class.getName()},
        };
        for (String[] route : routes) {
            // setPackage confines the broadcast to this app's own receivers.
            Intent broadcast = new Intent(route[0]).setPackage(app.getPackageName());
            // (WXManager also listens for WeChat's broadcast while the app runs.)
            assertTrue(route[0], shadowOf(app).getReceiversForIntent(broadcast).stream()
                    .anyMatch(receiver -> receiver.getClass().getName().equals(route[1])));
            app.sendBroadcast(broadcast);
            // Idling the main looper runs the receivers before the next route is checked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the tapped notification, left to the chat service, opens the conversation list
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The started intent is resolved through the package manager, so the check covers how it
        // resolves, not only its explicit component.
        assertEquals(MessageWeChatListActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        Intent start = new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName());
        assertEquals(PushService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
        // The service is created, given one start command with id 1 and destroyed, and none of
        // these calls may throw.
        Robolectric.buildService(PushService.class, start).create().startCommand(0, 1).destroy();
    }
}
