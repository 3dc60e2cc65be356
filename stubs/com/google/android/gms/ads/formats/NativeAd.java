/* Stand-in for the Google Mobile Ads SDK (AdMob), which can't be had here: holds the native ad image type. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
