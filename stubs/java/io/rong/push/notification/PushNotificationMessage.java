package io.rong.push.notification;

/**
 * Stand-in for RongCloud push's PushNotificationMessage (not served by any registry): a pushed
 * notification; the app reads none of its fields, so it has none here.
 */
public class PushNotificationMessage {
}
