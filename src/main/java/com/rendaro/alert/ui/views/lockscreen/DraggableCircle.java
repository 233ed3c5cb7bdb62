/*
 * A circle view that the user drags vertically on the lock screen: each move rewrites its
 * RelativeLayout top margin, capped at a rest position near the bottom, and reports the new
 * position to a value indicator and a scroll listener. On release it reports a dismiss when
 * dragged high enough. Otherwise it reads the indicator's text as snooze minutes and animates back
 * to rest. A scale pulse runs while idle and stops on touch. The three listeners are used without
 * null checks, so they must be set before the first layout and touches.
 */
package com.rendaro.alert.ui.views.lockscreen;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.rendaro.alert.R;

public class DraggableCircle extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * The rest top margin sits this many dp above the bottom of the screen, converted with the
     * display density.
     */
    private final static float RESTING_DISTANCE_FROM_BOTTOM_DP = 120;

    private boolean mFirstTime = true;

    private OnViewScrolledListener mOnViewScrolledListener;
    private OnValueIndicatorAction mOnValueIndicatorAction;

    /**
     * The touch y inside the view at ACTION_DOWN, kept as the grab offset.
     */
    private float mLastTouchedY;

    private RelativeLayout.LayoutParams mParams;

    private DisplayMetrics mDisplayMetrics;

    private ValueAnimator mPulseAnimator;

    private int mMaxTopMargin, mDismissBound;

    private OnScrollActionListener mOnScrollActionListener;

    public DraggableCircle(Context context) {
        this(context, null);
    }

    public DraggableCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }


    /**
     * Initialize the view.
     */
    private void initialize() {
        setBackgroundResource(R.drawable.btn_dismiss);
        mDisplayMetrics = getResources().getDisplayMetrics();

        mPulseAnimator = new ValueAnimator();

        // "scale" only names the value read back in onAnimationUpdate; the animator runs 1 to 0.95
        // and back, one second each way, forever.
        PropertyValuesHolder scaleValuesHolder = PropertyValuesHolder.ofFloat("scale", 1f, .95f);
        mPulseAnimator.setValues(scaleValuesHolder);
        mPulseAnimator.addUpdateListener(this);
        mPulseAnimator.setDuration(1000);
        mPulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mPulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The rest margin is computed only on the first layout and needs
        // RelativeLayout.LayoutParams; a 1920 px tall screen at density 3 gives 1920 - 360 = 1560.
        if (mFirstTime) {
            mFirstTime = false;
            mMaxTopMargin = mDisplayMetrics.heightPixels - (int) (mDisplayMetrics.density * RESTING_DISTANCE_FROM_BOTTOM_DP);
            mParams = (RelativeLayout.LayoutParams) getLayoutParams();
            mParams.topMargin = mMaxTopMargin;
            setLayoutParams(mParams);
            // The indicator listener must already be set here, since it is called without a check.
            mOnValueIndicatorAction.setTopMargin(mMaxTopMargin, getHeight());
            mPulseAnimator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        setScaleX((float) animation.getAnimatedValue("scale"));
        setScaleY((float) animation.getAnimatedValue("scale"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchedY = event.getY();
                // Restores full size and opacity so the drag starts from the unpulsed circle.
                if (mPulseAnimator != null && mPulseAnimator.isRunning()) {
                    setScaleX(1);
                    setScaleY(1);
                    setAlpha(1);
                    mPulseAnimator.cancel();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                // The view has followed earlier moves, so this is how far the finger drifted from
                // the grab point: grabbed at 30, now reading 50, the margin grows by 20.
                float deltaY = currentY - mLastTouchedY;
                int newTopMargin = (int) (mParams.topMargin + deltaY);

                // Only the downward limit at rest is enforced here.
                if (newTopMargin > mMaxTopMargin) {
                    mParams.topMargin = mMaxTopMargin;
                    mOnValueIndicatorAction.setTopMargin(mMaxTopMargin, getHeight());
                } else {
                    mParams.topMargin = newTopMargin;
                    mOnValueIndicatorAction.setTopMargin(newTopMargin, getHeight());
                }

                setLayoutParams(mParams);
                // The scroll listener receives the circle's centre y.
                mOnViewScrolledListener.onViewScrolled((int) getY() + getHeight() / 2, mDismissBound, false);
                break;
            case MotionEvent.ACTION_UP:
                // Dismisses once the centre reaches the bound: with a bound of 400 and a height of
                // 100, a top of 350 or less dismisses.
                if (getTop() <= mDismissBound - getHeight() / 2) {
                    mOnScrollActionListener.onDismiss();
                } else {
                    String indicatorValue = mOnValueIndicatorAction.getCurrentSnoozeValue();

                    // Any other non-empty text is passed to parseInt, which throws
                    // NumberFormatException if it is not a whole number.
                    if (!TextUtils.isEmpty(indicatorValue) &&
                            !indicatorValue.equalsIgnoreCase(getResources().getString(R.string.lock_screen_dismiss)) &&
                            !indicatorValue.equalsIgnoreCase(getResources().getString(R.string.lock_screen_drag_up_to_dismiss))) {
                        mOnScrollActionListener.onSnooze(Integer.parseInt(indicatorValue));
                    }

                    // Each frame of this 250 ms return rewrites the margin, reports reset=true and
                    // requests layout; when it reaches the rest margin, the indicator is synced
                    // again.
                    ValueAnimator resetValueAnimator = ValueAnimator.ofInt(mParams.topMargin, mMaxTopMargin);
                    resetValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            mParams.topMargin = (Integer) animation.getAnimatedValue();
                            mOnViewScrolledListener.onViewScrolled((int) getY(), mDismissBound, true);
                            requestLayout();
                            if ((Integer) animation.getAnimatedValue() == mMaxTopMargin) {
                                mOnValueIndicatorAction.setTopMargin(mMaxTopMargin, getHeight());
                            }
                        }
                    });
                    resetValueAnimator.setDuration(250);
                    resetValueAnimator.start();
                    mOnValueIndicatorAction.setTopMargin(mMaxTopMargin, getHeight());
                    invalidate();
                }

                // After both dismiss and snooze, the pulse resumes and the indicator is hidden.
                mPulseAnimator.start();
                mOnValueIndicatorAction.showValueIndicator(false);
                break;
        }

        // Consuming every event keeps MOVE and UP events coming to this view.
        return true;
    }

    public void setOnDismissListener(OnScrollActionListener onScrollActionListener) {
        mOnScrollActionListener = onScrollActionListener;
    }

    public void setOnViewScrolledListener(OnViewScrolledListener onViewScrolledListener) {
        mOnViewScrolledListener = onViewScrolledListener;
    }

    public void setOnValueIndicatorAction(OnValueIndicatorAction onValueIndicatorAction) {
        mOnValueIndicatorAction = onValueIndicatorAction;
    }

    public void setDismissBound(int dismissBound) {
        mDismissBound = dismissBound;
    }

    public interface OnScrollActionListener {
        void onDismiss();

        void onSnooze(int minutes);
    }

    public interface OnViewScrolledListener {
        void onViewScrolled(int yPos, int dismissBound, boolean reset);
    }

    public interface OnValueIndicatorAction {
        void showValueIndicator(boolean showIt);

        String getCurrentSnoozeValue();

        void setTopMargin(int topMargin, int height);
    }
}
