/* Stand-in for the Google Mobile Ads SDK (AdMob), which can't be had here: a loaded native ad's assets. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import java.util.List;

public class UnifiedNativeAd {
    public final NativeAd.Image icon;
    public final List<NativeAd.Image> images;
    public final String body;
    /* Told of clicks on the call-to-action view; may be null. */
    public final AdListener adListener;

    public UnifiedNativeAd(NativeAd.Image icon, List<NativeAd.Image> images, String body, AdListener adListener) {
        this.icon = icon;
        this.images = images;
        this.body = body;
        this.adListener = adListener;
    }

    public NativeAd.Image getIcon() {
        return this.icon;
    }

    public List<NativeAd.Image> getImages() {
        return this.images;
    }

    public String getBody() {
        return this.body;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
