// Stand-in for Google Mobile Ads' interstitial (not served here): with no ad network, every load fails.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /** Loads as the banner does: the failure is reported on the main looper. */
    final AdView loader;

    public InterstitialAd(Context context) {
        loader = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        loader.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        loader.loadAd(request);
    }

    /** Nothing ever loads, so there is nothing to show. */
    public void show() {
    }
}
