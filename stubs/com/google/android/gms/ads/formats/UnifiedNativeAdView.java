/* Stand-in for the Google Mobile Ads SDK (AdMob), which can't be had here: the frame a native ad is shown in. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAd nativeAd;
    public View callToActionView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /* A click on the call-to-action view registered before this call counts as an ad click: the ad's
     * AdListener gets onAdClicked. */
    public void setNativeAd(UnifiedNativeAd ad) {
        this.nativeAd = ad;
        if (callToActionView == null) {
            return;
        }
        callToActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeAd != null && nativeAd.adListener != null) {
                    nativeAd.adListener.onAdClicked();
                }
            }
        });
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }
}
