/*
 * Handles Unity Ads events for the manager's fallback placement, the same id AdMobListener loads
 * and shows; events for other placements are ignored. It clears the pending show, dismisses the
 * wait dialog and reports to the manager's callback, mirroring how AdMobListener handles a closed
 * ad.
 */
package app.ads;

import android.app.ProgressDialog;
import android.text.TextUtils;

import app.activity.ActivityStack;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsListener implements IUnityAdsListener {
    public final InterstitialManager owner;

    public UnityAdsListener(InterstitialManager owner) {
        this.owner = owner;
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        // The dialog is dismissed whenever this placement becomes ready, but the ad is shown only
        // when showAd is still waiting on one.
        if (TextUtils.equals(placementId, "")) {
            ProgressDialog progress = this.owner.progressDialog;
            if (progress != null) {
                progress.dismiss();
            }

            if (this.owner.showPending) {
                UnityAds.show(ActivityStack.instance.getTopActivity(), "");
            }
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        if (TextUtils.equals(placementId, "")) {
            // Clearing the flag stops a later AdMob load from showing a second ad.
            this.owner.showPending = false;
            ProgressDialog progress = this.owner.progressDialog;
            if (progress != null) {
                progress.dismiss();
            }
            InterstitialManager.AdCallback callback = this.owner.callback;
            if (callback != null) {
                // Only a COMPLETED finish reports true; any other finish state reports false.
                callback.onResult(result == UnityAds.FinishState.COMPLETED);
            }
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String placementId) {
        // Errors are handled only while a show is pending, which they end. The callback still
        // receives true, so the caller proceeds as if the ad had finished.
        if (TextUtils.equals(placementId, "") && this.owner.showPending) {
            this.owner.showPending = false;
            ProgressDialog progress = this.owner.progressDialog;
            if (progress != null) {
                progress.dismiss();
            }
            if (this.owner.callback != null) {
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        UnityAdsListener.this.owner.callback.onResult(true);
                    }
                };
                // The callback is queued instead of run when an ad was opened and waitingForAd is
                // false; otherwise it runs at once on this thread.
                if (this.owner.adOpened && !this.owner.waitingForAd) {
                    this.owner.pendingActions.add(action);
                } else {
                    action.run();
                }
            }
        }
    }
}
