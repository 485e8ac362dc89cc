package app.wallpaper.core.rating;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Star n fills stars 1..n, shows "n/5" on the OK button and enables it. The rating is kept as
 * the OK button's tag, where RatingClickListener reads it.
 */
public class StarClickListener implements View.OnClickListener {

    public ImageButton[] stars;
    public AppCompatButton ok;
    public String okText;

    public StarClickListener(ImageButton[] stars, AppCompatButton ok, String okText) {
        this.stars = stars;
        this.ok = ok;
        this.okText = okText;
    }

    @Override
    public void onClick(View view) {
        int rating = 0;
        for (int i = 0; i < stars.length; i++) {
            if (stars[i] == view)
                rating = i + 1;
        }
        for (int i = 0; i < stars.length; i++) {
            stars[i].setImageResource(i < rating ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
        ok.setTag(rating);
        ok.setText(rating + "/5\n" + okText);
        ok.setEnabled(true);
    }
}
