// Stand-in for Google Mobile Ads' ad size (not served here).
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
