/*
 * One selectable day cell: a vertical layout that holds a single text label and serves as a
 * weighted column in a row. The checked state changes only the label. When checked it gets the
 * main color and the bold typeface, otherwise the secondary color and the regular typeface. A
 * typeface passed to the constructor as null leaves the label's current typeface in place. setText
 * stores the text so that setChecked can write it again on every state change.
 */
package com.rendaro.alert.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rendaro.alert.R;
import com.rendaro.alert.ui.views.typeface.TypefaceTextView;

public class CustomDayView extends LinearLayout {

    // Main color shows when the element is checked
    private int mMainColor;
    // Secondary color shows when the element is not checked
    private int mSecondaryColor;
    // True if the view is selected, false otherwise
    private boolean mIsChecked;
    @Nullable
    private TypefaceTextView mTextView;
    /**
     * Last text given to setText; setChecked writes it back to the label on every call.
     */
    private String mText;
    // Typefaces
    private final Typeface mRobotoBold;
    private final Typeface mRobotoRegular;

    /**
     * robotoBold and robotoRegular may be null; innerPaddingSmall is the top and bottom padding in
     * pixels.
     */
    public CustomDayView(Context context, Typeface robotoBold, Typeface robotoRegular, int innerPaddingSmall) {
        super(context);
        mRobotoBold = robotoBold;
        mRobotoRegular = robotoRegular;
        initialize(context, innerPaddingSmall);
    }

    private void initialize(@NonNull Context context, int padding) {
        setOrientation(VERTICAL);

        setPadding(0, padding, 0, padding);
        // Zero width with weight 0.2 lets the parent share out its width by weight, so cells that
        // all have the same weight get equal widths.
        setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f));
        setBackgroundResource(R.drawable.selector_background_circle);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(R.dimen.two_dp)
        );
        int sidePadding = context.getResources().getDimensionPixelOffset(R.dimen.ten_dp);
        layoutParams.setMargins(
                sidePadding,
                context.getResources().getDimensionPixelOffset(R.dimen.separator_padding),
                sidePadding,
                0
        );

        mTextView = new TypefaceTextView(context);
        mTextView.setIncludeFontPadding(false);
        // The size is given in raw pixels from the dimension, so it is not scaled a second time as
        // sp.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_body));
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(layoutParams);
        if (mRobotoRegular != null) {
            mTextView.setTypeface(mRobotoRegular);
        }
        if (mText != null) {
            mTextView.setText(mText);
        }
        // The colors are set before any setChecked call, so a new cell starts in the unchecked
        // secondary color.
        setColor(ContextCompat.getColor(context, R.color.alarm_list_days_enabled), ContextCompat.getColor(context, R.color.alarm_list_days_disabled));
        addView(mTextView);
    }

    /**
     * Sets the checked value and updates how it looks
     */
    public void setChecked(boolean checked) {
        mTextView.setText(mText);
        // The state is stored before the colors and typeface are applied, so getChecked matches
        // what is shown.
        this.mIsChecked = checked;
        if (!mIsChecked) {
            setViewColors(false);
            if (mRobotoRegular != null) {
                mTextView.setTypeface(mRobotoRegular);
            }
        } else {
            setViewColors(true);
            if (mRobotoBold != null) {
                mTextView.setTypeface(mRobotoBold);
            }
        }
    }

    /**
     * Sets the initial colors of the views
     */
    private void setColor(@ColorInt int MainColor, @ColorInt int SecondaryColor) {
        // Both colors are kept in fields so that each later setChecked can choose between them.
        mMainColor = MainColor;
        mSecondaryColor = SecondaryColor;
        setViewColors(false);
    }

    /**
     * Set the colors according to the mIsChecked that each view has
     */
    private void setViewColors(boolean checked) {
        if (checked) {
            mTextView.setTextColor(mMainColor);
        } else {
            mTextView.setTextColor(mSecondaryColor);
        }
    }

    public boolean getChecked() {
        return mIsChecked;
    }

    /**
     * The copy in mText lets the text survive later setChecked calls, which reset the label from
     * it.
     */
    public void setText(@Nullable String string) {
        mText = string;
        mTextView.setText(string);
    }
}
