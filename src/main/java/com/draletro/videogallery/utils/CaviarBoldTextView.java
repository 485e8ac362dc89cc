/*
 * Shows text in the caviar_dreams_bold.ttf typeface, set right after each superclass constructor
 * returns, whether the view is built in code or inflated from XML.
 */
package com.draletro.videogallery.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.gallery.ui.helper.TypefaceLoader;

public class CaviarBoldTextView extends AppCompatTextView {
    public CaviarBoldTextView(Context context) {
        super(context);
        applyCaviarBoldFont(context);
    }

    public final void applyCaviarBoldFont(Context context) {
        setTypeface(TypefaceLoader.getTypeface("caviar_dreams_bold.ttf", context));
    }

    /**
     * Used by XML inflation; because the font is set after super, it replaces any typeface the
     * layout attributes chose.
     */
    public CaviarBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCaviarBoldFont(context);
    }

    public CaviarBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCaviarBoldFont(context);
    }
}
