package app.wallpaper.core.rating;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import app.actions.common.links.external.ExternalLinks;

import com.draletro.videogallery.Wallp;

/**
 * The OK button of the rate dialog. A rating at the threshold or above asks for a store review
 * (the link and the logo open the store page); a lower one only thanks. Either way the user has
 * rated, the stars and OK are hidden and the cancel button closes the dialog.
 */
public class RatingClickListener implements View.OnClickListener {

    public int threshold;
    public Activity activity;
    public String thanksText;
    public AlertDialog dialog;
    public TextView title;
    public TextView content;
    public View starContainer;
    public Button neverBtn;
    public TextView toGoogle;
    public ImageView google;
    public String rateText;
    public AppCompatButton ok;
    public String clickHereText;
    public Button laterBtn;
    public String cancelText;

    public RatingClickListener(int threshold, Activity activity, String thanksText, AlertDialog dialog,
                               TextView title, TextView content, View starContainer, Button neverBtn,
                               TextView toGoogle, ImageView google, String rateText, AppCompatButton ok,
                               String clickHereText, Button laterBtn, String cancelText) {
        this.threshold = threshold;
        this.activity = activity;
        this.thanksText = thanksText;
        this.dialog = dialog;
        this.title = title;
        this.content = content;
        this.starContainer = starContainer;
        this.neverBtn = neverBtn;
        this.toGoogle = toGoogle;
        this.google = google;
        this.rateText = rateText;
        this.ok = ok;
        this.clickHereText = clickHereText;
        this.laterBtn = laterBtn;
        this.cancelText = cancelText;
    }

    @Override
    public void onClick(View view) {
        if (view != ok) { // the store link or logo
            ExternalLinks.openStorePage(activity.getPackageName(), activity);
            dialog.dismiss();
            return;
        }
        int rating = ok.getTag() instanceof Integer ? (Integer) ok.getTag() : 0;
        Wallp.prefs.edit().putBoolean("rated", true).commit();

        starContainer.setVisibility(View.GONE);
        neverBtn.setVisibility(View.GONE);
        ok.setVisibility(View.GONE);
        laterBtn.setText(cancelText);
        if (rating >= threshold) {
            content.setText(rateText);
            toGoogle.setText(clickHereText);
            toGoogle.setVisibility(View.VISIBLE);
            google.setVisibility(View.VISIBLE);
            toGoogle.setOnClickListener(this);
            google.setOnClickListener(this);
        } else {
            content.setText(thanksText);
        }
    }
}
