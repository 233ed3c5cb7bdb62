/*
 * Lets the user set a snooze count limit with a slider and returns it in COUNT_EXTRA when Save is
 * pressed. When an Alarm arrives in ALARM_EXTRA, the slider starts at that alarm's current limit;
 * otherwise it starts at 0. The slider listener keeps mSnoozeCount and the label in step, and the
 * Save handler reads mSnoozeCount. Cancel finishes without a result.
 */
package com.rendaro.alert.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendaro.alert.R;
import com.rendaro.alert.model.Alarm;

public class WSetSnoozeActivity extends Activity {

    private static final String DEFAULT_SNOOZE_COUNT = "0";

    private TextView mSnoozeCountText;

    private Alarm mAlarm;
    /**
     * Set only when an alarm was passed in; it guards the read of mAlarm in initializeViews.
     */
    private boolean isEditingAlarm;
    private int mSnoozeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_snooze);

        // Without ALARM_EXTRA, mAlarm stays null and the screen acts as a fresh setting starting
        // from 0.
        if (getIntent() != null && getIntent().hasExtra("ALARM_EXTRA")) {
            isEditingAlarm = true;
            mAlarm = getIntent().getParcelableExtra("ALARM_EXTRA");
        }

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_set_snooze_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                initializeViews(stub);
            }
        });
    }

    /**
     * Runs from the stub callback, so the views it looks up already exist.
     */
    private void initializeViews(final WatchViewStub stub) {
        mSnoozeCountText = (TextView) stub.findViewById(R.id.snooze_count_text);
        mSnoozeCountText.setText(DEFAULT_SNOOZE_COUNT);

        SeekBar snoozeCountSeekBar = (SeekBar) stub.findViewById(R.id.snooze_count_slider);
        snoozeCountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSnoozeCountText.setText(String.valueOf(progress));
                mSnoozeCount = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        snoozeCountSeekBar.setProgress(0);

        if (isEditingAlarm) {
            // The count is assigned directly as well because setProgress to the slider's current
            // value does not call the listener; for example, a limit of 0 leaves the slider
            // unchanged.
            mSnoozeCount = mAlarm.getSnoozeCountLimit();
            snoozeCountSeekBar.setProgress(mSnoozeCount);
        }

        stub.findViewById(R.id.set_snooze_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent snoozeIntent = new Intent();
                snoozeIntent.putExtra("COUNT_EXTRA", mSnoozeCount);

                // The chosen count travels in COUNT_EXTRA.
                setResult(RESULT_OK, snoozeIntent);
                finish();
            }
        });

        stub.findViewById(R.id.set_snooze_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no setResult call, the caller receives RESULT_CANCELED and no data.
                finish();
            }
        });
    }
}
