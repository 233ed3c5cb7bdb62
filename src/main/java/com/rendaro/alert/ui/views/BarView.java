/*
 * Builds one horizontal bar-chart row in code: a day abbreviation on the left, a bar 20 dp tall
 * after it, and a white bold value label pinned to the right. Every constructor runs initialize,
 * which creates and adds the three children once. Callers then fill the texts with setDayAbbr and
 * setBarValue and size the bar with setBarWidth, whose result depends on the value label having
 * been measured. The bar starts with a white drawable as its background, which setBarBackground
 * can replace.
 */
package com.rendaro.alert.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.rendaro.alert.R;
import com.rendaro.alert.ui.views.typeface.TypefaceTextView;

public class BarView extends RelativeLayout {
    private TypefaceTextView mDayAbbr;
    private View mBarView;
    private TypefaceTextView mBarValue;

    public BarView(Context context) {
        super(context);
        initialize();
    }

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public BarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }
    private void initialize(){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Resources resources = getResources();
        mDayAbbr = new TypefaceTextView(getContext());
        mDayAbbr.setId(R.id.day_abbr);
        mDayAbbr.setTextColor(ResourcesCompat.getColor(resources, R.color.text_primary, null));
        mDayAbbr.setTextSize(12);
        mDayAbbr.setFont(getContext(), resources.getString(R.string.roboto_thin));
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_VERTICAL);
        addView(mDayAbbr, layoutParams);

        mBarView = new View(getContext());
        mBarView.setId(R.id.bar_view_id);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            mBarView.setBackground(
                    ContextCompat.getDrawable(getContext(), R.drawable.bg_bar_white)
            );
        // The width stays wrap content until setBarWidth writes an exact pixel value into these
        // same params.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (20 * displayMetrics.density));
        // The left margin leaves room for the day abbreviation, which sits at the parent's left
        // edge: its width and the standard padding, as setBarWidth counts them.
        layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.average_wake_up_abbr_width) + resources.getDimensionPixelSize(R.dimen.standard_padding);
        layoutParams.addRule(CENTER_VERTICAL);
        addView(mBarView, layoutParams);

        mBarValue = new TypefaceTextView(getContext());
        mBarValue.setTextColor(Color.WHITE);
        mBarValue.setTextSize(12);
        mBarValue.setGravity(Gravity.END);
        mBarValue.setFont(getContext(), resources.getString(R.string.roboto_bold));
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // RIGHT_OF starts the value after the bar and ALIGN_PARENT_RIGHT stretches it to the right
        // edge, so with END gravity the text sits flush right in the space the bar leaves.
        layoutParams.addRule(RIGHT_OF, R.id.bar_view_id);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mBarValue, layoutParams);
    }

    /**
     * Takes barWidth in dp for the whole row and converts it to pixels, then removes the
     * abbreviation width, the standard padding, the value label's measured width and another 16
     * dp. For example, at density 2 with barWidth 180, an abbreviation of 60 px, padding of 32 px
     * and a 40 px label, the bar gets 360 - 60 - 32 - 40 - 32 = 196 px. Before the label has been
     * measured its measured width is 0, so nothing is taken off for it.
     */
    public void setBarWidth(int barWidth){
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mBarView.getLayoutParams();
        Resources resources = getResources();
        int padding = resources.getDimensionPixelSize(R.dimen.standard_padding);
        int abbrWidth = resources.getDimensionPixelSize(R.dimen.average_wake_up_abbr_width);
        int leftRightPadding = (int) (16 * getResources().getDisplayMetrics().density);
        layoutParams.width  = (int) (barWidth * getResources().getDisplayMetrics().density) - abbrWidth - padding - mBarValue.getMeasuredWidth() - leftRightPadding;
        mBarView.setLayoutParams(layoutParams);
        // The RIGHT_OF rule is applied again and the params are reassigned, so the value label is
        // laid out against the bar's new width.
        layoutParams = (LayoutParams) mBarValue.getLayoutParams();
        layoutParams.addRule(RIGHT_OF, R.id.bar_view_id);
        mBarValue.setLayoutParams(layoutParams);
    }

    public void setBarValue(String value){
        mBarValue.setText(value);
    }

    public void setDayAbbr(String abbr){
        mDayAbbr.setText(abbr);
    }

    public void setBarBackground(@DrawableRes int resId){
        mBarView.setBackgroundResource(resId);
    }
}
