/*
 * Ad listener attached to each native ad load. It receives load failures and clicks and does
 * nothing with them.
 */
package app.banner;

import com.google.android.gms.ads.AdListener;

public class BannerAdListener extends AdListener {
    public BannerAdListener(BannerAdapter adapter){

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdClicked() {
    }
}
