/*
 * Fills a horizontal LinearLayout, inflated from XML, with seven ProfileDayOfWeek columns titled
 * from a Monday-first days array, and sets each column's time from a millisecond value.
 */
package com.rendaro.alert.ui.views.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.rendaro.alert.R;
import com.rendaro.alert.utils.CalendarUtil;

public class ProfileWeekLayout extends LinearLayout {

    private ProfileDayOfWeek[] mDays;

    public ProfileWeekLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        if (!isInEditMode()) {
            String[] daysTitle = getResources().getStringArray(R.array.days_of_week_monday);

            // Exactly seven columns, so the string array must hold at least seven titles; only
            // index 6 is marked last and gets no divider.
            mDays = new ProfileDayOfWeek[7];
            for (int i = 0; i < mDays.length; i++) {
                mDays[i] = new ProfileDayOfWeek(context, daysTitle[i], i == 6);

                // Width 0 with equal weight 0.2 splits the row's width equally among the seven
                // columns.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f);
                mDays[i].setLayoutParams(params);

                addView(mDays[i]);
            }
        }
    }

    public void setTimeText(int textViewIndex, double time) {

        String timeText = String.valueOf(time);
        // NaN is detected by its string form and passed as an empty string, which the column shows
        // as "-"; any other value is truncated to long milliseconds and formatted as 24-hour time.
        // textViewIndex must be in 0 to 6.
        mDays[textViewIndex].setTextTime((timeText.equals("NaN") ? "" : CalendarUtil.timeMillisToString24hFormat((long) time)));
    }
}
