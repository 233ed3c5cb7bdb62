/*
 * Watch alarm screen that wakes and unlocks the display, vibrates until it closes, and offers
 * dismiss and snooze buttons. Each button reports the choice through DataSender before finishing.
 * The alarm in the ALARM_SERVICE extra decides whether snooze is still offered. A local
 * ACTION_SEND broadcast closes the screen when the alarm is dismissed, snoozed or missed
 * elsewhere. A connect_happened of false shows the not-connected label, stops vibrating and closes
 * the screen five seconds later. WStaticWakeLock is taken in onCreate and released in onStop and
 * again in onDestroy.
 */
package com.rendaro.alert.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.rendaro.alert.R;
import com.rendaro.alert.background.WStaticWakeLock;
import com.rendaro.alert.background.wear.DataSender;
import com.rendaro.alert.model.Alarm;

public class WLockScreenActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String LOG_TAG = WLockScreenActivity.class.getSimpleName();
    /**
     * Repeated from index 0, the pattern waits 500 ms, vibrates 500 ms and loops until cancel is
     * called.
     */
    private static final long[] sVibratePattern = new long[]{500, 500};
    private TextView mNotConnectedPlaceholder;
    private LocalWearMessageReceiver mLocalWearMessageReceiver;
    private Vibrator mVibrator;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Stays null when the intent has no ALARM_SERVICE extra, in which case the snooze button stays
     * visible.
     */
    private Alarm mAlarm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wake lock is taken before anything else so the device stays awake while the screen
        // is built.
        WStaticWakeLock.lockOn(this);

        // Window flags are added before the content view is set, so the alarm appears over the
        // lock screen with the display on.
        configureWindowSettings();
        setContentView(R.layout.activity_lock_screen);
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();

        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.vibrate(sVibratePattern, 0);

        Intent intent = getIntent();
        if (intent.hasExtra("ALARM_SERVICE")) {
            mAlarm = intent.getParcelableExtra("ALARM_SERVICE");
        }

        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_lock_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                initializeViews(watchViewStub);
            }
        });

        mLocalWearMessageReceiver = new LocalWearMessageReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalWearMessageReceiver, new IntentFilter(Intent.ACTION_SEND));
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WStaticWakeLock.lockOff();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WStaticWakeLock.lockOff();
        mVibrator.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalWearMessageReceiver);
    }

    private void initializeViews(WatchViewStub watchViewStub) {
        mNotConnectedPlaceholder = (TextView) watchViewStub.findViewById(R.id.not_connected_label);
        LinearLayout linearLayout = (LinearLayout) watchViewStub.findViewById(R.id.lock_screen_container);

        watchViewStub.findViewById(R.id.lock_screen_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataMap dataMap = new DataMap();
                new DataSender("/dismissLockscreenOnPhone", dataMap, mGoogleApiClient).start();
                finish();
            }
        });
        RelativeLayout snoozeButton = (RelativeLayout) watchViewStub.findViewById(R.id.lock_screen_snooze);
        snoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataMap dataMap = new DataMap();
                // The snooze length is the fixed value 10 here, not read from the alarm.
                dataMap.putInt("snooze_time", 10);
                new DataSender("/snoozeLockscreenOnPhone", dataMap, mGoogleApiClient).start();
                finish();
            }
        });

        // Snooze is hidden when the limit is 0 or has been reached. With a limit of 3, a count of
        // 3 hides it and a count of 2 keeps it.
        if (mAlarm != null && (mAlarm.getSnoozeCountLimit() == 0 || mAlarm.getSnoozeCountLimit() == mAlarm.getSnoozeCount())) {
            // With a weight sum of 1, the remaining dismiss button takes the whole row.
            linearLayout.setWeightSum(1.0f);
            snoozeButton.setVisibility(View.GONE);
        }

    }

    private void configureWindowSettings() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.v(LOG_TAG, "onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.v(LOG_TAG, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.v(LOG_TAG, "onConnectionSuspended");
    }

    /**
     * A false argument does nothing; it never hides the label.
     */
    private void showPlaceholder(boolean isShow) {
        if (isShow) {
            mNotConnectedPlaceholder.setVisibility(View.VISIBLE);
            mVibrator.cancel();
            // The Handler posts to the looper of the calling thread, and the screen finishes 5000
            // ms after the label appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 5000L);
        }
    }

    private class LocalWearMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(LOG_TAG, "intent: " + intent);

            // Any of the three extras closes the screen; the finish in onDestroy's path also stops
            // vibration there.
            if (intent.getBooleanExtra("dismiss_lockscreen", false) || intent.getBooleanExtra("snooze_lockscreen", false) || intent.getBooleanExtra("missed_alarm", false)) {
                finish();
            }

            if (intent.hasExtra("connect_happened")) {
                showPlaceholder(!intent.getBooleanExtra("connect_happened", false));
            }
        }
    }
}
