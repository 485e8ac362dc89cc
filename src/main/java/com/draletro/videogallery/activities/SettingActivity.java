/*
 * Restores three quality spinners and the notification switch from Wallp.prefs when created, then
 * writes each one back under its own key from a listener.
 */
package com.draletro.videogallery.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.draletro.videogallery.R;
import com.draletro.videogallery.Wallp;

/**
 * The video quality used to play, download and set as wallpaper (0 tiny .. 3 large), and whether
 * the daily video is notified. Each change is stored at once.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that views inflate with it;
        // with no stored value the dark default is kept and AppTheme is not applied.
        if (!Wallp.prefs.getBoolean("isDarkTheme", true))
            setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The defaults differ: browsing falls back to position 1, while download and wallpaper
        // fall back to 0.
        bindQuality(R.id.settingQualityBrowse, "qualityBrowse", 1);
        bindQuality(R.id.settingQualityDownload, "qualityDownload", 0);
        bindQuality(R.id.settingQualityWallpaper, "qualityWallpaper", 0);

        SwitchCompat notificationSwitch = (SwitchCompat) findViewById(R.id.settingShowNotification);
        notificationSwitch.setChecked(Wallp.prefs.getBoolean("prefIsShowNotification", true));
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                Wallp.prefs.edit().putBoolean("prefIsShowNotification", checked).commit();
            }
        });
    }

    public final void bindQuality(int spinnerId, final String key, int defaultValue) {
        Spinner spinner = (Spinner) findViewById(spinnerId);
        // The stored value is used directly as the spinner position, so it must stay within the
        // spinner's entries; animate false skips the transition on first show.
        spinner.setSelection(Wallp.prefs.getInt(key, defaultValue), false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection, including one the spinner reports after layout, overwrites the
                // key with the chosen position.
                Wallp.prefs.edit().putInt(key, position).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
