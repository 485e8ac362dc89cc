// Stand-in for the Unity Ads SDK's banner API (not served by Maven Central). It serves no ads.
package com.unity3d.services.banners;

import android.app.Activity;

public class UnityBanners {

    public static void loadBanner(Activity activity, String placementId) {
    }
}
