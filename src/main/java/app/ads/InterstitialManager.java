/*
 * Runs one interstitial flow: an AdMob interstitial loaded up front, Unity Ads as fallback, and a
 * progress dialog while the user waits. showAd either shows a loaded ad or marks a show as
 * pending. The two listeners then finish that show and report through callback, sharing state
 * through these public fields.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.ui.widget.CatProgressDialog;

import com.garlalio.expert.app.CatDogApplaction;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class InterstitialManager {
    /**
     * Built when the class is first used, so the application context must already be set;
     * construction starts the first load.
     */
    public static InterstitialManager instance = new InterstitialManager();

    public InterstitialAd interstitialAd;
    public IUnityAdsListener unityListener;

    public CatProgressDialog progressDialog;
    public AdCallback callback;

    public int retryCount;
    public boolean waitingForAd;
    public boolean adOpened;
    public boolean showPending;

    public LinkedList<Runnable> pendingActions;
    public long minDelay;
    public long lastRequestTime;


    public InterstitialManager() {
        this.pendingActions = new LinkedList<>();

        // Held in a field so the registry's weak reference stays reachable while this manager
        // lives.
        this.unityListener = new UnityAdsListener(this);
        AdListenerRegistry.listeners.add(new WeakReference<>(this.unityListener));

        this.interstitialAd = new InterstitialAd(CatDogApplaction.context);
        this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        Log.e("id", "id" + "ca-app-pub-0000000000000000/0000000000");
        this.interstitialAd.setAdListener(new AdMobListener(this));
        loadAd();
    }


    public final void loadAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAd() {
        this.waitingForAd = true;
        this.adOpened = false;
        this.lastRequestTime = System.currentTimeMillis();
        this.minDelay = 0;

        if (this.interstitialAd.isLoaded()) {
            new Handler(Looper.getMainLooper()).postDelayed(new ShowAdRunnable(this), this.minDelay);
        } else {
            this.showPending = true;

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            this.progressDialog = new CatProgressDialog();
            this.progressDialog.show();
            // After two AdMob failures loading has stopped, so the count is reset and AdMob gets
            // fresh attempts; e.g. retryCount 2 becomes 0 and a new request goes out.
            if (this.retryCount >= 2) {
                this.retryCount = 0;
                loadAd();
            }

        }
    }

    public interface AdCallback {
        void onResult(boolean completed);
    }
}
