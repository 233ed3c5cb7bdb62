/*
 * Builds one day column in code: a day label on top, a time text below it and, unless it is the
 * last column, a thin divider on its right edge. Only the three-argument constructor creates these
 * children. setTextTime relies on mTimeTextView, so it needs an instance made that way.
 */
package com.rendaro.alert.ui.views.profile;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.rendaro.alert.R;
import com.rendaro.alert.ui.views.typeface.TypefaceTextView;

public class ProfileDayOfWeek extends RelativeLayout {

    private TypefaceTextView mTimeTextView;

    public ProfileDayOfWeek(Context context, String day_of_week, boolean isLast) {
        super(context);
        initializeViews(context, day_of_week, isLast);
    }

    public ProfileDayOfWeek(Context context) {
        super(context);
    }


    private void initializeViews(Context context, String day_of_week, boolean isLast) {

        // In the layout editor preview nothing is built, leaving the column empty.
        if (!isInEditMode()) {
            //Resources in order to get user resources
            final Resources res = getResources();


            //Init labels layout
            TypefaceTextView text = new TypefaceTextView(context);
            text.setFont(context, res.getString(R.string.roboto_regular));
            // Label height is 20 dp converted to pixels by screen density; at density 2.0 this
            // gives 40 px.
            final LayoutParams labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (20 * res.getDisplayMetrics().density));
            labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // A fixed id is needed so the time view's BELOW rule can refer to this label.
            text.setId(R.id.profile_text_view);
            text.setLayoutParams(labelParams);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            text.setTextColor(res.getColor(R.color.profile_day_text_color));
            text.setBackgroundColor(res.getColor(R.color.profile_day_background_color));
            text.setText(day_of_week);


            //time layout
            mTimeTextView = new TypefaceTextView(context);
            mTimeTextView.setFont(context, res.getString(R.string.roboto_bold));
            // The time text is 50 dp tall, wraps its width and is centered under the label.
            final LayoutParams timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (50 * res.getDisplayMetrics().density));
            timeParams.addRule(RelativeLayout.BELOW, text.getId());
            timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            mTimeTextView.setGravity(Gravity.CENTER);
            mTimeTextView.setTextColor(res.getColor(android.R.color.white));
            mTimeTextView.setLayoutParams(timeParams);

            // Adding to parent layout
            addView(text);
            addView(mTimeTextView);

            //if not last add line on the right
            if (!isLast) {
                View verticalView = new View(context);
                verticalView.setBackgroundColor(res.getColor(R.color.profile_day_border));
                // Divider width comes from a dimension resource and its height wraps; right
                // alignment puts it between this column and the next.
                final LayoutParams parentParams = new LayoutParams(res.getDimensionPixelOffset(R.dimen.notification_subtext_size), LayoutParams.WRAP_CONTENT);
                parentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                verticalView.setLayoutParams(parentParams);
                addView(verticalView);
            }
        }
    }

    /**
     * Method responsible for adding the time to the textview, if not set we set '-'
     *
     * @param time the time text to display
     */
    public void setTextTime(String time) {
        // An empty string is shown as "-"; time must not be null, since equals is called on it.
        mTimeTextView.setText(time.equals("") ? "-" : time);
    }
}
