/*
 * Robolectric tests for the interstitial ad flow, Answers logging and the subscription price
 * labels, using AppTestBase's launch and idle helpers. The ad tests start from adsWithNoAdLoaded
 * and record every callback result in results. The price tests drive PriceLabelListener and
 * OfferHelper.showPrice, then read the stored localPrice back.
 */
package com.garlalio.expert;

import static org.junit.Assert.*;

import android.content.ContextWrapper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.activity.ActivityStack;
import app.ads.AdMobListener;
import app.ads.InterstitialManager;
import app.ads.UnityAdsListener;
import app.billing.AppState;
import app.media.PriceLabelListener;
import app.subscribe.OfferHelper;
import app.task.TaskFuture;

import com.android.billingclient.api.SkuDetails;
import com.garlalio.expert.activity.MainActivity;
import com.garlalio.expert.activity.SubscribeActivity;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdsPriceEventsTest extends AppTestBase {
    /**
     * Each boolean that the ad manager's callback reports, in order.
     */
    private final List<Boolean> results = new ArrayList<>();

    /**
     * Launching MainActivity sets up the manager. Its state is then reset, so no AdMob ad is
     * loaded, no show is waiting, no retry has happened and no Unity placement is ready.
     */
    private InterstitialManager adsWithNoAdLoaded() {
        launch(MainActivity.class, null);
        idle(0);
        InterstitialManager m = InterstitialManager.instance;
        idle(0);
        m.callback = results::add;
        m.interstitialAd.loaded = false;
        m.showPending = false;
        m.retryCount = 0;
        UnityAds.readyPlacements.clear();
        return m;
    }

    @Test
    public void showsLoadedAdAtOnceElseWaitsWithProgressDialog() {
        InterstitialManager m = adsWithNoAdLoaded();
        MainActivity top = (MainActivity) ActivityStack.instance.getTopActivity();
        m.loadAd();
        idle(0);
        m.showAd();
        idle(0);
        assertEquals(Arrays.asList(true), results);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(m.interstitialAd.isLoaded());

        m.interstitialAd.loaded = false;
        m.showAd();
        assertTrue(m.progressDialog.isShowing());
        assertSame(m.progressDialog, ShadowDialog.getLatestDialog());
        // The dialog is built on the activity at the top of the stack, seen here through its
        // wrapper context.
        assertSame(top, ((ContextWrapper) m.progressDialog.getContext()).getBaseContext());
        m.loadAd();
        idle(0);
        // The load that ends the wait both reports the show and closes the dialog.
        assertEquals(Arrays.asList(true, true), results);
        assertFalse(m.progressDialog.isShowing());
        assertFalse(m.showPending);
    }

    @Test
    public void adMobRetriesOnceThenFallsBackToUnity() {
        InterstitialManager m = adsWithNoAdLoaded();
        AdMobListener admob = (AdMobListener) m.interstitialAd.adListener;
        admob.onAdFailedToLoad(3);
        idle(0);
        assertTrue(m.interstitialAd.isLoaded());
        assertEquals(0, m.retryCount);
        assertFalse(UnityAds.isReady(""));

        // AdMob failed once before: the second failure loads Unity, shown when ready as a show waits
        m.interstitialAd.loaded = false;
        m.showAd();
        // Set after showAd, so the failure below counts as the second one.
        m.retryCount = 1;
        admob.onAdFailedToLoad(3);
        idle(0);
        assertEquals(Arrays.asList(true), results);
        assertFalse(m.progressDialog.isShowing());
        assertFalse(m.showPending);

        // With Unity already loaded, the second failure shows Unity straight away, which uses up
        // the placement.
        UnityAds.load("");
        idle(0);
        m.retryCount = 1;
        m.showAd();
        admob.onAdFailedToLoad(3);
        idle(0);
        assertEquals(Arrays.asList(true, true), results);
        assertFalse(UnityAds.isReady(""));

        // a show after AdMob gave up restarts AdMob loading
        m.showAd();
        // showAd resets the retry count before any looper work runs.
        assertEquals(0, m.retryCount);
        idle(0);
        assertEquals(Arrays.asList(true, true, true), results);
        assertFalse(m.progressDialog.isShowing());
    }

    @Test
    public void unityResultsReachCallback() {
        InterstitialManager m = adsWithNoAdLoaded();
        UnityAdsListener unity = (UnityAdsListener) m.unityListener;
        unity.onUnityAdsFinish("", UnityAds.FinishState.COMPLETED);
        unity.onUnityAdsFinish("", UnityAds.FinishState.SKIPPED);
        unity.onUnityAdsFinish("", UnityAds.FinishState.ERROR);
        unity.onUnityAdsFinish("other", UnityAds.FinishState.COMPLETED);
        assertEquals(Arrays.asList(true, false, false), results);

        // An error with no show waiting adds nothing; with a show waiting, the test expects true
        // and a closed dialog.
        unity.onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "");
        assertEquals(3, results.size());
        m.showAd();
        unity.onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "");
        assertEquals(Arrays.asList(true, false, false, true), results);
        assertFalse(m.progressDialog.isShowing());
        // A ready placement with no show waiting reports nothing.
        unity.onUnityAdsReady("");
        idle(0);
        assertEquals(4, results.size());
    }

    @Test
    public void logsEventThroughAnswers() {
        // The expected log line shows how Answers prints the event name and its attribute map.
        OfferHelper.logEvent("start_trial", "com.expert.free");
        assertEquals("Logged custom event: {eventName:\"start_trial\", customAttributes:{productId=com.expert.free}}",
                ShadowLog.getLogsForTag("Answers").get(0).msg);
    }

    private TextView label(String text) {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText(text);
        return view;
    }

    /**
     * Feeds a $2.99 SKU to PriceLabelListener through a future the test completes itself, then
     * idles the main looper.
     */
    private void deliver(TextView view, String format) throws Exception {
        TaskFuture<SkuDetails> future = new TaskFuture<>();
        future.addListener(new PriceLabelListener(view, format));
        future.setValue(new SkuDetails("{\"price\":\"$2.99\"}"));
        idle(0);
    }

    private String storedPrice() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("localPrice", null);
    }

    @Test
    public void subscribeOfferShowsAndStoresTheStoresPrice() {
        SubscribeActivity activity = launch(SubscribeActivity.class, null);
        idle(0);
        assertEquals(activity.getString(R.string.trial_price, "$2.99"), ((TextView) activity.findViewById(R.id.text_pay)).getText().toString());
        assertEquals("$2.99", storedPrice());
        assertEquals("$2.99", OfferHelper.price);
        assertTrue(OfferHelper.priceKnown);
    }

    @Test
    public void priceLabelKeepsTextOnBadFormatOrFailedQuery() throws Exception {
        TextView view = label("old");
        // %d cannot take a text price, so the label stays "old", yet the price is still stored.
        deliver(view, "Then %d / week");
        assertEquals("old", view.getText().toString());
        assertEquals("$2.99", storedPrice());

        // The static price state is cleared, so the next check depends only on the failed query.
        OfferHelper.priceKnown = false;
        OfferHelper.price = null;
        TextView other = label("old");
        // The query for an unknown sku fails, so the label keeps its text and the price stays
        // unknown.
        AppState.getInstance().querySkuDetails("com.expert.unknown").addListener(new PriceLabelListener(other, "%s"));
        idle(0);
        assertEquals("old", other.getText().toString());
        assertFalse(OfferHelper.priceKnown);
    }

    @Test
    public void putsKnownOrStoredPriceIntoText() {
        // With no stored price and none known, the %s is left in place.
        TextView view = label("Only %s a week");
        OfferHelper.showPrice(view);
        assertEquals("Only %s a week", view.getText().toString());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("localPrice", "$1").commit();
        OfferHelper.showPrice(view);
        assertEquals("Only $1 a week", view.getText().toString());

        // Once a price is known, it is used over the stored "$1"; a text without %s is never
        // touched.
        OfferHelper.priceKnown = true;
        OfferHelper.price = "$2";
        view = label("Only %s a week");
        OfferHelper.showPrice(view);
        assertEquals("Only $2 a week", view.getText().toString());
        view = label("Free trial");
        OfferHelper.showPrice(view);
        assertEquals("Free trial", view.getText().toString());
    }
}
