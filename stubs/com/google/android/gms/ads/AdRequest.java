// Stand-in for Google Mobile Ads' ad request (not served here): carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code that every load reports, as there is no ad network. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
