package app.wallpaper.core.rating;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * "Ask me later": closes the rate dialog; the launch counter asks again later.
 */
public class DismissListener implements View.OnClickListener {

    public AlertDialog dialog;

    public DismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RatingPrefs.dismissed = true;
        dialog.dismiss();
    }
}
