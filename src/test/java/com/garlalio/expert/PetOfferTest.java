/*
 * Checks the two pet offer screens for cat and dog. CatSubscrityActivity picks its pet from the
 * fromFunc extra and CatSubBackActivity from the type extra. The tests cover their artwork, title
 * highlight, growing trial count, late back button, floating hand, tap sound, trial purchase with
 * its logged event and failure tip, and cleanup when the back offer is destroyed. Frames are
 * paused so animation and timed steps move only as frames() moves the clock.
 */
package com.garlalio.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads.InterstitialManager;
import app.billing.TipDialog;

import com.android.billingclient.api.BillingClient;
import com.garlalio.expert.activity.CatSubBackActivity;
import com.garlalio.expert.activity.CatSubscrityActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

public class PetOfferTest extends AppTestBase {
    @Before
    public void pauseFrames() {
        // With the choreographer paused, frame callbacks run only as the looper clock moves.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Moves the clock in 16 ms steps and rounds up, so frames(100) runs 7 steps, or 112 ms.
     */
    static void frames(long millis) {
        for (long t = 0; t < millis; t += 16) {
            idle(16);
        }
    }

    /**
     * The quotes stop a name from matching inside a longer one, such as start_trial3 inside
     * start_trial30.
     */
    static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            if (item.msg.contains("\"" + event + "\"")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The resource id that the shown drawable was created from, as Robolectric recorded it.
     */
    static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The first TipDialog among the activity's fragments, or null when none is added.
     */
    static TipDialog tip(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TipDialog) {
                return (TipDialog) f;
            }
        }
        return null;
    }

    static CatSubscrityActivity offer(String pet) {
        return launch(CatSubscrityActivity.class, new Intent().putExtra("fromFunc", pet));
    }

    static CatSubBackActivity backOffer(String pet) {
        return launch(CatSubBackActivity.class, new Intent().putExtra("type", pet));
    }

    @Test
    public void petOfferShowsArtworkHighlightGrowingCountAndLateBack() {
        // Each pair is a pet extra and the exact part of the title that must be coloured.
        String[][] cases = {{"cat", "know what"}, {"dog", "know what your dog"}};
        int[] people = {R.mipmap.cat_sub_people, R.mipmap.dog_sub_people};
        for (int i = 0; i < 2; i++) {
            CatSubscrityActivity activity = offer(cases[i][0]);
            frames(100);
            assertEquals(people[i], resId(activity.peopleImage));
            Spanned title = (Spanned) activity.titleText.getText();
            // Takes the first colour span in the title and compares the text it covers.
            ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
            assertEquals(cases[i][1], title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
            String subtitle = activity.subtitleText.getText().toString();
            assertTrue(subtitle.endsWith(" pet owners have started a free trial"));
            // The count is the subtitle's first word; 2000 ms later it has grown by 1 to 4.
            int count = Integer.parseInt(subtitle.split(" ")[0]);
            frames(2000);
            int grown = Integer.parseInt(activity.subtitleText.getText().toString().split(" ")[0]);
            assertTrue(grown > count && grown <= count + 4);
            // The back button is still hidden at 2112 ms and shown by 3120 ms.
            assertEquals(View.GONE, activity.backImage.getVisibility());
            frames(1000);
            assertEquals(View.VISIBLE, activity.backImage.getVisibility());
        }
    }

    @Test
    public void petOfferPayLogsThePetsTrialAndLeaves() {
        // Setup and purchase both answer OK, so the trial succeeds.
        BillingClient.testSetResponses(BillingClient.OK, BillingClient.OK);
        CatSubscrityActivity cat = offer("cat");
        cat.payLayout.performClick();
        frames(100);
        // The cat offer logs start_trial3 and the dog one start_trial4, and each finishes after
        // paying.
        assertTrue(logged("start_trial3"));
        assertFalse(logged("start_trial4"));
        assertTrue(cat.isFinishing());
        CatSubscrityActivity dog = offer("dog");
        dog.payLayout.performClick();
        frames(100);
        assertTrue(logged("start_trial4"));
        assertTrue(dog.isFinishing());
    }

    @Test
    public void petBackOfferShowsArtworkFloatingHandAndPlaysSoundOnTap() {
        CatSubBackActivity cat = backOffer("cat");
        assertEquals(R.mipmap.cat_back_sub_head, resId(cat.headImage));
        assertEquals(R.drawable.cat_dain, resId(cat.catDianImage));
        // For the dog back offer only the body image is checked.
        assertEquals(R.mipmap.dog_back, resId(backOffer("dog").bodyImage));
        // The hand's translate animation starts after 1904 ms and by 2112 ms.
        frames(1900);
        assertNull(cat.animatedImage.getAnimation());
        frames(200);
        assertTrue(cat.animatedImage.getAnimation() instanceof TranslateAnimation);
        assertEquals(View.VISIBLE, cat.catDianImage.getVisibility());
        // Tapping play hides the hint image and starts cat_9 for a counted 6000 ms.
        cat.playLayout.performClick();
        frames(100);
        assertEquals(View.GONE, cat.catDianImage.getVisibility());
        assertEquals(R.raw.cat_9, cat.effectPlayer.currentTrack.trackType);
        assertEquals(6000L, cat.effectPlayer.duration);
        assertTrue(cat.effectPlayer.player.isPlaying());
        // Ends the player's timer task so it posts nothing into later tests.
        cat.effectPlayer.stopPlayback();
    }

    @Test
    public void petBackOfferPayShowsTipOnFailureThenLeaves() {
        // Opening gets OK but the purchase gets ERROR, so the offer stays open behind a tip, and
        // OK on the tip finishes it.
        BillingClient.testSetResponses(BillingClient.OK, BillingClient.ERROR);
        CatSubBackActivity failed = backOffer("dog");
        failed.payLayout.performClick();
        frames(100);
        assertFalse(failed.isFinishing());
        tip(failed).getView().findViewById(R.id.tip_ok).performClick();
        frames(100);
        assertTrue(failed.isFinishing());
        // A successful purchase shows no tip, logs start_trial5 and finishes.
        BillingClient.testSetResponses(BillingClient.OK, BillingClient.OK);
        CatSubBackActivity paid = backOffer("cat");
        paid.payLayout.performClick();
        frames(100);
        assertNull(tip(paid));
        assertTrue(logged("start_trial5"));
        assertTrue(paid.isFinishing());
    }

    @Test
    public void leavingPetBackOfferShowsAnInterstitial() {
        InterstitialManager ads = InterstitialManager.instance;
        // The ad is loaded but not shown, so leaving the back offer is what opens it.
        ads.showPending = false;
        ads.loadAd();
        ActivityController<CatSubBackActivity> controller = Robolectric.buildActivity(CatSubBackActivity.class, new Intent().putExtra("type", "cat")).setup();
        frames(100);
        // Reset after launch so only the destroy can set it.
        ads.adOpened = false;
        controller.destroy();
        frames(100);
        assertTrue(ads.adOpened);
        // Destroying either offer leaves no floatTask waiting on its handler.
        assertFalse(controller.get().handler.hasCallbacks(controller.get().floatTask));
        CatSubscrityActivity offer = Robolectric.buildActivity(CatSubscrityActivity.class, new Intent().putExtra("fromFunc", "cat")).setup().destroy().get();
        assertFalse(offer.handler.hasCallbacks(offer.floatTask));
    }
}
