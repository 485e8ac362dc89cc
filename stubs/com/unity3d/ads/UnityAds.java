// Stand-in for the Unity Ads SDK (not served by Maven Central). It serves no ads: initialize only
// keeps the listener, no placement is ever reported ready, and show does nothing.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    public enum UnityAdsError {NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR}

    public static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
    }

    public static void show(Activity activity, String placementId) {
    }
}
