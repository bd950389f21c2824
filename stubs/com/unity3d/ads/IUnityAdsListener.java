package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads listener (see UnityAds).
 */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placement);

    void onUnityAdsStart(String placement);

    void onUnityAdsFinish(String placement, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
