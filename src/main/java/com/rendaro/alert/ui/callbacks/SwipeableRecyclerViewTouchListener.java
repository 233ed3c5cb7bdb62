package com.rendaro.alert.ui.callbacks;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Lets the items of a RecyclerView be swiped away sideways. A row dragged past half its width,
 * or flung, in an allowed direction slides out and fades; then the listener is told the adapter
 * position. Removing the item is the listener's job: this class does not collapse the row
 * ("without internal animation"). A row that slid out is put back to its place and opacity once
 * the RecyclerView lets go of it, ready for reuse; if the item is still in the adapter a moment
 * later, the row slides back in.
 */
public class SwipeableRecyclerViewTouchListener implements RecyclerView.OnItemTouchListener {
    /** How long a row still in the adapter stays out before it slides back in. */
    private static final long RESTORE_DELAY = 1000;

    /** The directions a row may be swiped in, relative to the layout direction. */
    public enum SwipeDirection {
        START, END, BOTH
    }

    /**
     * Receives the swipes. SwipeListenerAdapter implements it with defaults.
     */
    public interface SwipeListener {
        /** Whether the item at this adapter position may be swiped. */
        boolean canSwipe(int position);

        /** The row of the item at this adapter position has slid out; remove the item. */
        void onDismissedBySwipeRightWithoutInternalAnimation(RecyclerView recyclerView, int position);
    }

    private final RecyclerView mRecyclerView;
    private final SwipeListener mSwipeListener;
    private SwipeDirection mSwipeDirection = SwipeDirection.BOTH;

    private final int mSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final long mAnimationTime;

    // The touch in progress
    private View mDownView;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private VelocityTracker mVelocityTracker;
    /** True while a row slides out, so no other swipe starts meanwhile. */
    private boolean mDismissing;
    /** The row that slid out last, reset when the RecyclerView lets go of it. */
    private View mDismissedView;

    public SwipeableRecyclerViewTouchListener(RecyclerView recyclerView, SwipeListener listener) {
        mRecyclerView = recyclerView;
        mSwipeListener = listener;

        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
        mSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimationTime = recyclerView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

        // A row that slid out and has been taken off the list is reset for reuse.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (view == mDismissedView) {
                    view.animate().cancel();
                    view.setTranslationX(0);
                    view.setAlpha(1);
                    mDismissedView = null;
                    mDismissing = false;
                }
            }
        });
    }

    public void setSwipeDirection(SwipeDirection swipeDirection) {
        mSwipeDirection = swipeDirection;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return handleTouchEvent(motionEvent);
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        handleTouchEvent(motionEvent);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * @return true while a row is being swiped, so the RecyclerView hands the rest of the gesture
     * here instead of scrolling or clicking
     */
    private boolean handleTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                resetTouch();
                if (mDismissing) {
                    return false;
                }

                View child = mRecyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (child == null) {
                    return false;
                }
                int position = mRecyclerView.getChildAdapterPosition(child);
                if (position == RecyclerView.NO_POSITION || !mSwipeListener.canSwipe(position)) {
                    return false;
                }

                mDownView = child;
                mDownX = motionEvent.getRawX();
                mDownY = motionEvent.getRawY();
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(motionEvent);
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mDownView == null || mVelocityTracker == null) {
                    return false;
                }
                mVelocityTracker.addMovement(motionEvent);

                float deltaX = motionEvent.getRawX() - mDownX;
                float deltaY = motionEvent.getRawY() - mDownY;
                if (!mSwiping) {
                    if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // The list scrolls: this gesture is not a swipe.
                        resetTouch();
                        return false;
                    }
                    if (Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2
                            && isAllowed(deltaX)) {
                        mSwiping = true;
                        // Keeps a ViewPager or scroll view around the list from taking the drag.
                        ViewParent parent = mRecyclerView.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }

                if (mSwiping) {
                    float translationX = clamp(deltaX);
                    mDownView.setTranslationX(translationX);
                    mDownView.setAlpha(Math.max(0f, Math.min(1f,
                            1f - 2f * Math.abs(translationX) / Math.max(1, mDownView.getWidth()))));
                    return true;
                }
                return false;
            }

            case MotionEvent.ACTION_UP: {
                if (mDownView == null || mVelocityTracker == null) {
                    return false;
                }
                boolean wasSwiping = mSwiping;
                if (mSwiping) {
                    int direction = SwipeDismissTouchListenerGeneral.dismissDirection(mVelocityTracker, motionEvent,
                            mDownX, mDownView.getWidth(), mMinFlingVelocity, mMaxFlingVelocity);
                    if (direction != 0 && isAllowed(direction)) {
                        dismiss(mDownView, direction > 0);
                    } else {
                        slideBack(mDownView);
                    }
                }
                resetTouch();
                return wasSwiping;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (mDownView != null && mSwiping) {
                    slideBack(mDownView);
                }
                resetTouch();
                return false;
            }

            default:
                return mSwiping;
        }
    }

    private void dismiss(final View view, boolean toRight) {
        mDismissing = true;
        mDismissedView = view;
        final RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
        view.animate()
                .translationX(toRight ? view.getWidth() : -view.getWidth())
                .alpha(0)
                .setDuration(mAnimationTime)
                .setListener(null)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mDismissing = false;
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            // The item went while the row slid out.
                            return;
                        }

                        mSwipeListener.onDismissedBySwipeRightWithoutInternalAnimation(mRecyclerView, position);

                        // If the listener kept the item, its row comes back.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ViewCompat.isAttachedToWindow(view) && view.getTranslationX() != 0
                                        && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                    slideBack(view);
                                }
                            }
                        }, RESTORE_DELAY);
                    }
                });
    }

    private void slideBack(View view) {
        view.animate()
                .translationX(0)
                .alpha(1)
                .setDuration(mAnimationTime)
                .setListener(null);
    }

    /**
     * Whether a move with this sign of x may swipe, in the layout's direction.
     */
    private boolean isAllowed(float deltaX) {
        if (deltaX == 0) {
            return false;
        }
        boolean rtl = ViewCompat.getLayoutDirection(mRecyclerView) == ViewCompat.LAYOUT_DIRECTION_RTL;
        boolean towardEnd = (deltaX > 0) != rtl;
        switch (mSwipeDirection) {
            case START:
                return !towardEnd;
            case END:
                return towardEnd;
            case BOTH:
            default:
                return true;
        }
    }

    /**
     * Keeps the row from following the finger in a direction it may not go.
     */
    private float clamp(float deltaX) {
        return isAllowed(deltaX) ? deltaX : 0;
    }

    private void resetTouch() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mDownView = null;
        mSwiping = false;
    }
}
