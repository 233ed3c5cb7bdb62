/*
 * A Button that, when not rendered in the layout editor, reads a font name from the typefaceAsset
 * attribute of its XML attributes and applies the typeface TypeFaceManager.get returns for it.
 * Both constructors run this setup after the superclass has applied its styles.
 */
package com.rendaro.alert.ui.views.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.rendaro.alert.R;
import com.rendaro.alert.utils.TypeFaceManager;

public class TypefaceButton extends Button {

    public TypefaceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupCustomFont(context, attrs);
    }

    public TypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupCustomFont(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports that it cannot scroll horizontally in either direction, whatever the text
        // length.
        return false;
    }

    private void setupCustomFont(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            TypedArray customFontAttrs = context.obtainStyledAttributes(attrs, R.styleable.TypefaceView);
            // The TypefaceView styleable's typefaceAsset attribute holds the font name
            String customFont = customFontAttrs.getString(R.styleable.TypefaceView_typefaceAsset);
            // The TypedArray is released straight after the read; only the returned String is used
            // afterwards.
            customFontAttrs.recycle();
            if (customFont != null) {
                setTypeface(TypeFaceManager.get(context, customFont));
            }
        }
    }
}
