// Stand-in for the Unity Ads SDK (not served here): ready once initialized; show only tells the listeners.
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;

public final class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { }

    static final ArrayList<IUnityAdsListener> listeners = new ArrayList<>();
    static boolean initialized;

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        return initialized;
    }

    /** The ad starts and finishes at once: there is no video to play. */
    public static void show(Activity activity, String placementId) {
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
