/*
 * Shows text in the antonio_bold.ttf typeface; each constructor lets the superclass apply its
 * arguments and then sets the font loaded by TypefaceLoader.
 */
package com.draletro.videogallery.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.gallery.ui.helper.TypefaceLoader;

public class BoldFontTextView extends AppCompatTextView {
    public BoldFontTextView(Context context) {
        super(context);
        applyBoldFont(context);
    }

    /**
     * Final because the constructors call it, so no subclass override can run before that subclass
     * is initialized.
     */
    public final void applyBoldFont(Context context) {
        setTypeface(TypefaceLoader.getTypeface("antonio_bold.ttf", context));
    }

    public BoldFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBoldFont(context);
    }

    public BoldFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBoldFont(context);
    }
}
