// Stand-in for com.appyvet.rangebar.RangeBar of the material range bar library, which no registry
// serves: a bar with ticks from 0 to the tick end and one pin that a touch or drag moves to the
// nearest tick; the pin shows its tick, or the text a PinTextListener gives for it.
package com.appyvet.rangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ticks here always start at 0 one step apart, and moving the pin notifies nobody, whereas the
 * library's bar also takes a tick start and a tick interval and reports pin changes to its change
 * listener.
 */
public class RangeBar extends View {

    public interface OnRangeBarTextListener {
        String getPinValue(RangeBar rangeBar, int tickIndex);
    }

    private static final int DEFAULT_TICK_END = 10;

    private final float mDensity;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPinTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mTickEnd = DEFAULT_TICK_END;
    private int mLeftIndex;
    private int mRightIndex = DEFAULT_TICK_END;
    private OnRangeBarTextListener mPinTextListener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
        mBarPaint.setColor(Color.LTGRAY);
        mBarPaint.setStrokeWidth(2 * mDensity);
        mTickPaint.setColor(Color.GRAY);
        // The pin takes the theme's accent colour.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        mPinPaint.setColor(a.getColor(0, Color.DKGRAY));
        a.recycle();
        mPinTextPaint.setColor(Color.WHITE);
        mPinTextPaint.setTextAlign(Paint.Align.CENTER);
        mPinTextPaint.setTextSize(11 * mDensity);
        if (attrs != null) {
            TypedArray values = context.obtainStyledAttributes(attrs, com.rendaro.alert.R.styleable.RangeBar);
            setTickEnd(values.getFloat(com.rendaro.alert.R.styleable.RangeBar_tickEnd, DEFAULT_TICK_END));
            values.recycle();
        }
    }

    public void setTickColor(int color) {
        mTickPaint.setColor(color);
        invalidate();
    }

    /** Ticks run from 0 to end; the pin moves to the new end. */
    public void setTickEnd(float end) {
        mTickEnd = Math.max(0, (int) end);
        mLeftIndex = 0;
        mRightIndex = mTickEnd;
        invalidate();
    }

    /** Places the pin on the right index (kept within the ticks); the bar shows no left pin. */
    public void setRangePinsByIndices(int leftIndex, int rightIndex) {
        mLeftIndex = leftIndex;
        // Out-of-range indices are clamped here, and the left one is stored as given, whereas the
        // library's setRangePinsByIndices throws IllegalArgumentException for indices outside the
        // ticks.
        mRightIndex = clamp(rightIndex);
        invalidate();
    }

    /** The tick the pin is on. */
    public int getRightIndex() {
        return mRightIndex;
    }

    public void setPinTextListener(OnRangeBarTextListener listener) {
        mPinTextListener = listener;
        invalidate();
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(mTickEnd, index));
    }

    private float pinRadius() {
        return 16 * mDensity;
    }

    private float barY() {
        return getPaddingTop() + 2 * pinRadius() + 10 * mDensity;
    }

    private float barStart() {
        return getPaddingLeft() + pinRadius();
    }

    private float barEnd() {
        return getWidth() - getPaddingRight() - pinRadius();
    }

    private float tickX(int index) {
        return mTickEnd == 0 ? barStart() : barStart() + (barEnd() - barStart()) * index / mTickEnd;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (barY() + 8 * mDensity) + getPaddingBottom();
        int minWidth = (int) (4 * pinRadius()) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(minWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = barY();
        canvas.drawLine(barStart(), y, barEnd(), y, mBarPaint);
        for (int i = 0; i <= mTickEnd; i++) {
            canvas.drawCircle(tickX(i), y, 2 * mDensity, mTickPaint);
        }
        float x = tickX(mRightIndex);
        canvas.drawCircle(x, y, 6 * mDensity, mPinPaint);
        // The pin's head above the bar, holding its text.
        float headY = getPaddingTop() + pinRadius();
        canvas.drawLine(x, headY, x, y, mPinPaint);
        canvas.drawCircle(x, headY, pinRadius(), mPinPaint);
        String text = mPinTextListener != null
                ? mPinTextListener.getPinValue(this, mRightIndex) : String.valueOf(mRightIndex);
        Paint.FontMetrics metrics = mPinTextPaint.getFontMetrics();
        canvas.drawText(text, x, headY - (metrics.ascent + metrics.descent) / 2f, mPinTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                movePinTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                movePinTo(event.getX());
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void movePinTo(float x) {
        float width = barEnd() - barStart();
        int index = width <= 0 ? 0 : clamp(Math.round((x - barStart()) / width * mTickEnd));
        if (index != mRightIndex) {
            mRightIndex = index;
            invalidate();
        }
    }
}
