/*
 * Shows a seek bar for picking a goal length in whole seconds, starting from the stored goal, and
 * passes the chosen value in milliseconds to an abstract hook. The seek bar listener keeps a
 * minutes readout and a zero-padded seconds readout in step with the bar. The constructor shows
 * the dialog immediately.
 */
package com.rendaro.alert.ui.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import com.rendaro.alert.R;
import com.rendaro.alert.storage.SharedPreferencesWrapper;
import com.rendaro.alert.ui.views.typeface.TypefaceTextView;

public abstract class SetGoalDialog extends Dialog {

    /**
     * This is the fraction of the stored goal offered when a smaller goal is suggested, so a 100 s
     * goal becomes 90 s.
     */
    private static final double SUGGESTED_GOAL_PERCENT = 0.9;
    private TypefaceTextView mGoalMinutes;
    private TypefaceTextView mGoalSeconds;

    public SetGoalDialog(Context context, boolean suggestSmallerGoal) {
        super(context);

        initializeViews(context, suggestSmallerGoal);
    }

    private void initializeViews(Context context, boolean suggestSmallerGoal) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_set_goal);

        mGoalMinutes = (TypefaceTextView) findViewById(R.id.dialog_set_goal_minutes);
        mGoalSeconds = (TypefaceTextView) findViewById(R.id.dialog_set_goal_seconds);

        int goalSeconds;
        boolean isGoalSet = SharedPreferencesWrapper.isGoalSet();

        if (isGoalSet) {
            // The stored goal is in milliseconds, so 100000 ms becomes 100 s. Without a stored
            // goal the dialog starts at 60 s.
            goalSeconds = (int) (SharedPreferencesWrapper.getGoal() / DateUtils.SECOND_IN_MILLIS);
        } else {
            goalSeconds = 60;
        }

        // Shrinking applies only to a stored goal and never to the 60 s default.
        if (isGoalSet && suggestSmallerGoal) {
            goalSeconds = (int) (SUGGESTED_GOAL_PERCENT * goalSeconds); // smaller
        }

        final SeekBar secondsSeekBar = (SeekBar) findViewById(R.id.dialog_set_goal_seek_bar_second);

        secondsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setGoalText(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // setProgress notifies the listener only when the value actually changes, so the readout
        // is also set directly.
        secondsSeekBar.setProgress(goalSeconds);
        setGoalText(goalSeconds);

        findViewById(R.id.dialog_set_goal_set_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multiplying by the long constant keeps the product a long, so 90 s gives 90000
                // ms.
                long goalMillis = secondsSeekBar.getProgress() * DateUtils.SECOND_IN_MILLIS;
                onSetGoalClicked(goalMillis);
            }
        });


        findViewById(R.id.dialog_set_goal_set_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });

        show();
    }

    private void setGoalText(int progress) {
        // Splits total seconds into minutes and leftover seconds: 125 gives 2 and 5, shown as "2"
        // and "05".
        int minutes = progress / 60;
        mGoalMinutes.setText(Integer.toString(minutes));

        int seconds = progress - minutes * 60;
        mGoalSeconds.setText(seconds < 10 ? "0" + seconds : "" + seconds);
    }

    public abstract void onSetGoalClicked(long goalValue);

    public abstract void onCancelClicked();
}
