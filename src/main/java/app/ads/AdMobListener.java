/*
 * Reacts to AdMob interstitial events for one InterstitialManager, reading and updating its public
 * fields. A load resets the retry count and shows the ad if a show is pending. Failures retry
 * AdMob, then turn to Unity Ads. Closing notifies the callback and loads the next ad.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import app.activity.ActivityStack;

import com.google.android.gms.ads.AdListener;
import com.unity3d.ads.UnityAds;

public class AdMobListener extends AdListener {
    public final InterstitialManager owner;

    public AdMobListener(InterstitialManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        this.owner.retryCount = 0;
        if (this.owner.showPending) {
            this.owner.progressDialog.dismiss();
            this.owner.showPending = false;

            long currentTimeMillis = System.currentTimeMillis();
            Handler handler = new Handler(Looper.getMainLooper());

            // Elapsed time since showAd. With minDelay 0, as showAd sets it, the ad shows at once.
            // With 3000 and 1000 elapsed, the show is posted 2000 ms later.
            long delay = currentTimeMillis - this.owner.lastRequestTime;
            if (this.owner.minDelay - delay <= 0) {
                this.owner.interstitialAd.show();
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdMobListener.this.owner.interstitialAd.show();
                    }
                }, this.owner.minDelay - delay);
            }
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A count of 1 reloads AdMob. From 2 on, Unity Ads is loaded, or shown at once if it is
        // ready and a show is pending.
        this.owner.retryCount++;
        if (this.owner.retryCount < 2) {
            this.owner.loadAd();
        } else if (!UnityAds.isReady("")) {
            // after repeated AdMob failures, fall back to Unity Ads
            UnityAds.load("");
        } else if (this.owner.showPending) {
            UnityAds.show(ActivityStack.instance.getTopActivity(), "");
        }
    }

    @Override
    public void onAdOpened() {
        this.owner.adOpened = true;
    }

    @Override
    public void onAdClosed() {
        if (this.owner.callback != null) {
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    AdMobListener.this.owner.callback.onResult(true);
                }
            };
            if (this.owner.adOpened && !this.owner.waitingForAd) {
                this.owner.pendingActions.add(action);
            } else {
                action.run();
            }
        }
        this.owner.loadAd();
    }
}
