package com.rendaro.alert.ui.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Lets a single view (a card) be swiped away to either side. Set it as the view's touch listener.
 * A view dragged past half its width, or flung, slides out and fades, then its height folds
 * away; then onDismiss is called and the view gets its place, size and opacity back, so the
 * callback decides whether it stays hidden (for example by making it GONE).
 */
public class SwipeDismissTouchListenerGeneral implements View.OnTouchListener {

    public interface DismissCallbacks {
        void onDismiss(View view, Object token);
    }

    private final View mView;
    private final Object mToken;
    private final DismissCallbacks mCallbacks;
    private boolean mCanDismiss;

    private final int mSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final long mAnimationTime;

    // The touch in progress
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private VelocityTracker mVelocityTracker;
    private boolean mDismissing;

    public SwipeDismissTouchListenerGeneral(View view, Object token, DismissCallbacks callbacks) {
        mView = view;
        mToken = token;
        mCallbacks = callbacks;

        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        mSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Swiping does nothing until this is set to true.
     */
    public void setCanDismiss(boolean canDismiss) {
        mCanDismiss = canDismiss;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!mCanDismiss || mDismissing) {
            return false;
        }

        // Raw coordinates: the view itself moves under the finger.
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = motionEvent.getRawX();
                mDownY = motionEvent.getRawY();
                mSwiping = false;
                recycleVelocityTracker();
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(motionEvent);
                // Taken, or the rest of the gesture would not come here.
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null) {
                    return false;
                }
                mVelocityTracker.addMovement(motionEvent);

                float deltaX = motionEvent.getRawX() - mDownX;
                float deltaY = motionEvent.getRawY() - mDownY;
                if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    mSwiping = true;
                    // Keeps a scroll view or ViewPager around the view from taking the drag.
                    ViewParent parent = mView.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }

                if (mSwiping) {
                    mView.setTranslationX(deltaX);
                    mView.setAlpha(Math.max(0f, Math.min(1f,
                            1f - 2f * Math.abs(deltaX) / Math.max(1, mView.getWidth()))));
                }
                return true;
            }

            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    return false;
                }
                if (mSwiping) {
                    int direction = dismissDirection(mVelocityTracker, motionEvent, mDownX, mView.getWidth(),
                            mMinFlingVelocity, mMaxFlingVelocity);
                    if (direction != 0) {
                        dismiss(direction > 0);
                    } else {
                        slideBack();
                    }
                }
                recycleVelocityTracker();
                mSwiping = false;
                return true;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (mSwiping) {
                    slideBack();
                }
                recycleVelocityTracker();
                mSwiping = false;
                return true;
            }

            default:
                return mSwiping;
        }
    }

    private void dismiss(boolean toRight) {
        mDismissing = true;
        mView.animate()
                .translationX(toRight ? mView.getWidth() : -mView.getWidth())
                .alpha(0)
                .setDuration(mAnimationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mView.animate().setListener(null);
                        foldAway();
                    }
                });
    }

    /**
     * Folds the view's height to nothing, calls back, then gives the view its size back.
     */
    private void foldAway() {
        final ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        final int originalHeight = layoutParams.height;

        ValueAnimator animator = ValueAnimator.ofInt(mView.getHeight(), 1).setDuration(mAnimationTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                mView.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCallbacks.onDismiss(mView, mToken);

                mView.setAlpha(1f);
                mView.setTranslationX(0);
                layoutParams.height = originalHeight;
                mView.setLayoutParams(layoutParams);
                mDismissing = false;
            }
        });
        animator.start();
    }

    private void slideBack() {
        mView.animate()
                .translationX(0)
                .alpha(1)
                .setDuration(mAnimationTime)
                .setListener(null);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Where a swipe that ends with this event goes: +1 dismisses to the right, -1 to the left, 0
     * slides back. A swipe past half the width dismisses, and so does a fling that is fast enough,
     * more sideways than vertical and in the swipe's own direction.
     */
    static int dismissDirection(VelocityTracker velocityTracker, MotionEvent upEvent, float downX, int width,
                                int minFlingVelocity, int maxFlingVelocity) {
        velocityTracker.addMovement(upEvent);
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

        float deltaX = upEvent.getRawX() - downX;
        float velocityX = velocityTracker.getXVelocity();
        float velocityY = velocityTracker.getYVelocity();
        if (Math.abs(deltaX) > width / 2) {
            return deltaX > 0 ? 1 : -1;
        } else if (Math.abs(velocityX) >= minFlingVelocity && Math.abs(velocityY) < Math.abs(velocityX)
                && (velocityX > 0) == (deltaX > 0)) {
            return velocityX > 0 ? 1 : -1;
        }
        return 0;
    }
}
