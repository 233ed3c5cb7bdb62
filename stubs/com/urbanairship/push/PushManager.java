/*
 * Stand-in for Urban Airship's PushManager: keeps the flags and the notification factory it is
 * given, so the host can read them back and hand a PushMessage to the factory as Urban Airship
 * would. The channel id is made up once per instance.
 */
package com.urbanairship.push;

import com.urbanairship.push.notifications.NotificationFactory;

import java.util.UUID;

public class PushManager {

    private final String mChannelId = UUID.randomUUID().toString();
    private boolean mUserNotificationsEnabled;
    private boolean mPushEnabled = true;
    private NotificationFactory mNotificationFactory;

    public void setUserNotificationsEnabled(boolean enabled) {
        mUserNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return mUserNotificationsEnabled;
    }

    public void setPushEnabled(boolean enabled) {
        mPushEnabled = enabled;
    }

    public boolean isPushEnabled() {
        return mPushEnabled;
    }

    public void setNotificationFactory(NotificationFactory factory) {
        mNotificationFactory = factory;
    }

    public NotificationFactory getNotificationFactory() {
        return mNotificationFactory;
    }

    public String getChannelId() {
        return mChannelId;
    }
}
