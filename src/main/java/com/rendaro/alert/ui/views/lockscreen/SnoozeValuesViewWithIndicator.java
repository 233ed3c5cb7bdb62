/*
 * Splits its own height into ten stacked invisible bands and maps a screen y coordinate to a
 * label: the dismiss text above a set bound, a band number from 1 to 10 inside the bands, or the
 * drag-up text below them. The bands are rebuilt on every size change and looked up by
 * getTextForYValue.
 */
package com.rendaro.alert.ui.views.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.rendaro.alert.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SnoozeValuesViewWithIndicator extends RelativeLayout {

    /**
     * Insertion order is top to bottom, which the lookup's first-match scan and its check of the
     * last key rely on.
     */
    private final HashMap<Integer, String> yValues = new LinkedHashMap<>();
    private int mDismissBound;

    public SnoozeValuesViewWithIndicator(Context context) {
        this(context, null);
    }

    public SnoozeValuesViewWithIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnoozeValuesViewWithIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initializeViews(h);
    }

    private void initializeViews(int height) {
        // A new size replaces the bands and the band bottoms read from them.
        removeAllViews();
        yValues.clear();
        RelativeLayout.LayoutParams layoutParams;
        View referenceView;

        String snoozeLabelName;

        for (int i = 0; i < 10; i++) {
            // Integer division: a height of 1005 gives ten 100 px bands and 5 px left over.
            layoutParams = new LayoutParams(10, height / 10);
            referenceView = new View(getContext());

            snoozeLabelName = "snooze_label_" + i;
            // Ids are looked up by name and each band is placed BELOW the previous one;
            // getIdentifier returns 0 when no such id exists.
            referenceView.setId(getResources().getIdentifier(snoozeLabelName, "id", getContext().getPackageName()));
            if (i > 0) {
                snoozeLabelName = "snooze_label_" + (i - 1);
                layoutParams.addRule(RelativeLayout.BELOW, getResources().getIdentifier(snoozeLabelName, "id", getContext().getPackageName()));
            }
            addView(referenceView, layoutParams);
        }
    }

    public String getTextForYValue(int currentY) {
        int currentTextIndex = -1;
        int location[] = new int[2];
        View referenceView;
        Integer cachedY;

        // Band bottoms are read from the screen on the first call after each new size, and later
        // moves are not reflected. The key is the bottom edge; the value is the 1-based band
        // number as text.
        if (yValues.size() == 0) {

            for (int i = 1; i < getChildCount() + 1; i++) {
                referenceView = getChildAt(i - 1);
                referenceView.getLocationOnScreen(location);
                yValues.put(location[1] + referenceView.getHeight(), i + "");
            }
        }

        List<Integer> yValuesList = new ArrayList<>(yValues.keySet());

        for (Map.Entry<Integer, String> entry : yValues.entrySet()) {
            cachedY = entry.getKey();

            // The dismiss check comes first, so any y above the bound gives the dismiss text; with
            // no bands the loop never runs and the drag-up text is returned.
            if (currentY < mDismissBound) {
                currentTextIndex = 100;
                break;
            }

            // Example: bands starting at screen y 200 in a 1000 px view have bottoms 300 to 1200;
            // y 350 first falls under 400, giving "2".
            if (currentY < cachedY) {
                currentTextIndex = cachedY;
                break;
            }

            // A y past the last bottom, such as 1250 in the example above, gives the drag-up text.
            if (currentY > yValuesList.get(yValuesList.size() - 1)) {
                currentTextIndex = -1;
                break;
            }
            // A y exactly on the last bottom ends the loop on the last key, giving "10".
            currentTextIndex = cachedY;
        }

        // -1 and 100 mark the two fixed labels; any other value is a band-bottom key.
        return currentTextIndex == -1 ? getResources().getString(R.string.lock_screen_drag_up_to_dismiss) :
                currentTextIndex == 100 ? getResources().getString(R.string.lock_screen_dismiss) : yValues.get(currentTextIndex);
    }

    /**
     * The bound is compared with screen y coordinates, the same space as currentY.
     */
    public void setDismissBound(int dismissBound) {
        mDismissBound = dismissBound;
    }
}
