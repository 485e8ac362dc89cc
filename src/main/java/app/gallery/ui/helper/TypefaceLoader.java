/*
 * Returns one Typeface per font file name, creating it from assets under fonts/ on the first
 * request and serving later calls from the shared cache. The lock keeps two first calls from
 * creating it twice.
 */
package app.gallery.ui.helper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads fonts from assets/fonts once and keeps them by file name.
 */
public class TypefaceLoader {

    public static final Map<String, Typeface> cache = new HashMap<>();

    public static synchronized Typeface getTypeface(String name, Context context) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            cache.put(name, typeface);
        }
        return typeface;
    }
}
