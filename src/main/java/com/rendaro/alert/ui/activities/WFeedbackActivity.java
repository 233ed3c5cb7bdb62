/*
 * Shows a result screen after a watch alarm is dismissed, comparing the dismiss time with an
 * improvement value passed in the starting intent. onCreate reads three extras, and the text and
 * icons are filled in only once the WatchViewStub has inflated its layout. A touch anywhere on the
 * stub starts a DataSender on the /dismissFeedbackScreenOnWear path and closes the screen. A local
 * broadcast carrying dismiss_feedback_screen closes it as well. The Google API client is built in
 * onCreate, connected in onStart and disconnected in onStop, and its callbacks only log.
 */
package com.rendaro.alert.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.rendaro.alert.R;
import com.rendaro.alert.background.wear.DataSender;
import com.rendaro.alert.utils.WDateUtils;

import java.io.File;

public class WFeedbackActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    private static final String LOG_TAG = WFeedbackActivity.class.getSimpleName();
    private GoogleApiClient mGoogleApiClient;
    private LocalWearMessageReceiver mLocalWearMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Adds the wake and show-over-lock flags once the content view is set, so the result is
        // visible when the device is locked.
        configureWindowSettings();
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        Intent intent = getIntent();
        // Both times default to -1 when the extra is absent, so a missing IMPROVEMENT_TIME falls
        // through to the last, "worse" branch of initializeViews.
        final long improvementTime = intent.getLongExtra("IMPROVEMENT_TIME", -1);
        final long dismissTime = intent.getLongExtra("DISMISS_TIME", -1);
        final boolean isRecord = intent.getBooleanExtra("IS_RECORD",false);

        // Views inside the stub exist only after inflation, so filling them waits for this
        // listener, and the extras are captured as finals for it.
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_feedback_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                initializeViews(stub, improvementTime, dismissTime, isRecord);
            }
        });

        mLocalWearMessageReceiver = new LocalWearMessageReceiver();
        // Registered for the activity's whole life and removed in onDestroy; the receiver reacts
        // only to its own boolean extra.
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
        // Disconnects only a live client; a client that never connected is left as it is.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalWearMessageReceiver);
    }

    private void initializeViews(WatchViewStub watchViewStub, long improvementTime, long dismissTime, boolean isRecord) {
        Resources res = getResources();
        Log.i(LOG_TAG,"The dismiss time = " + dismissTime);
        Log.i(LOG_TAG,"The improvement time = " + improvementTime);
        // construct background image
        ImageView backgroundImageView = (ImageView)findViewById(R.id.feedback_image_view);
        // Reads lock_image.png from the root of external storage; if it cannot be decoded, the
        // drawable is null and the view shows no image.
        Drawable backgroundDrawable = Drawable.createFromPath(Environment.getExternalStorageDirectory()
                + File.separator
                + "lock_image.png");
        backgroundImageView.setImageDrawable(backgroundDrawable);
        // bottom feedback text
        TextView bottomText = (TextView)watchViewStub.findViewById(R.id.feedback_bottom_text);
        // main top feedback
        TextView improvementTextMain = (TextView)watchViewStub.findViewById(R.id.improvement_text_main);
        // Formatted up front for the two improvement branches; the record and first-time branches
        // format dismissTime instead. Only elements 0 and 1 of the returned array are shown,
        // joined by a space.
        String[] timeString = WDateUtils.timeFormatForStatistics(improvementTime);
        // A record takes precedence over any improvement value. With isRecord false, an
        // improvementTime of 0 shows the first-time text with dismissTime, 42 shows the average
        // text plus "better", and -1 reaches the final branch.
        if (isRecord){
            String[] recordTimeString = WDateUtils.timeFormatForStatistics(dismissTime);
            improvementTextMain.setText(recordTimeString[0] + " " + recordTimeString[1]);
            // The record icon is placed above the text (top slot), as are the arrows below.
            improvementTextMain.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_record,0,0);
            bottomText.setText(res.getString(R.string.feedback_new_record));
        } else
        if (improvementTime == 0) {
            timeString = WDateUtils.timeFormatForStatistics(dismissTime);
            bottomText.setText(res.getString(R.string.feedback_first));
            improvementTextMain.setText(timeString[0] + " " + timeString[1]);
            improvementTextMain.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_arrow_up,0,0);
        } else
        if (improvementTime > 0) {

            bottomText.setText(res.getString(R.string.feedback_average));
            improvementTextMain.setText(timeString[0] + " " + timeString[1] + getString(R.string.feedback_better));
            improvementTextMain.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_arrow_up,0,0);
        } else {
            // This branch leaves bottomText as the layout defined it.
            improvementTextMain.setText(timeString[0] + " " + timeString[1] + getString(R.string.feedback_worse));
            improvementTextMain.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_arrow_down,0,0);
        }
        watchViewStub.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Only ACTION_DOWN is consumed by returning true; every other action returns
                    // false.
                    case MotionEvent.ACTION_DOWN:
                        DataMap dataMap = new DataMap();
                        // The map carries no data; the path alone tells the receiving side that
                        // this screen was dismissed.
                        new DataSender("/dismissFeedbackScreenOnWear", dataMap, mGoogleApiClient).start();
                        finish();
                        return true;
                }
                return false;
            }
        });
    }

    private class LocalWearMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(LOG_TAG, "intent: " + intent);

            // The extra defaults to false, so other ACTION_SEND broadcasts are logged and ignored.
            if (intent.getBooleanExtra("dismiss_feedback_screen", false)) {
                finish();
            }
        }
    }
    private void configureWindowSettings() {
        Window window = getWindow();
        if (window != null) {
            // Lets the window show over the keyguard and dismiss it, then turns the screen on and
            // keeps it on while this activity is shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(LOG_TAG, "onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(LOG_TAG, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(LOG_TAG, "onConnectionFailed");
    }
}
