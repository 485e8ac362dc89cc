/*
 * Shows a titled alert with a custom view and a cancel button. Each dismissal is reported to an
 * optional DismissListener unless the cancelled flag suppresses it.
 */
package app.wallpaper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.draletro.videogallery.R;

public class WallpaperDialog extends DialogFragment {

    /**
     * When true, the next onDismiss skips the listener. onDismiss then resets the flag, so setting
     * it once suppresses one notification.
     */
    public boolean cancelled = false;

    public DismissListener dismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wallpaper, null, false);

        // The cancel button has no listener, so pressing it just dismisses the dialog and reaches
        // onDismiss.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.setting_wallpaper))
                .setNegativeButton("cancel", null)
                .setView(inflate)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // notify the listener unless this dismissal was flagged, then reset the flag
        if (!cancelled && dismissListener != null) {
            dismissListener.onDismissed();
        }
        cancelled = false;
    }

    public interface DismissListener {
        void onDismissed();
    }
}
