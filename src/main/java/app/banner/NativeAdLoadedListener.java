/*
 * Fills a banner ad page with a loaded native ad. It looks up the views inflated from
 * banner_ad_page inside the page and copies in the ad's icon, first image and body text. It then
 * registers the image as the call-to-action view and binds the ad.
 */
package app.banner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlalio.expert.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final View view;

    public NativeAdLoadedListener(BannerAdapter adapter,View child) {
        this.view = child;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        UnifiedNativeAdView adView = view.findViewById(R.id.item_home_view_pager_ad);
        ImageView adImage = view.findViewById(R.id.ad_image);
        TextView adDesc = view.findViewById(R.id.ad_desc);
        ImageView adIcon = view.findViewById(R.id.ad_icon);
        // Icon and images are optional assets, so each is copied only when present. Otherwise the
        // view keeps what the layout gave it.
        if (unifiedNativeAd.getIcon() != null) {
            adIcon.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        }
        if (unifiedNativeAd.getImages() != null && unifiedNativeAd.getImages().size() > 0) {
            adImage.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());

        }
        adDesc.setText(unifiedNativeAd.getBody());
        adView.setCallToActionView(adImage);
        // The ad is set last, after its asset views are registered.
        adView.setNativeAd(unifiedNativeAd);
    }
}
