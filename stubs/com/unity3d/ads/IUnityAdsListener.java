// Stand-in for the Unity Ads SDK's listener interface (the SDK is not served by Maven Central).
// It serves no ads: the UnityAds stand-in never calls it.
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
