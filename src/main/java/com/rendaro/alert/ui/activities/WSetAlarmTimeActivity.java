/*
 * Lets the user pick an alarm time from a list of quarter-hour slots on a watch and hands the
 * chosen slot back to the calling activity. Once the WatchViewStub has inflated its round or
 * rectangular layout, the list is backed by WEditAlarmListAdapter and opened at a default slot. A
 * tap puts that slot's value in TIME_EXTRA of the result and finishes.
 */
package com.rendaro.alert.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;

import com.rendaro.alert.R;
import com.rendaro.alert.ui.adapters.WEditAlarmListAdapter;

public class WSetAlarmTimeActivity extends Activity {

    /**
     * The adapter's slots run every 15 minutes from midnight, so 32 × 15 = 480 minutes and the
     * list opens on 08:00 on a day with no clock change.
     */
    private static final int DEFAULT_POSITION = 32;

    private WEditAlarmListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_alarm_time);

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_set_time_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                // The round layout is detected by whether a view with this id exists in the
                // inflated content.
                boolean isDisplayRounded = findViewById(R.id.frame_layout_round) != null;
                initializeViews(stub, isDisplayRounded);
            }
        });
    }

    private void initializeViews(final WatchViewStub stub, boolean isDisplayRounded) {
        WearableListView wearableListView = (WearableListView) stub.findViewById(R.id.set_alarm_time_list);
        wearableListView.scrollToPosition(DEFAULT_POSITION);

        mAdapter = new WEditAlarmListAdapter(this, isDisplayRounded);
        wearableListView.setAdapter(mAdapter);

        wearableListView.setClickListener(new WearableListView.ClickListener() {
            @Override
            public void onClick(WearableListView.ViewHolder holder) {
                Intent timeIntent = new Intent();
                // The result is the epoch milliseconds of the chosen slot on the current day.
                timeIntent.putExtra("TIME_EXTRA", mAdapter.getItem(holder.getPosition()));
                setResult(RESULT_OK, timeIntent);
                // Finishing right after setResult returns the chosen slot to the caller.
                finish();
            }

            @Override
            public void onTopEmptyRegionClick() {

            }
        });
    }
}
