// Stand-in for com.github.mikephil.charting.charts.LineChart of MPAndroidChart, which no registry
// serves: a view that draws its data sets as lines (filled when asked) scaled to the data, with
// the left axis's labels from its formatter.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Draws only lines, fills and Y labels; the grid background, description, legend, X axis and entry
 * circles that the library's chart draws are left out, and no touch, zoom or drag input is
 * handled.
 */
public class LineChart extends View {

    private static final int LABEL_INTERVALS = 5;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final SparseArray<Paint> mPaints = new SparseArray<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    private LineData mData;
    private boolean mTouchEnabled = true;
    private boolean mPinchZoom;
    private boolean mDragEnabled = true;
    private boolean mDrawGridBackground = true;
    private String mDescription = "";
    private float mOffsetLeft;
    private float mOffsetTop;
    private float mOffsetRight;
    private float mOffsetBottom;
    // Share of each value drawn, 0 to 1; animateY runs it up.
    private float mPhaseY = 1f;
    private ValueAnimator mAnimator;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Keeps a paint under the caller's key. */
    public void setPaint(Paint paint, int which) {
        // Paints kept here are never read, whereas the library's chart puts such a paint to use
        // for its info text, description or grid background.
        mPaints.put(which, paint);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Space between the view's edges (inside its padding) and the drawing, in pixels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
        invalidate();
    }

    public void setData(LineData data) {
        mData = data;
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry entry : set.getEntries()) {
                    min = Math.min(min, entry.getVal());
                    max = Math.max(max, entry.getVal());
                }
            }
        }
        if (min > max) {
            min = 0f;
            max = 0f;
        }
        mAxisLeft.calculate(min, max);
        mAxisRight.calculate(min, max);
        invalidate();
    }

    /** Grows the values from the bottom to their height over the given time. */
    public void animateY(int durationMillis) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + mOffsetLeft;
        float top = getPaddingTop() + mOffsetTop;
        float right = getWidth() - getPaddingRight() - mOffsetRight;
        float bottom = getHeight() - getPaddingBottom() - mOffsetBottom;
        // With no data nothing is drawn; the library's chart shows its no-data text instead.
        if (mData == null || right <= left || bottom <= top) {
            return;
        }
        int xCount = mData.getXVals().size();
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                xCount = Math.max(xCount, entry.getXIndex() + 1);
            }
        }
        float xScale = (right - left) / Math.max(1, xCount - 1);
        float yMin = mAxisLeft.getAxisMinimum();
        float yScale = (bottom - top) / (mAxisLeft.getAxisMaximum() - yMin);

        for (ILineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            int n = entries.size();
            float[] xs = new float[n];
            float[] ys = new float[n];
            for (int i = 0; i < n; i++) {
                xs[i] = left + entries.get(i).getXIndex() * xScale;
                ys[i] = bottom - (entries.get(i).getVal() * mPhaseY - yMin) * yScale;
            }
            buildPath(set, xs, ys);
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(mPath);
                fill.lineTo(xs[n - 1], bottom);
                fill.lineTo(xs[0], bottom);
                fill.close();
                mFillPaint.setColor(set.getFillColor());
                mFillPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mFillPaint);
            }
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            canvas.drawPath(mPath, mLinePaint);
        }
        drawYLabels(canvas, mAxisLeft, left, top, bottom, true);
        drawYLabels(canvas, mAxisRight, right, top, bottom, false);
    }

    private void buildPath(ILineDataSet set, float[] xs, float[] ys) {
        int n = xs.length;
        mPath.reset();
        mPath.moveTo(xs[0], ys[0]);
        boolean cubic = set.getMode() == LineDataSet.Mode.CUBIC_BEZIER;
        float k = set.getCubicIntensity();
        for (int i = 1; i < n; i++) {
            if (cubic) {
                // Control points follow the slope between each point's neighbours.
                int before = Math.max(i - 2, 0);
                int after = Math.min(i + 1, n - 1);
                float c1x = xs[i - 1] + (xs[i] - xs[before]) * k;
                float c1y = ys[i - 1] + (ys[i] - ys[before]) * k;
                float c2x = xs[i] - (xs[after] - xs[i - 1]) * k;
                float c2y = ys[i] - (ys[after] - ys[i - 1]) * k;
                mPath.cubicTo(c1x, c1y, c2x, c2y, xs[i], ys[i]);
            } else {
                mPath.lineTo(xs[i], ys[i]);
            }
        }
    }

    /** Evenly spaced labels over the axis's range, at the left or the right edge. */
    private void drawYLabels(Canvas canvas, YAxis axis, float edge, float top, float bottom, boolean leftSide) {
        if (!axis.isDrawLabelsEnabled()) {
            return;
        }
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTextSize(Utils.convertDpToPixel(axis.getTextSize()));
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        // Inside the chart the labels lean away from the edge, outside they lean towards it.
        boolean alignLeft = leftSide == inside;
        mLabelPaint.setTextAlign(alignLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float xOffset = Utils.convertDpToPixel(axis.getXOffset());
        float x = alignLeft ? edge + xOffset : edge - xOffset;
        float yOffset = Utils.convertDpToPixel(axis.getYOffset()) + mLabelPaint.getTextSize() / 2f;
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        YAxisValueFormatter formatter = axis.getValueFormatter();
        // Labels always sit at five equal steps of the range; the library's axis places them from
        // its label count and a rounded step.
        int last = axis.isDrawTopYLabelEntryEnabled() ? LABEL_INTERVALS : LABEL_INTERVALS - 1;
        for (int i = 0; i <= last; i++) {
            float value = min + (max - min) * i / LABEL_INTERVALS;
            float y = bottom - (bottom - top) * i / LABEL_INTERVALS;
            String text = formatter != null ? formatter.getFormattedValue(value, axis) : String.valueOf(value);
            canvas.drawText(text, x, y + yOffset, mLabelPaint);
        }
    }
}
