package com.rendaro.alert.ui.callbacks;

import android.support.v7.widget.RecyclerView;

/**
 * A SwipeableRecyclerViewTouchListener.SwipeListener with every item swipeable and nothing done
 * on a dismissal; override what is needed.
 */
public abstract class SwipeListenerAdapter implements SwipeableRecyclerViewTouchListener.SwipeListener {

    @Override
    public boolean canSwipe(int position) {
        return true;
    }

    @Override
    public void onDismissedBySwipeRightWithoutInternalAnimation(RecyclerView recyclerView, int position) {
    }
}
