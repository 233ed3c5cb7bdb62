/*
 * Receives Wearable data-layer events on the watch and turns them into local broadcasts or
 * activity starts. Connect and disconnect events from any peer not named "cloud" become a
 * connect_happened broadcast carrying true or false. onDataChanged freezes the event buffer,
 * connects a short-lived GoogleApiClient, then dispatches each event by the path of its data item.
 * Lists and dismiss signals go out as local ACTION_SEND broadcasts, while the lock screen and
 * feedback screen are started directly. Every broadcast shares that one action, so receivers can
 * tell them apart only by their extras.
 */
package com.rendaro.alert.background.wear;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.gson.Gson;
import com.rendaro.alert.constants.WConstants;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.ui.activities.WFeedbackActivity;
import com.rendaro.alert.ui.activities.WLockScreenActivity;
import com.rendaro.alert.utils.WWearUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WWearListenerService extends WearableListenerService  {
    private static final String LOG_TAG = WWearListenerService.class.getSimpleName();

    @Override
    public void onPeerDisconnected(Node peer) {
        super.onPeerDisconnected(peer);
        // Peers named "cloud" are skipped, so only other nodes raise a connection broadcast.
        if(!peer.getDisplayName().equals("cloud")){
            handleConnectionEvents(false);
        }
    }

    @Override
    public void onPeerConnected(Node peer) {
        super.onPeerConnected(peer);
        if(!peer.getDisplayName().equals("cloud")){
            handleConnectionEvents(true);
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

        // The event buffer is only valid during this callback, so the events are frozen into a
        // list that still holds them after the blocking connect below.
        final List events = FreezableUtils.freezeIterable(dataEvents);

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();

        // This blocks the callback for up to 300 ms. If the connect fails, the method returns and
        // every event in this batch goes unhandled.
        ConnectionResult connectionResult =
                googleApiClient.blockingConnect(300, TimeUnit.MILLISECONDS);

        if (!connectionResult.isSuccess()) {
            Log.e("WearListenerService", "Failed to connect .");
            return;
        }

        if(events.size() > 0) {
            for(Object object:events){
                DataEvent singleEvent = (DataEvent)object;
                String path = singleEvent.getDataItem().getUri().getPath();
                Log.d(LOG_TAG,"WEARABLE path : " + path);
                // Paths not listed here match no case and are ignored.
                switch (path) {
                    // The alarm list arrives as JSON under "json" and is forwarded unparsed as
                    // "alarmList". The boolean extra marks the broadcast as an alarm list.
                    case "/sendAlarmsToWear":
                        DataMapItem mapItemAlarm = DataMapItem.fromDataItem(singleEvent.getDataItem());
                        String json = mapItemAlarm.getDataMap().getString("json");
                        Intent alarmListIntent = new Intent();
                        alarmListIntent.setAction(Intent.ACTION_SEND);
                        alarmListIntent.putExtra("com.rendaro.alert.intent_extra_alarm_list", true);
                        alarmListIntent.putExtra("alarmList", json);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(alarmListIntent);
                        break;
                    // Same pattern as the alarm list: the themes JSON under "themes_json" is
                    // forwarded as "themesList", marked by its own boolean extra.
                    case "/sendThemesListToWear":
                        DataMapItem mapItemThemes = DataMapItem.fromDataItem(singleEvent.getDataItem());
                        String themesJson = mapItemThemes.getDataMap().getString("themes_json");
                        Intent themesListIntent = new Intent();
                        themesListIntent.setAction(Intent.ACTION_SEND);
                        themesListIntent.putExtra("com.rendaro.alert.intent_extra_themes_list", true);
                        themesListIntent.putExtra("themesList", themesJson);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(themesListIntent);
                        break;
                    case "/alarmEditedOnPhone":
                        // An edit on the phone carries no alarm data. The watch answers with an
                        // empty request on "/getAlarmsToWear" over a client of its own.
                        DataSender.send(this, "/getAlarmsToWear", new DataMap());
                        break;
                    // The alarm is sent as JSON under "current_alarm" and rebuilt with Gson before
                    // it is handed to the lock screen. NEW_TASK is required to start an activity
                    // from a service, and CLEAR_TASK drops any screens already in that task.
                    case "/showLockscreenOnWear":
                        DataMapItem mapItemLock = DataMapItem.fromDataItem(singleEvent.getDataItem());
                        DataMap map = mapItemLock.getDataMap();
                        Intent lockScreenIntent = new Intent(this, WLockScreenActivity.class);
                        Alarm alarm = new Gson().fromJson(map.getString("current_alarm"), Alarm.class);
                        lockScreenIntent.putExtra(WConstants.ALARM_FROM_SERVICE, alarm);
                        lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(lockScreenIntent);
                        break;
                    case "/showLockscreenImageOnWear":
                        DataMapItem mapItemImage = DataMapItem.fromDataItem(singleEvent.getDataItem());
                        DataMap imageMap = mapItemImage.getDataMap();
                        Asset imageAsset = imageMap.getAsset("IMAGE");
                        // The asset is loaded over a client of its own, which the load connects
                        // and disconnects.
                        WWearUtils.loadBitmapFromAsset(imageAsset, new GoogleApiClient.Builder(this).addApi(Wearable.API).build());
                        break;
                    // The data item carries no payload here. Its arrival alone raises the
                    // dismiss_lockscreen flag for whatever screen listens for it.
                    case "/dismissLockscreenOnWear":
                        LocalBroadcastManager.getInstance(this)
                                .sendBroadcast(new Intent(Intent.ACTION_SEND)
                                .putExtra(WConstants.BROADCAST_EXTRA_DISMISS_LOCKSCREEN, true));
                        break;
                    // The lock screen is closed by broadcast first. The feedback screen is then
                    // started with the improvement time, dismiss time and record flag, copied from
                    // the data map under the same keys.
                    case "/sendStatisticsToWear":

                        Intent dismissIntent = new Intent(Intent.ACTION_SEND);
                        dismissIntent.putExtra(WConstants.BROADCAST_EXTRA_DISMISS_LOCKSCREEN, true);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(dismissIntent);

                        DataMapItem mapItemStatistics = DataMapItem.fromDataItem(singleEvent.getDataItem());
                        DataMap statisticsMap = mapItemStatistics.getDataMap();
                        Intent feedbackIntent = new Intent(this, WFeedbackActivity.class);
                        feedbackIntent.putExtra(WConstants.IMPROVEMENT_TIME, statisticsMap.getLong(WConstants.IMPROVEMENT_TIME));
                        feedbackIntent.putExtra(WConstants.DISMISS_TIME, statisticsMap.getLong(WConstants.DISMISS_TIME));
                        feedbackIntent.putExtra(WConstants.IS_RECORD, statisticsMap.getBoolean(WConstants.IS_RECORD));
                        feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(feedbackIntent);
                        break;
                    // Like the lock screen dismissal, this event and the missed alarm below carry
                    // no data and only raise a flag broadcast.
                    case "/dismissFeedbackScreenOnWear":
                            LocalBroadcastManager.getInstance(this)
                                    .sendBroadcast(new Intent(Intent.ACTION_SEND)
                                            .putExtra(WConstants.BROADCAST_EXTRA_DISMISS_FEEDBACK, true));
                        break;
                    case "/missedAlarm":
                        LocalBroadcastManager.getInstance(this)
                                .sendBroadcast(new Intent(Intent.ACTION_SEND)
                                        .putExtra(WConstants.BROADCAST_EXTRA_MISSED_ALARM, true));
                        break;
                }
            }
        }
        // This is reached only after a successful connect. The client is released once all events
        // are dispatched.
        googleApiClient.disconnect();
    }

    /**
     * Sends the connection state under connect_happened, so a listener can react without querying
     * the peers itself.
     */
    private void handleConnectionEvents(boolean connect){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(WConstants.BROADCAST_EXTRA_CONNECT_HAPPENED, connect);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
