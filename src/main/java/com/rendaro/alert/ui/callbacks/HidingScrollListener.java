package com.rendaro.alert.ui.callbacks;

import android.support.v7.widget.RecyclerView;
import android.view.ViewConfiguration;

/**
 * Tells when a list's floating controls should go (scrolling down) and come back (scrolling up or
 * reaching the top). Each call is made once per run of scrolling in one direction that is longer
 * than the touch slop, so the receiver should ignore a call for the state it is already in.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    /** Distance scrolled in the current direction: positive down, negative up. */
    private int mScrolledDistance = 0;
    private boolean mReported = false;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (dy == 0) {
            return;
        }

        // The top of the list always shows the controls.
        if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
            mScrolledDistance = 0;
            mReported = false;
            onShow();
            return;
        }

        // A change of direction starts a new run.
        if ((dy > 0) != (mScrolledDistance > 0) || mScrolledDistance == 0) {
            mScrolledDistance = 0;
            mReported = false;
        }
        mScrolledDistance += dy;

        int threshold = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        if (!mReported && Math.abs(mScrolledDistance) > threshold) {
            mReported = true;
            if (mScrolledDistance > 0) {
                onHide();
            } else {
                onShow();
            }
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
