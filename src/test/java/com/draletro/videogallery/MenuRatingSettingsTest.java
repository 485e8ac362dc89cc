/*
 * Covers MainActivity's theme switch, search-bar menu and link views, the rate dialog,
 * SettingActivity's quality and notification options, and RatingPrefs.shade. next pops one intent
 * recorded by the application shadow. drain empties that queue, so later checks see only intents
 * from the action under test. The launch count lives in Wallp.prefs under "rateCounter"; some
 * tests set it to 3 so the next launch reaches the dialog directly.
 */
package com.draletro.videogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.draletro.videogallery.activities.MainActivity;
import com.draletro.videogallery.activities.SettingActivity;
import com.draletro.videogallery.pixbay.Videos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.wallpaper.core.rating.RatingPrefs;

@RunWith(RobolectricTestRunner.class)
public class MenuRatingSettingsTest {

    static MainActivity launch() {
        TestSupport.await(() -> true);
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void drain() {
        while (next() != null) ;
    }

    @Test
    public void darkThemeSwitchStoresChoiceAndRelaunchesLight() {
        MainActivity dark = launch();
        drain();
        assertTrue(dark.darkThemeSwitch.isChecked());
        dark.darkThemeSwitch.performClick();
        // Switching off stores false under "isDarkTheme".
        assertFalse(Wallp.prefs.getBoolean("isDarkTheme", true));
        Intent relaunch = next();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        // Masks with both flags, so both must be set while other flags are allowed.
        assertEquals(flags, relaunch.getFlags() & flags);
        MainActivity light = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        // The relaunched activity uses AppTheme, and the dark one used a different theme.
        assertEquals(R.style.AppTheme, light.getThemeResId());
        assertTrue(dark.getThemeResId() != R.style.AppTheme);
    }

    @Test
    public void menuItemsAndLinkViewsSendTheirIntents() {
        MainActivity activity = launch();
        drain();
        // The menu comes from the search bar's popup; performIdentifierAction runs each item's
        // handler as a tap would.
        Menu menu = activity.searchBar.getMenu().getMenu();
        menu.performIdentifierAction(R.id.actionSuggestion, 0);
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        menu.performIdentifierAction(R.id.action_moreapps, 0);
        assertEquals("market://search?q=pub:Draletro", next().getDataString());
        menu.performIdentifierAction(R.id.action_rateus, 0);
        assertEquals("market://details?id=com.draletro.videogallery", next().getDataString());
        menu.performIdentifierAction(R.id.action_setting, 0);
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        activity.moreSettingText.performClick();
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        activity.paidAppSalesView.performClick();
        assertEquals("market://details?id=com.draletro.paidappssales", next().getDataString());
        activity.pixabayView.performClick();
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://pixabay.com", web.getDataString());
        menu.performIdentifierAction(R.id.action_about, 0);
        // About opens an AlertDialog whose message text is checked.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView about = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Version 1.0", about.getText().toString());
    }

    @Test
    public void fourthLaunchShowsRateDialogAndLowRatingThanks() {
        // Each of the first three launches raises rateCounter to 1, 2 and 3 without showing any
        // dialog.
        for (int n = 1; n <= 3; n++) {
            launch();
            assertEquals(n, Wallp.prefs.getInt("rateCounter", 0));
            assertNull(ShadowDialog.getLatestDialog());
        }
        // The fourth launch shows the rate dialog.
        AlertDialog dialog = rateDialog();
        Button ok = dialog.findViewById(R.id.alert_BTN_ok);
        assertFalse(ok.isEnabled());
        // Until a star is picked, OK is disabled and shows "?/5".
        assertEquals("?/5\nContinue", ok.getText().toString());
        dialog.findViewById(R.id.alert_BTN_star_3).performClick();
        assertTrue(ok.isEnabled());
        assertEquals("3/5\nContinue", ok.getText().toString());
        // Confirming 3 stars shows thanks and keeps the store link hidden.
        ok.performClick();
        assertEquals("Thanks for the feedback",
                ((TextView) dialog.findViewById(R.id.alert_LBL_content)).getText().toString());
        assertFalse(dialog.findViewById(R.id.alert_LBL_google).isShown());
        Wallp.prefs.edit().putInt("rateCounter", 3).commit();
        launch();
        // Resetting the counter to 3 and launching again shows no new dialog: the latest dialog is
        // still the one already answered.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fourStarsContinueShowsStoreLink() {
        Wallp.prefs.edit().putInt("rateCounter", 3).commit();
        AlertDialog dialog = rateDialog();
        // Intents left from launch are dropped, so next() below returns the store-link intent.
        drain();
        dialog.findViewById(R.id.alert_BTN_star_4).performClick();
        dialog.findViewById(R.id.alert_BTN_ok).performClick();
        // Four stars shows the store link; tapping it opens the store page and dismisses the
        // dialog.
        assertTrue(dialog.findViewById(R.id.alert_LBL_google).isShown());
        dialog.findViewById(R.id.alert_LBL_google).performClick();
        assertEquals("market://details?id=com.draletro.videogallery", next().getDataString());
        assertFalse(dialog.isShowing());
    }

    static AlertDialog rateDialog() {
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void browseQualityChosenInSettingsPicksTappedTrendingCardUrl() {
        // SettingActivity stays alive next to MainActivity, so each spinner change must reach the
        // running main screen without relaunching it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MainActivity main = launch();
        TestSupport.await(() -> main.trendingAdapter != null
                && main.topRecycler.findViewHolderForAdapterPosition(0) != null);
        drain();
        Spinner browse = settings.findViewById(R.id.settingQualityBrowse);
        // Spinner positions 0 to 3 map to tiny, small, medium and large; for example q = 2 expects
        // the medium URL in the "video_uri" extra.
        for (int q = 3; q >= 0; q--) {
            browse.setSelection(q);
            // Idling lets the spinner's selection callback run before the card is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            main.topRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
            Videos v = main.trendingAdapter.getCurrentPhoto(0).getVideos();
            String[] urls = {v.getTiny().getUrl(), v.getSmall().getUrl(), v.getMedium().getUrl(), v.getLarge().getUrl()};
            assertEquals(urls[q], next().getStringExtra("video_uri"));
        }
        SwitchCompat notify = settings.findViewById(R.id.settingShowNotification);
        notify.performClick();
        // The notification switch starts on, and one tap stores false under
        // "prefIsShowNotification".
        assertFalse(Wallp.prefs.getBoolean("prefIsShowNotification", true));
    }

    @Test
    public void shadeDarkensLightensPadsAndClamps() {
        // Each channel moves by the given percent: 0x3F = 63 darkened by 33% gives 42 = 0x2A.
        assertEquals("#2A3679", RatingPrefs.shade("#3F51B5", -33));
        // 0x0A = 10 darkened gives 6, written with a leading zero as 06.
        assertEquals("#060606", RatingPrefs.shade("#0A0A0A", -33));
        // 0x80 = 128 raised by 50% gives 192 = 0xC0, while 0xFF stays at 255 instead of passing
        // it.
        assertEquals("#C0FF00", RatingPrefs.shade("#80FF00", 50));
    }
}
