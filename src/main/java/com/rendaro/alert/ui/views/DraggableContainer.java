/*
 * Fills the whole display and moves under the finger by rewriting its own RelativeLayout margins
 * on each move. On release it snaps back to zero margins with a transparent background. Each move
 * also spends two budgets, which the constructor sets from the display width. The first move that
 * empties either budget notifies the registered listener, and after that this instance reports no
 * later drag.
 */
package com.rendaro.alert.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.rendaro.alert.R;

/**
 * Full-screen container that follows touch drags.
 * Consumes onTouch events and reports a drag that went far enough as valid.
 */
public class DraggableContainer extends RelativeLayout implements View.OnTouchListener{

    /**
     * Move distance from the touch-down point is divided by these before it is taken from the
     * budgets, so vertical distance spends its budget almost twice as fast as horizontal distance.
     */
    private static final int WIDTH_DIVIDER = 15;

    private static final int HEIGHT_DIVIDER = 8;

    private OnValidDragListener mOnValidDragListener;

    private int mWidthOffset = 0;

    private int mHeightOffset = 0;

    private float mTouchDownX = 0;

    private float mTouchDownY = 0;


    private int mXDelta;

    private int mYDelta;

    private DisplayMetrics displayMetrics;

    /**
     * Set on the first valid drag and never cleared, and the budgets are never refilled, so the
     * listener fires at most once per container.
     */
    private boolean mAlreadyValidated;

    public interface OnValidDragListener {
        public void onValidDrag();
    }


    public DraggableContainer(Context context) {
        this(context, null);
    }

    public DraggableContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The container listens to its own touches, so the view handed to onTouch is this
        // container, and its parent must supply RelativeLayout.LayoutParams or the casts in
        // onTouch and resetView fail.
        setOnTouchListener(this);
        displayMetrics = getResources().getDisplayMetrics();
        // Starting budgets: on a display 1080 pixels wide the width budget is 540 and the height
        // budget is 360, both taken from the width.
        mWidthOffset = displayMetrics.widthPixels/2;
        mHeightOffset = displayMetrics.widthPixels/3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        displayMetrics = this.getResources().getDisplayMetrics();

        // Forces an exact full-display size whatever the parent offers, so shifting margins moves
        // a full-screen panel.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Finger position minus the current margins, kept so each move places the view
                // with the same grab offset.
                mXDelta = X - lParams.leftMargin;
                mYDelta = Y - lParams.topMargin;
                // The raw touch-down point is what isValidSwipe measures every later move against.
                mTouchDownX = X;
                mTouchDownY = Y;
                break;
            case MotionEvent.ACTION_UP:
                resetView();
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = X - mXDelta;
                layoutParams.topMargin = Y - mYDelta;
                layoutParams.rightMargin = -250;
                layoutParams.bottomMargin = -250;
                view.setLayoutParams(layoutParams);
                // Tinted only while dragging; resetView clears it on release.
                setBackgroundResource(R.color.transparent_white);
                if(isValidSwipe(X, Y)) {
                    // Without a listener the valid drag is not reported.
                    if (mOnValidDragListener != null)
                        mOnValidDragListener.onValidDrag();
                    // Returning here skips the invalidate below for this one move.
                    return true;
                }
                break;
        }
        invalidate();
        return true;
    }

    // Each move uses up part of the offsets; the first time one runs out the drag counts as valid
    private boolean isValidSwipe(int rawX, int rawY) {
        boolean isValid = false;
        float horizontalScrollDistance = Math.abs(mTouchDownX - rawX);
        float verticalScrollDistance = Math.abs(mTouchDownY - rawY);

        // The compound assignment truncates back to int. A finger 150 px right of touch-down takes
        // 150/15 = 10 off a budget of 540, leaving 530. Distance is counted from touch-down, so
        // every further move event held there subtracts again.
        mWidthOffset  -= horizontalScrollDistance/WIDTH_DIVIDER;
        mHeightOffset -= verticalScrollDistance/HEIGHT_DIVIDER;

        if (!mAlreadyValidated && (mWidthOffset <= 0 || mHeightOffset <= 0)) {
            mAlreadyValidated = true;
            isValid = true;
        }
        return isValid;
    }


    private void resetView() {
        LayoutParams params = (LayoutParams) getLayoutParams();
        // Runs on every ACTION_UP, valid drag or not, so the container always returns to zero
        // margins.
        params.setMargins(0, 0, 0, 0);
        setLayoutParams(params);
        setBackgroundResource(android.R.color.transparent);
    }
}
