package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Unity Ads; ad services are not rebuilt here. It keeps every listener that
 * initialize is given. A load tells each on the main looper that the placement is ready, or of
 * an error for an empty placement; a show of a ready placement logs it, uses it up and finishes
 * COMPLETED.
 */
public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT, SHOW_ERROR }

    private static final List<IUnityAdsListener> listeners = new ArrayList<IUnityAdsListener>();

    private static final Set<String> ready = new HashSet<String>();

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        listeners.add(listener);
    }

    public static void load(final String placement) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placement.isEmpty()) {
                    for (IUnityAdsListener listener : new ArrayList<IUnityAdsListener>(listeners)) {
                        listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "empty placement");
                    }
                    return;
                }
                ready.add(placement);
                for (IUnityAdsListener listener : new ArrayList<IUnityAdsListener>(listeners)) {
                    listener.onUnityAdsReady(placement);
                }
            }
        });
    }

    public static boolean isReady(String placement) {
        return ready.contains(placement);
    }

    public static void show(Activity activity, String placement) {
        List<IUnityAdsListener> each = new ArrayList<IUnityAdsListener>(listeners);
        if (!ready.remove(placement)) {
            for (IUnityAdsListener listener : each) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placement + " is not ready");
            }
            return;
        }
        Log.i("UnityAds", "placement shown: " + placement);
        for (IUnityAdsListener listener : each) {
            listener.onUnityAdsStart(placement);
            listener.onUnityAdsFinish(placement, FinishState.COMPLETED);
        }
    }
}
