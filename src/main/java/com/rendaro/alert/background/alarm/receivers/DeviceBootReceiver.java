package com.rendaro.alert.background.alarm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendaro.alert.background.alarm.SystemAlarmRepository;
import com.rendaro.alert.data.DataManager;

/**
 * The purpose of this receiver is to reschedule all alarms in case of
 * User reboot a device.
 */
public class DeviceBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // System alarms do not survive a reboot, so every stored alarm is scheduled again.
        SystemAlarmRepository //
                .sharedInstance(context) //
                .reset(DataManager.getSharedInstance(context).getAlarms());
    }
}
