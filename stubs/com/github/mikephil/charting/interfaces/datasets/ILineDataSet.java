// Stand-in for com.github.mikephil.charting.interfaces.datasets.ILineDataSet of MPAndroidChart,
// which no registry serves: what LineChart reads from a data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getEntries();

    LineDataSet.Mode getMode();

    float getCubicIntensity();

    float getLineWidth();

    int getColor();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();
}
