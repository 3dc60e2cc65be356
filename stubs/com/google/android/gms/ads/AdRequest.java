/* Stand-in for the Google Mobile Ads SDK (AdMob), which can't be had here: an ad request, which carries nothing. */
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
