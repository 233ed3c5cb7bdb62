/*
 * A TextView that sets its font from the TypefaceView typeface asset attribute in every
 * constructor, using the typeface TypeFaceManager returns for that name. setFont applies the same
 * lookup later from a given path. Font loading is skipped in the layout editor, and horizontal
 * scrolling is always reported as impossible.
 */
package com.rendaro.alert.ui.views.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rendaro.alert.R;
import com.rendaro.alert.utils.TypeFaceManager;

/**
 * Text view that applies a custom font given by its typeface attribute.
 */

public class TypefaceTextView extends TextView {

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupCustomFont(context, attrs);
    }

    public TypefaceTextView(Context context) {
        super(context);
        // Null attributes give no asset name, so the default typeface stays.
        setupCustomFont(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupCustomFont(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    private void setupCustomFont(Context context, AttributeSet attrs) {
        // In the layout editor preview it returns before reading attributes, so the preview shows
        // the default typeface.
        if (isInEditMode()) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TypefaceView);
        // The font name is null when the attribute is absent, and then the current typeface is kept.
        String fontName = typedArray.getString(R.styleable.TypefaceView_typefaceAsset);
        if (fontName != null) {
            setTypeface(TypeFaceManager.get(context, fontName));
        }
        // The TypedArray is recycled once the name is read and must not be used after this.
        typedArray.recycle();

    }

    /**
     * A null path leaves the current typeface unchanged.
     */
    public void setFont(Context context, String fontPath) {
        if (fontPath != null) {
            setTypeface(TypeFaceManager.get(context, fontPath));
        }
    }
}
