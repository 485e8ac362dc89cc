package app.wallpaper.core.rating;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.draletro.videogallery.Wallp;

/**
 * "Never ask again": stores neverSelected, which stops the prompt, and closes the dialog.
 */
public class NeverAskListener implements View.OnClickListener {

    public Activity activity;
    public AlertDialog dialog;

    public NeverAskListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Wallp.prefs.edit().putBoolean("neverSelected", true).commit();
        dialog.dismiss();
    }
}
