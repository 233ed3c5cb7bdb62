package com.rendaro.alert.ui.callbacks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;

/**
 * Holds back Picasso's image loads while a list flings and lets them go when it slows to a drag
 * or stops, so a fling is not slowed by images for rows that fly past. It acts on the loads
 * tagged with the list's Context.
 */
public class ImageLoadingRecyclerScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        Context context = recyclerView.getContext();
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Picasso.with(context).pauseTag(context);
        } else {
            Picasso.with(context).resumeTag(context);
        }
    }
}
