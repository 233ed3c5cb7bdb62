/*
 * Checks that the notification factory installed on the push manager turns a push message's alert
 * into a notification. The notification must be titled with the app name and carry the alert in
 * both its text and big-text extras. Its content intent must be an activity intent that opens
 * HomeActivity.
 */
package com.rendaro.alert.notifications.ua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.R;
import com.rendaro.alert.ui.activities.HomeActivity;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.NotificationFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * P19: a push message handed to the factory the Application set on Urban Airship becomes a
 * notification with the message's text; a tap on it opens Home.
 */
@RunWith(AppTestRunner.class)
public class UrbanAirshipNotificationFactoryTest {

    @Test
    public void pushMessageIsShownWithItsText() {
        Application app = RuntimeEnvironment.getApplication();
        // The factory is read back from the SDK, so the type check fails if the Application
        // installed a different factory or none.
        NotificationFactory factory = UAirship.shared().getPushManager().getNotificationFactory();
        assertTrue(factory instanceof UrbanAirshipNotificationFactory);
        Bundle extras = new Bundle();
        extras.putString(PushMessage.EXTRA_ALERT, "New themes are waiting for you");
        PushMessage message = new PushMessage(extras);

        // Urban Airship's part: the factory builds the notification, the SDK posts it.
        int id = factory.getNextId(message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, factory.createNotification(message, id));

        Notification notification = shadowOf(manager).getNotification(id);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New themes are waiting for you", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("New themes are waiting for you", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // A tap opens Home.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
    }
}
