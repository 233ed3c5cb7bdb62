// Stand-in for com.github.mikephil.charting.formatter.YAxisValueFormatter of MPAndroidChart, which
// no registry serves: turns a y value into the text of its axis label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
