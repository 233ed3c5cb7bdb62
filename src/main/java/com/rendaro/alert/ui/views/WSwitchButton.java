package com.rendaro.alert.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.rendaro.alert.R;

/**
 * The switch in the watch's alarm rows, drawn from the ButtonSwitch drawables: the frame on top,
 * the slider that moves with the checked state, and under them the state drawable, cut to the
 * mask's shape, lit from the left edge up to the slider. A tap toggles it, as any CompoundButton.
 * <p>
 * WAlarmListAdapter binds checked = NOT active, so the slider sits on the right, with the track
 * lit, when the switch is unchecked, and on the left, with the track dark, when it is checked.
 */
public class WSwitchButton extends CompoundButton {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mFrame;
    private Drawable mState;
    private Drawable mStateMask;
    private Drawable mSlider;

    public WSwitchButton(Context context) {
        this(context, null);
    }

    public WSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonSwitch, defStyleAttr, 0);
        mFrame = drawable(a, R.styleable.ButtonSwitch_frameDrawable, R.drawable.switch_frame);
        mState = drawable(a, R.styleable.ButtonSwitch_stateDrawable, R.drawable.selector_switch_state);
        mStateMask = drawable(a, R.styleable.ButtonSwitch_stateMaskDrawable, R.drawable.switch_state_mask);
        mSlider = drawable(a, R.styleable.ButtonSwitch_sliderDrawable, R.drawable.selector_switch_slider);
        a.recycle();
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        setClickable(true);
        refreshDrawableState();
    }

    private Drawable drawable(TypedArray a, int index, int fallback) {
        Drawable drawable = a.getDrawable(index);
        if (drawable == null) {
            drawable = getResources().getDrawable(fallback);
        }
        drawable.setCallback(this);
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = mFrame.getIntrinsicWidth() > 0 ? mFrame.getIntrinsicWidth() : (int) (48 * density);
        int height = mFrame.getIntrinsicHeight() > 0 ? mFrame.getIntrinsicHeight() : (int) (24 * density);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        int height = bottom - top;
        int sliderWidth = mSlider.getIntrinsicWidth() > 0 ? Math.min(mSlider.getIntrinsicWidth(), right - left) : height;
        int sliderLeft = isChecked() ? left : right - sliderWidth;

        // The state drawable is lit up to the slider's middle and cut to the mask's shape.
        int layer = canvas.saveLayer(left, top, right, bottom, null);
        mStateMask.setBounds(left, top, right, bottom);
        mStateMask.draw(canvas);
        int stateLayer = canvas.saveLayer(left, top, right, bottom, mMaskPaint);
        mState.setBounds(left, top, sliderLeft + sliderWidth / 2, bottom);
        mState.draw(canvas);
        canvas.restoreToCount(stateLayer);
        canvas.restoreToCount(layer);

        mFrame.setBounds(left, top, right, bottom);
        mFrame.draw(canvas);
        mSlider.setBounds(sliderLeft, top, sliderLeft + sliderWidth, bottom);
        mSlider.draw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = getDrawableState();
        // Null while the CompoundButton constructor runs, before these are read.
        for (Drawable drawable : new Drawable[]{mFrame, mState, mStateMask, mSlider}) {
            if (drawable != null && drawable.isStateful()) {
                drawable.setState(state);
            }
        }
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == mFrame || who == mState || who == mStateMask || who == mSlider;
    }
}
