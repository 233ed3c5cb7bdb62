package com.rendaro.alert.ui.views.dialogs.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * The view TimePickerDialog picks the hour and minute with, handed to its OnTimeSetListener. It
 * is the platform's TimePicker.
 */
public class RadialPickerLayout extends TimePicker {

    public RadialPickerLayout(Context context) {
        super(context);
    }

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
