/*
 * Handles data items that the paired device changes, choosing the work by each item's URI path.
 * Request paths are answered by turning the stored alarms or themes into JSON with Gson and
 * sending it back through DataSender.send, which connects a client of its own on a thread of its
 * own. Alarm change and delete paths update the system alarm schedule and the local store. The
 * lock screen, snooze and feedback paths become local ACTION_SEND broadcasts that carry a boolean
 * extra. A client must connect before any event is handled.
 */
package com.rendaro.alert.background.wear;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.gson.Gson;
import com.rendaro.alert.background.alarm.SystemAlarmRepository;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.utils.CalendarUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * DataAPI listener that handles the data items changed by the wearable and answers its requests
 */
public class WearListenerService extends WearableListenerService {

    /**
     * Receive callbacks when DataItems was changed.
     *
     * @param dataEvents dataitem changes
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

        // Frozen copies are taken so the events can still be read after the buffer is released.
        List<DataEvent> events = FreezableUtils
                .freezeIterable(dataEvents);

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder( this )
                .addApi( Wearable.API )
                .build();

        // The wait is capped at 300 ms; if the client does not connect in that time, the method
        // returns and every event in this batch is dropped.
        ConnectionResult connectionResult = googleApiClient.blockingConnect(300, TimeUnit.MILLISECONDS);

        if (!connectionResult.isSuccess()) {
            Log.e("WearListenerService", "Failed to connect .");
            return;
        }

        for (DataEvent event : events) {


            // Only the path picks the handler below, and any path not listed falls to default and
            // is ignored.
            String path = event.getDataItem().getUri().getPath();

            Log.i("WearListenerService", "Path on phone = " + path);

            switch (path) {
                case "/getAlarmsToWear": {

                    DataMap dataMap = new DataMap();

                    Gson gson = new Gson();
                    // The whole alarm list goes out as one JSON string under "json", and the reply
                    // is sent on its own path, "/sendAlarmsToWear".
                    String json = gson.toJson(DataManager.getSharedInstance(this).getAlarms());
                    dataMap.putString("json", json);

                    DataSender.send(this, "/sendAlarmsToWear", dataMap);

                    break;
                }
                case "/getThemesListToWear":{

                    DataMap dataMap = new DataMap();

                    Gson gson = new Gson();
                    String jsonTheme = gson.toJson(DataManager.getSharedInstance(this).getThemes());
                    dataMap.putString("themes_json", jsonTheme);

                    DataSender.send(this, "/sendThemesListToWear", dataMap);

                    break;
                }
                case "/sendAlarmsToPhone": {

                    DataMap dataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();

                    Gson gson = new Gson();
                    // The alarm comes as a JSON string under "WEAR_ALARM" and is rebuilt as a full
                    // Alarm before it is matched against the stored ones.
                    Alarm alarm = gson.fromJson(dataMap.getString("WEAR_ALARM"), Alarm.class);
                    checkForAlarmChange(alarm);

                    break;
                }
                case "/wearDelete": {

                    DataMap dataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();

                    Gson gson = new Gson();
                    Alarm deletedAlarm = gson.fromJson(dataMap.getString("deleted_alarm"), Alarm.class);

                    // An active alarm is disarmed before it is deleted from storage.
                    if (deletedAlarm.isActive()) {
                        SystemAlarmRepository.sharedInstance(this).cancel(deletedAlarm);
                    }
                    // The alarm is deleted using the object rebuilt from JSON, and only then is
                    // the list refresh broadcast, so listeners reload data without it.
                    RedBullAlertApplication.sDataManager.delete(deletedAlarm);

                    // Every broadcast here uses ACTION_SEND, so receivers can tell them apart only
                    // by their boolean extras.
                    Intent iAlarmDeleted = new Intent(Intent.ACTION_SEND);
                    iAlarmDeleted.putExtra("com.rendaro.alert.action_refresh_alarm_list", true);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(iAlarmDeleted);

                    break;
                }

                case "/dismissLockscreenOnPhone": {

                    Intent iDismissLockScreen = new Intent(Intent.ACTION_SEND);
                    iDismissLockScreen.putExtra("com.rendaro.alert.dismiss_lockscreen", true);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(iDismissLockScreen);
                    break;
                }
                case "/snoozeLockscreenOnPhone": {

                    DataMap dataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();

                    // The snooze time is passed on unchanged in the broadcast; this service does
                    // not check it or use it itself.
                    int snoozeTime = dataMap.getInt("snooze_time");

                    Intent iSnoozeLockScreen = new Intent(Intent.ACTION_SEND);
                    iSnoozeLockScreen.putExtra("com.rendaro.alert.snooze_lockscreen", true);
                    iSnoozeLockScreen.putExtra("com.rendaro.alert.snooze_time", snoozeTime);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(iSnoozeLockScreen);

                    break;
                }
                case "/dismissFeedbackScreenOnWear": {

                    Intent iDismissFeedbackScreen = new Intent(Intent.ACTION_SEND);
                    iDismissFeedbackScreen.putExtra("com.rendaro.alert.dismiss_feedback_screen", true);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(iDismissFeedbackScreen);

                    break;
                }
                default:
                    break;
            }

        }
        googleApiClient.disconnect();

    }

    /**
     * Matches the incoming alarm to stored alarms by id. For a match, an active alarm gets a new
     * time (calculateRepeatingAlarmTime if repeating, otherwise calculateAlarmTime from its own
     * time) and is scheduled, and an inactive one is cancelled. For example, with stored ids 3 and
     * 7, an inactive alarm 7 is cancelled, while an active alarm 9 finds no match and is scheduled
     * with its time as received.
     */
    private void checkForAlarmChange(Alarm alarmChange) {

        boolean isAlarmNew = true;
        List<Alarm> alarmList = DataManager.getSharedInstance(this).getAlarms();
        // With no stored alarms, no id can match, so an active alarm is scheduled here with its
        // time unchanged.
        if (alarmList.size() > 0) {

            for (int i = 0; i < alarmList.size(); i++) {

                // if the alarms ID are equal
                if (alarmList.get(i).getId() == alarmChange.getId()) {
                    isAlarmNew = false;
                    if (alarmChange.isActive()) {
                        if (alarmChange.isRepeating()) {
                            alarmChange.setTime(CalendarUtil.calculateRepeatingAlarmTime(alarmChange));
                        } else {
                            alarmChange.setTime(CalendarUtil.calculateAlarmTime(alarmChange.getTime()));
                        }
                        SystemAlarmRepository.sharedInstance(this).add(alarmChange);
                    } else {
                        SystemAlarmRepository.sharedInstance(this).cancel(alarmChange);
                    }
                }
            }
        } else {
            if (alarmChange.isActive()) {
                SystemAlarmRepository.sharedInstance(this).add(alarmChange);
            }
        }

        // Alarms with no match are scheduled with the time sent by the other device, which is not
        // recalculated first.
        if (isAlarmNew) {

            if (alarmChange.isActive()) {
                SystemAlarmRepository.sharedInstance(this).add(alarmChange);
            }

        }

        // Add or update the alarm to local data store.
        DataManager.getSharedInstance(this).update(alarmChange);

        // The broadcast goes out after the store update, so listeners that reload the alarms see
        // the change.
        Intent iAlarmActivated = new Intent(Intent.ACTION_SEND);
        iAlarmActivated.putExtra("com.rendaro.alert.alarm_activated", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(iAlarmActivated);
    }

}
