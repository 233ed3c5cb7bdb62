// Stand-in for com.github.mikephil.charting.data.LineData of MPAndroidChart, which no registry
// serves: the x labels and the data sets of a LineChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<String> mXVals;
    private final List<ILineDataSet> mDataSets;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        mXVals = xVals != null ? xVals : new ArrayList<String>();
        mDataSets = dataSets != null ? dataSets : new ArrayList<ILineDataSet>();
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }
}
