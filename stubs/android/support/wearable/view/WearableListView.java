// Stand-in for android.support.wearable.view.WearableListView of the wearable UI support library
// (com.google.android.support:wearable), which no registry serves: a vertical RecyclerView whose
// item clicks go to a ClickListener and whose rows, when they are Items, hear when they reach or
// leave the centre.
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class WearableListView extends RecyclerView {

    public interface ClickListener {
        void onClick(ViewHolder viewHolder);

        /** A tap above the first row. */
        void onTopEmptyRegionClick();
    }

    /** A row view that is told when it becomes the centred row and when it stops being it. */
    public interface Item {
        float getProximityMinValue();

        float getProximityMaxValue();

        float getCurrentProximityValue();

        void setScalingAnimatorValue(float value);

        void onScaleUpStart();

        void onScaleDownStart();
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ClickListener mClickListener;
    // Whether each row was the centred one when last looked at, so each change is told once.
    private final Map<View, Boolean> mCentred = new WeakHashMap<>();
    private final GestureDetector mTapDetector;

    private final OnClickListener mItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            RecyclerView.ViewHolder holder = getChildViewHolder(view);
            if (mClickListener != null && holder instanceof ViewHolder) {
                mClickListener.onClick((ViewHolder) holder);
            }
        }
    };

    public WearableListView(Context context) {
        this(context, null);
    }

    public WearableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A plain LinearLayoutManager, so a scroll stops wherever it ends, unlike the library's
        // list, which settles with one row in the centre.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onEmptyRegionTap(e.getY());
                return false;
            }
        });
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setOnClickListener(mItemClickListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Reaches here only for touches that no row took, that is outside the rows.
        mTapDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }

    private void onEmptyRegionTap(float y) {
        if (mClickListener == null || getChildCount() == 0) {
            return;
        }
        View first = getChildAt(0);
        if (getChildAdapterPosition(first) == 0 && y < first.getTop()) {
            mClickListener.onTopEmptyRegionClick();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateCentredItem();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        updateCentredItem();
    }

    private void updateCentredItem() {
        int centre = getHeight() / 2;
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof Item)) {
                continue;
            }
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - centre);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof Item)) {
                continue;
            }
            Item item = (Item) child;
            boolean centred = child == nearest;
            Boolean wasCentred = mCentred.put(child, centred);
            if (wasCentred == null || wasCentred != centred) {
                if (centred) {
                    // The value jumps straight to the maximum or minimum, where the library's list
                    // animates it from the current value; getCurrentProximityValue is never read
                    // here.
                    item.setScalingAnimatorValue(item.getProximityMaxValue());
                    item.onScaleUpStart();
                } else {
                    item.setScalingAnimatorValue(item.getProximityMinValue());
                    item.onScaleDownStart();
                }
            }
        }
    }
}
