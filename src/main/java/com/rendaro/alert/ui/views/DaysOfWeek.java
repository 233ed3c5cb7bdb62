/*
 * A row of seven day cells that shows, and can also edit, the weekdays on which an alarm repeats.
 * initializeViews reads the padding, the fonts and a clickable flag from XML attributes, then
 * builds the cells in Monday-first order with titles from a string array. In the layout preview
 * this step is skipped and no cells exist. setAlarm checks each cell from the alarm's day map.
 * When the row is clickable, a tap toggles a cell and reports the matching Calendar day constant
 * to the listener.
 */
package com.rendaro.alert.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.rendaro.alert.R;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.utils.TypeFaceManager;

import java.util.Calendar;

public class DaysOfWeek extends LinearLayout {
    /**
     * These arrays map a cell's position i to a Calendar day constant; index 0 is Monday here and
     * Sunday in the other array.
     */
    private static final int[] sDayCodeMonday={Calendar.MONDAY,Calendar.TUESDAY,Calendar.WEDNESDAY,Calendar.THURSDAY,
            Calendar.FRIDAY,Calendar.SATURDAY,Calendar.SUNDAY};
    private static final int[] sDayCodeSunday={Calendar.SUNDAY,Calendar.MONDAY,Calendar.TUESDAY,Calendar.WEDNESDAY,
            Calendar.THURSDAY,Calendar.FRIDAY,Calendar.SATURDAY};
    private CustomDayView [] days;
    // Listener for rules changes
    private DaysOfWeekListener mListener;
    /**
     * Final and true, so setAlarm always looks days up through the Monday-first array, which
     * matches the click handler and the order of the title array.
     */
    private final boolean isEuropean = true;

    public DaysOfWeek(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) initializeViews(context, attrs);
    }

    public DaysOfWeek(Context context) {
        super(context, null);
        if (!isInEditMode()) initializeViews(context, null);
    }

    /**
     * Initializes the custom view
     */
    private void initializeViews(Context context, AttributeSet attrs) {
        Typeface robotoRegular = null;
        Typeface robotoBold = null;

        boolean isClickable = false;
        int innerPaddingSmall = 0;

        final TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.DaysOfWeek);
        if (attr != null) {
            try {
                // Indices into R.styleable.DaysOfWeek: padding, regular font, bold font. A font
                // that is not given stays null, and the cells keep their typeface.
                innerPaddingSmall = attr.getDimensionPixelSize(R.styleable.DaysOfWeek_innerPaddingSmall, 0);
                robotoRegular = attr.hasValue(R.styleable.DaysOfWeek_dayFontRegular) ? TypeFaceManager.get(context, attr.getString(R.styleable.DaysOfWeek_dayFontRegular)) : null;
                robotoBold = attr.hasValue(R.styleable.DaysOfWeek_dayFontBold) ? TypeFaceManager.get(context, attr.getString(R.styleable.DaysOfWeek_dayFontBold)) : null;

                // The flag is read from the raw attribute set by namespace and name, not from the
                // styled array, and it is false when no attributes are given.
                isClickable = attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "i_clickable", false);
            } finally {
                attr.recycle();
            }
        }
        // The array must hold at least seven titles, one for each cell in Monday-first order.
        String[] daysTitle=context.getResources().getStringArray(R.array.days_of_week_monday);
        days=new CustomDayView[7];
        for (int i=0; i<days.length; i++) {
            days[i] = new CustomDayView(context, robotoBold, robotoRegular, innerPaddingSmall);
            // The tag stores the cell's index so the click handler can find both the cell and its
            // day code; for example, a tap on tag 2 toggles that cell and reports
            // Calendar.WEDNESDAY.
            days[i].setTag(i);
            if (isClickable)
                days[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer) v.getTag();
                        days[index].setChecked(!days[index].getChecked());
                        if (mListener != null){
                            mListener.onDayStateChanged(sDayCodeMonday[index],days[index].getChecked());
                        }
                    }
                });
            days[i].setText(daysTitle[i]);
            addView(days[i]);
        }
    }

    private boolean isEuropean(){
        return isEuropean;
    }

    public void setAlarm(Alarm alarm) {
        for(int i=0;i<days.length;i++){
            // getDaysToRepeat is keyed by Calendar day constants; a day missing from the map gives
            // null and shows as unchecked.
            Boolean isEnabled = alarm.getDaysToRepeat().get(isEuropean() ? sDayCodeMonday[i] : sDayCodeSunday[i]);
            if(isEnabled != null){
                // setChecked does not call the listener, so loading an alarm reports no changes.
                days[i].setChecked(isEnabled);
            }else {
                days[i].setChecked(false);
            }
        }
    }

    public void setListener(DaysOfWeekListener listener) {
        mListener = listener;
    }
    // Listener for alarm rules changes
    public interface DaysOfWeekListener{
        void onDayStateChanged(int dayOfWeek, boolean isChecked);
    }
}
