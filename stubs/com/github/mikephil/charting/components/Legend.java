// Stand-in for com.github.mikephil.charting.components.Legend of MPAndroidChart, which no registry
// serves. The stand-in LineChart draws no legend; the switch is kept.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
