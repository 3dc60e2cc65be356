/* Stand-in for the Google Mobile Ads SDK (AdMob), which can't be had here: an interstitial that always
 * fills with a placeholder ad. Events reach the listener on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public final Context context;
    public String adUnitId;
    public AdListener adListener;
    public boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /* The placeholder ad arrives on the main looper: isLoaded turns true, then onAdLoaded. */
    public void loadAd(AdRequest request) {
        // No ad unit ID check here; the SDK throws IllegalStateException when loadAd is called
        // before setAdUnitId.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /* A loaded ad is used up at once, then opens and closes. An unloaded ad does nothing. */
    public void show() {
        if (!this.loaded) {
            return;
        }
        this.loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdClosed();
                }
            }
        });
    }
}
