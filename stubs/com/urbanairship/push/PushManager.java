/*
 * Stand-in for Urban Airship's PushManager: keeps the notification factory it is given, so the
 * host can hand a PushMessage to it as Urban Airship would, and keeps the push flags across starts,
 * as the SDK does, in private preferences of its own. The channel id is made up once per instance.
 */
package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.urbanairship.push.notifications.NotificationFactory;

import java.util.UUID;

public class PushManager {

    private static final String PREFERENCES = "com.urbanairship.push";
    private static final String USER_NOTIFICATIONS_ENABLED = "user_notifications_enabled";
    private static final String PUSH_ENABLED = "push_enabled";

    private final String mChannelId = UUID.randomUUID().toString();
    private final SharedPreferences mPreferences;
    private NotificationFactory mNotificationFactory;

    public PushManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(USER_NOTIFICATIONS_ENABLED, enabled).apply();
    }

    public boolean getUserNotificationsEnabled() {
        return mPreferences.getBoolean(USER_NOTIFICATIONS_ENABLED, false);
    }

    public void setPushEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(PUSH_ENABLED, enabled).apply();
    }

    public boolean isPushEnabled() {
        return mPreferences.getBoolean(PUSH_ENABLED, true);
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
