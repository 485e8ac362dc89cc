/*
 * Shows text in the antonio_regular.ttf typeface, applied by each of the three constructors after
 * the superclass has run.
 */
package com.draletro.videogallery.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.gallery.ui.helper.TypefaceLoader;

public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context) {
        super(context);
        applyFont(context);
    }

    /**
     * Calling this again later resets the typeface to this asset, undoing any other font set on
     * the view in the meantime.
     */
    public final void applyFont(Context context) {
        setTypeface(TypefaceLoader.getTypeface("antonio_regular.ttf", context));
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }
}
