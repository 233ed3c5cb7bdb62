// Stand-in for com.github.mikephil.charting.components.YAxis of MPAndroidChart, which no registry
// serves: the y range of a chart and the look of its labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART,
        INSIDE_CHART
    }

    private boolean mCustomMin;
    private float mAxisMinValue;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mDrawTopYLabelEntry = true;
    private static final float SPACE_TOP = 10f;
    private float mSpaceBottom = 10f;
    private YAxisValueFormatter mValueFormatter;

    // The range computed from the data by calculate().
    private float mMinimum;
    private float mMaximum = 1f;

    public void setAxisMinValue(float min) {
        mCustomMin = true;
        mAxisMinValue = min;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void setDrawTopYLabelEntry(boolean draw) {
        mDrawTopYLabelEntry = draw;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    /** Space below the lowest value, in percent of the data's range; unused with a set minimum. */
    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public YAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /** The stand-in has no limit lines to remove. */
    public void removeAllLimitLines() {
    }

    /** Sets the axis range from the data's smallest and largest value. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomMin ? mAxisMinValue : dataMin;
        float max = Math.max(dataMax, min);
        float range = max - min;
        if (range == 0f) {
            range = 1f;
        }
        mMinimum = mCustomMin ? min : min - range * mSpaceBottom / 100f;
        mMaximum = max + range * SPACE_TOP / 100f;
    }

    public float getAxisMinimum() {
        return mMinimum;
    }

    public float getAxisMaximum() {
        return mMaximum;
    }
}
