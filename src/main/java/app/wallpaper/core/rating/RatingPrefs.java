package app.wallpaper.core.rating;

import android.content.Context;

import com.draletro.videogallery.Wallp;

/**
 * State of the rate prompt, and the colour helper its buttons use.
 */
public class RatingPrefs {

    /** Set when the last prompt was closed with "later"/"cancel". */
    public static boolean dismissed = false;

    public static void setLastPrompt(Context context, long timeMillis) {
        Wallp.prefs.edit().putLong("ratingLastPrompt", timeMillis).commit();
    }

    /**
     * "#RRGGBB" made lighter (percent > 0) or darker (percent < 0); each channel is scaled by
     * (100 + percent) / 100 and kept within 0..255.
     */
    public static String shade(String hex, int percent) {
        int color = Integer.parseInt(hex.substring(1), 16);
        int[] rgb = {(color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff};
        for (int i = 0; i < 3; i++) {
            rgb[i] = Math.max(0, Math.min(255, rgb[i] * (100 + percent) / 100));
        }
        return String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
    }
}
