/*
 * Builds the system notification shown for each incoming push. The title is the app name, the text
 * is the push alert in both collapsed and expanded form, and the notification vibrates and cancels
 * itself when tapped. A tap opens HomeActivity, and getNextId takes a fresh id from the library's
 * generator for each push rather than reusing one.
 */
package com.rendaro.alert.notifications.ua;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.rendaro.alert.R;
import com.rendaro.alert.ui.activities.HomeActivity;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.NotificationFactory;
import com.urbanairship.util.NotificationIDGenerator;

public class UrbanAirshipNotificationFactory extends NotificationFactory {

    private static final int VIBRATE_TIME = 1000;

    public UrbanAirshipNotificationFactory(Context context) {
        super(context);
    }

    @Override
    public Notification createNotification(PushMessage pushMessage, int notificationId) {
        // The vibrate pattern {1000, 1000} waits 1000 ms and then vibrates for 1000 ms.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext())
                .setContentTitle(getContext().getResources().getString(R.string.app_name))
                .setContentText(pushMessage.getAlert())
                .setSmallIcon(R.drawable.ic_stat_notify_alarm)
                .setColor(getContext().getResources().getColor(R.color.redbull_blue_dark))
                .setAutoCancel(true)
                .setVibrate(new long[] {VIBRATE_TIME, VIBRATE_TIME});

        Intent newIntent = new Intent(getContext(), HomeActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every push share one PendingIntent that is
        // updated in place; the intent has no extras, so every push opens the same screen.
        builder.setContentIntent(PendingIntent.getActivity(getContext(), 0, newIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));

        // Big text shows the whole alert when the notification is expanded, not just the single
        // collapsed line.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(pushMessage.getAlert());
        builder.setStyle(style);

        return builder.build();
    }

    @Override
    public int getNextId(PushMessage pushMessage) {
        // A new id per push keeps several pushes side by side instead of each replacing the
        // previous one.
        return NotificationIDGenerator.nextID();
    }
}
