// Stand-in for com.github.mikephil.charting.data.LineDataSet of MPAndroidChart, which no registry
// serves: the entries of one line and how it is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    public enum Mode {
        LINEAR,
        CUBIC_BEZIER
    }

    private final List<Entry> mEntries;
    private final String mLabel;
    private Mode mMode = Mode.LINEAR;
    private float mCubicIntensity = 0.2f;
    private float mLineWidth = 1f;
    private int mColor = Color.DKGRAY;
    private boolean mDrawFilled;
    private int mFillColor = Color.DKGRAY;
    private int mFillAlpha = 85;
    private boolean mDrawCircles = true;
    private boolean mDrawValues = true;

    public LineDataSet(List<Entry> entries, String label) {
        mEntries = entries != null ? entries : new ArrayList<Entry>();
        mLabel = label;
    }

    @Override
    public List<Entry> getEntries() {
        return mEntries;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    /** How far the curve's control points reach towards the neighbouring points, 0.05 to 1. */
    public void setCubicIntensity(float intensity) {
        mCubicIntensity = Math.max(0.05f, Math.min(1f, intensity));
    }

    @Override
    public float getCubicIntensity() {
        return mCubicIntensity;
    }

    /** Line width in dp. */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    @Override
    public int getFillColor() {
        return mFillColor;
    }

    /** 0 to 255. */
    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    @Override
    public int getFillAlpha() {
        return mFillAlpha;
    }

    /**
     * The stub stores the circle and value switches but reads neither of them, while
     * MPAndroidChart uses them to decide whether circles and value labels are drawn.
     */
    public void setDrawCircles(boolean drawCircles) {
        mDrawCircles = drawCircles;
    }

    public void setDrawValues(boolean drawValues) {
        mDrawValues = drawValues;
    }
}
