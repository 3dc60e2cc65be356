/*
 * Before each test, clears the static app state that lasts from one test to the next. It also
 * gives helpers that make the user paid, launch an activity that is fully on screen, and move the
 * main looper's fake clock forward.
 */
package com.garlalio.expert;

import android.app.Activity;
import android.content.Intent;

import app.activity.ActivityStack;
import app.billing.AppState;
import app.media.PermissionRegistry;
import app.subscribe.OfferHelper;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * Robolectric keeps static fields from one test to the next, so each test starts from a new,
 * unpaid user with no tracked activity and sounds the player can play.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void resetAppState() {
        ActivityStack.instance.activities.clear();
        BillingClient.owned.clear();
        // Opening sees OK and any purchase is cancelled by the user, so a test that buys must set
        // its own codes first.
        BillingClient.testSetResponses(BillingClient.OK, BillingClient.USER_CANCELED);
        AppState.instance = null;
        OfferHelper.priceKnown = false;
        OfferHelper.price = null;
        PermissionRegistry.callbacks.clear();
        // Every sound reports 1000 ms with no preparation delay, so any raw source can be played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A paid user, made only through the billing stand-in's own test call. */
    public static void becomePaid() {
        BillingClient.testAddPurchase(AppState.appKey);
        // Cleared so the next AppState.getInstance() call builds a state that sees the added
        // purchase.
        AppState.instance = null;
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // showing.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void idle(long millis) {
        // Runs main-looper tasks that fall due within the next millis of fake time; idle(0) runs
        // only those already due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
