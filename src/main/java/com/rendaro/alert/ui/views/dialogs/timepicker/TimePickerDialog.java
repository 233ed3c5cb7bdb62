package com.rendaro.alert.ui.views.dialogs.timepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog that picks an hour and a minute. OK hands them to the OnTimeSetListener; Cancel and
 * back close it without a call.
 */
public class TimePickerDialog extends AlertDialog {

    public interface OnTimeSetListener {
        /**
         * @param view the picker
         * @param hourOfDay 0 to 23
         * @param minute 0 to 59
         */
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private final RadialPickerLayout mPicker;
    private final OnTimeSetListener mCallback;

    /**
     * @param hourOfDay the hour shown first, 0 to 23
     * @param minute the minute shown first
     * @param is24HourMode whether the picker shows 24 hours or 12 with AM/PM
     */
    @SuppressWarnings("deprecation") // setCurrentHour/Minute: the only ones before API 23.
    public TimePickerDialog(Context context, OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        super(context);
        mCallback = callback;

        mPicker = new RadialPickerLayout(getContext());
        mPicker.setIs24HourView(is24HourMode);
        mPicker.setCurrentHour(hourOfDay);
        mPicker.setCurrentMinute(minute);
        setView(mPicker);

        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifyTimeSet();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    @SuppressWarnings("deprecation")
    private void notifyTimeSet() {
        if (mCallback != null) {
            // Takes over a value still being typed into the picker.
            mPicker.clearFocus();
            mCallback.onTimeSet(mPicker, mPicker.getCurrentHour(), mPicker.getCurrentMinute());
        }
    }
}
