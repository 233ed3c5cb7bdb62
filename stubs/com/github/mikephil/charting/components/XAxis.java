// Stand-in for com.github.mikephil.charting.components.XAxis of MPAndroidChart, which no registry
// serves. The stand-in LineChart draws no x labels; the settings are kept.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    private boolean mAvoidFirstLastClipping;

    public void setAvoidFirstLastClipping(boolean avoid) {
        mAvoidFirstLastClipping = avoid;
    }
}
