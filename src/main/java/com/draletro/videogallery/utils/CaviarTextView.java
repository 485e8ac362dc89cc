/*
 * Shows text in the caviardreams.ttf typeface; every constructor sets it through TypefaceLoader
 * once the superclass has finished its own setup.
 */
package com.draletro.videogallery.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.gallery.ui.helper.TypefaceLoader;

public class CaviarTextView extends AppCompatTextView {
    public CaviarTextView(Context context) {
        super(context);
        applyCaviarFont(context);
    }

    public final void applyCaviarFont(Context context) {
        setTypeface(TypefaceLoader.getTypeface("caviardreams.ttf", context));
    }

    public CaviarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCaviarFont(context);
    }

    /**
     * The defStyleAttr form passes the style attribute on to super, but the font is still forced
     * afterward.
     */
    public CaviarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCaviarFont(context);
    }
}
