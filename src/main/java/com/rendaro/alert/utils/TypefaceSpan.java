package com.rendaro.alert.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Applies both a typeface and a fixed pixel text size to a span of text.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    /** The typeface that should be applied to the given text. */
    private final Typeface mTypeface;
    private final float mTextSize;

    /**
     * Load the {@link Typeface} and apply to a {@link android.text.Spannable}.
     */
    public TypefaceSpan(Context context, String typefaceName, int idTextSizeDimension) {
        mTypeface = TypeFaceManager.get(context, typefaceName);
        // The dimension is rounded to whole pixels here, and the text size is applied in pixels.
        mTextSize = context.getResources().getDimensionPixelSize(idTextSizeDimension);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        // Measuring and drawing must use the same paint settings, or the laid-out width would not
        // match the drawn text.
        setTypeFace(p);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        setTypeFace(tp);
    }

    /**
     * Apply the given {@link Typeface} to the current {@link Paint}.
     */
    private void setTypeFace(TextPaint textPaint) {
        textPaint.setTypeface(mTypeface);
        textPaint.setTextSize(mTextSize);
        int flags = textPaint.getFlags();
        // OR keeps the paint's existing flags and only adds subpixel positioning.
        flags |= Paint.SUBPIXEL_TEXT_FLAG;
        textPaint.setFlags(flags);
    }
}
