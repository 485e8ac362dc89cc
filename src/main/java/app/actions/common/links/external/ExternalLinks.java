package app.actions.common.links.external;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Store, web and mail links of the menu, plus the about dialog.
 */
public class ExternalLinks {

    private static final String DEVELOPER = "Draletro";

    /** This app's package, the one rateApp opens in the store. */
    public static String packageName;

    public static void init(Context context) {
        // Kept static so that rateApp works from any activity once init has run.
        packageName = context.getPackageName();
    }

    public static void openStorePage(String pkg, Activity activity) {
        openMarket("details?id=" + pkg, "https://play.google.com/store/apps/details?id=" + pkg, activity);
    }

    public static void showMoreApps(Activity activity) {
        openMarket("search?q=pub:" + DEVELOPER, "https://play.google.com/store/search?q=pub:" + DEVELOPER, activity);
    }

    public static void rateApp(Activity activity) {
        openStorePage(packageName != null ? packageName : activity.getPackageName(), activity);
    }

    public static void openUrl(String url, Activity activity) {
        if (!start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), activity))
            Toast.makeText(activity, "No app can open " + url, Toast.LENGTH_SHORT).show();
    }

    public static void sendSuggestion(Activity activity) {
        // An empty mailto: URI with ACTION_SENDTO limits the handlers to mail apps and leaves the
        // recipient for the user to fill in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Suggestion for " + appName(activity));
        if (!start(intent, activity))
            Toast.makeText(activity, "No mail app found", Toast.LENGTH_SHORT).show();
    }

    public static void showAbout(Activity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry makes the dialog show "Version unknown" instead of failing.
            version = null;
        }
        new AlertDialog.Builder(activity)
                .setTitle(appName(activity))
                .setMessage("Version " + (version != null ? version : "unknown"))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Opens market://path, or the web page when no store app takes it. */
    private static void openMarket(String path, String webUrl, Activity activity) {
        if (!start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + path)), activity))
            openUrl(webUrl, activity);
    }

    private static boolean start(Intent intent, Activity activity) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static String appName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
