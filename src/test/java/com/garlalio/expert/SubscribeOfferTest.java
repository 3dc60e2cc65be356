/*
 * Checks SubscribeActivity and its chain of dialogs. It covers the moving banner, marquee and
 * delayed back button, and the tips driven by billing codes on opening and on purchase. It also
 * covers the back card with its pulse and barrage, the card result with its star fill, and the
 * two-page guide. Each test sets the billing codes before open(), moves fake time with frames(),
 * and finds dialogs among the activity's fragments with shown(). The visible-window property is
 * set before each test and cleared after it so it does not reach other classes.
 */
package com.garlalio.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.billing.AppState;
import app.billing.TipDialog;
import app.dialog.BackCardDialog;
import app.dialog.CardResultDialog;
import app.dialog.GuideDialog;

import com.android.billingclient.api.BillingClient;
import com.garlalio.expert.activity.SubscribeActivity;
import com.sunfusheng.marqueeview.MarqueeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

public class SubscribeOfferTest extends AppTestBase {
    /**
     * Set by open(); every helper reads its fragments.
     */
    SubscribeActivity activity;

    @Before
    public void pauseFrames() {
        // Frames then come only as the clock moves, one per idle(16), as on a 60 Hz display; the
        // marquee flips only in a window marked visible.
        ShadowChoreographer.setPaused(true);
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    @After
    public void unmarkWindows() {
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    static void frames(long millis) {
        // Same 16 ms steps, rounded up, so frames(100) moves 112 ms.
        for (long t = 0; t < millis; t += 16) {
            idle(16);
        }
    }

    <T extends Fragment> T shown(Class<T> type) {
        // Waits 112 ms so pending dialog transactions settle, then returns the first fragment of
        // that type, or null.
        frames(100);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static boolean logged(String event) {
        // Matches the quoted event name in the Answers log, so a name never matches inside a
        // longer one.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            if (item.msg.contains("\"" + event + "\"")) {
                return true;
            }
        }
        return false;
    }

    void open() {
        activity = launch(SubscribeActivity.class, null);
        // Lets the screen's first frames and its billing check at opening run.
        frames(100);
    }

    void click(Fragment dialog, int id) {
        // Clicks a view in the dialog, then waits 112 ms so what the click opens or closes is in
        // place.
        dialog.getView().findViewById(id).performClick();
        frames(100);
    }

    static boolean visible(Fragment dialog, int id) {
        return dialog.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Shared ending for billing failures: the Google tip text shows first, and the back card
     * appears only after its OK.
     */
    void googleTipThenBackCard() {
        TipDialog tip = shown(TipDialog.class);
        assertEquals(activity.getString(R.string.google_tip_3), ((TextView) tip.getView().findViewById(R.id.tip_message)).getText().toString());
        assertNull(shown(BackCardDialog.class));
        click(tip, R.id.tip_ok);
        assertNotNull(shown(BackCardDialog.class));
    }

    @Test
    public void bannerMarqueeAndBackButtonMoveOnTheirOwn() {
        open();
        MarqueeView marquee = activity.findViewById(R.id.marqueeView);
        // Starts on page 0 with the first dot selected and the back button hidden.
        assertEquals(0, activity.pager.getCurrentItem());
        assertTrue(activity.pointsLayout.getChildAt(0).isSelected());
        assertEquals(View.GONE, activity.backButton.getVisibility());
        // By 3616 ms from launch the banner is on page 1, the marquee shows its trial line and
        // back is visible; by 6624 ms it is on page 2.
        frames(3500);
        assertEquals(1, activity.pager.getCurrentItem());
        assertTrue(activity.pointsLayout.getChildAt(1).isSelected());
        assertFalse(activity.pointsLayout.getChildAt(0).isSelected());
        assertEquals("Try 3 days for free", ((TextView) marquee.getCurrentView()).getText().toString());
        assertEquals(View.VISIBLE, activity.backButton.getVisibility());
        assertTrue(activity.pager.findViewById(R.id.ad_image).hasOnClickListeners());
        frames(3000);
        assertEquals(2, activity.pager.getCurrentItem());
        assertTrue(activity.pointsLayout.getChildAt(2).isSelected());
        assertEquals("77% of users choose", ((TextView) marquee.getCurrentView()).getText().toString());
    }

    @Test
    public void ownedItemOnOpeningShowsTipWithItsOwnTextUntilOk() {
        // The first code is the one met on opening; ITEM_ALREADY_OWNED there shows the owned tip.
        BillingClient.testSetResponses(BillingClient.ITEM_ALREADY_OWNED, BillingClient.USER_CANCELED);
        open();
        TipDialog tip = shown(TipDialog.class);
        assertEquals(activity.getString(R.string.tip_owned), ((TextView) tip.getView().findViewById(R.id.tip_message)).getText().toString());
        // The OK button has a height on screen inside the tip's window; only native graphics wrap the message.
        View ok = tip.getView().findViewById(R.id.tip_ok);
        int[] at = new int[2];
        ok.getLocationInWindow(at);
        assertTrue(ok.getHeight() > 0 && at[1] + ok.getHeight() <= tip.getDialog().getWindow().getDecorView().getHeight());
        click(tip, R.id.tip_ok);
        // After OK, no tip or back card remains and the screen stays open.
        assertNull(shown(TipDialog.class));
        assertNull(shown(BackCardDialog.class));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unavailableBillingOnOpeningShowsGoogleTipThenLeaves() {
        BillingClient.testSetResponses(BillingClient.BILLING_UNAVAILABLE, BillingClient.USER_CANCELED);
        open();
        // BILLING_UNAVAILABLE on opening makes AppState ask for the Google tip.
        assertTrue(AppState.getInstance().shouldShowGoogleTip());
        googleTipThenBackCard();
    }

    @Test
    public void paidUserLeavesOnOpening() {
        becomePaid();
        open();
        // A paid user is sent away as soon as the screen opens.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonShowsBackCardUnpaidAndLeavesPaid() {
        open();
        // Unpaid, back logs close_click and shows the back card instead of leaving; once paid, the
        // same button finishes the screen.
        activity.backButton.performClick();
        assertTrue(logged("close_click"));
        assertNotNull(shown(BackCardDialog.class));
        assertFalse(activity.isFinishing());
        becomePaid();
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedTrialShowsTipThenBackCard() {
        // The purchase gets ERROR, so after the click event the Google tip and then the back card
        // follow.
        BillingClient.testSetResponses(BillingClient.OK, BillingClient.ERROR);
        open();
        activity.payLayout.performClick();
        assertTrue(logged("start_trial1_click"));
        googleTipThenBackCard();
    }

    @Test
    public void purchaseCodesDecideTipAndPremium() {
        open();
        // Under the default codes the purchase is cancelled. That is recorded as the result code
        // but not as a failure, and shows the back card with no tip.
        activity.payLayout.performClick();
        frames(100);
        assertEquals(BillingClient.USER_CANCELED, AppState.getInstance().getResultCode());
        assertFalse(AppState.getInstance().hasFailedPurchase());
        assertNull(shown(TipDialog.class));
        assertNotNull(shown(BackCardDialog.class));
        // ERROR counts as a failed purchase and leaves the user unpaid.
        BillingClient.testSetResponses(BillingClient.OK, BillingClient.ERROR);
        activity.payLayout.performClick();
        frames(100);
        assertEquals(BillingClient.ERROR, AppState.getInstance().getResultCode());
        assertTrue(AppState.getInstance().hasFailedPurchase());
        assertFalse(AppState.getInstance().isPremium());
        // OK makes the user premium, logs start_trial1 and finishes the screen.
        BillingClient.testSetResponses(BillingClient.OK, BillingClient.OK);
        activity.payLayout.performClick();
        frames(100);
        assertEquals(BillingClient.OK, AppState.getInstance().getResultCode());
        assertTrue(AppState.getInstance().isPremium());
        assertTrue(logged("start_trial1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCardPulsesRunsBarrageAndChainsToGuideThenLeaves() {
        open();
        // Back on the activity opens the back card directly.
        activity.onBackPressed();
        BackCardDialog card = shown(BackCardDialog.class);
        // About 300 ms into the pulse, all three buttons are scaled past 1.05.
        frames(300);
        assertTrue(card.button1.getScaleX() > 1.05f);
        assertTrue(card.button2.getScaleY() > 1.05f);
        assertTrue(card.button3.getScaleX() > 1.05f);
        // About 2 s later three barrage items are flying and seven wait in recycled, ten in all.
        frames(2000);
        int flying = card.barrageLayout.getChildCount();
        assertEquals(3, flying);
        assertEquals(10, flying + card.barrageLayout.recycled.size());
        // to_main opens the card result, and its back button leads on to the guide.
        click(card, R.id.to_main);
        CardResultDialog result = shown(CardResultDialog.class);
        click(result, R.id.result_back);
        assertNull(shown(CardResultDialog.class));
        GuideDialog guide = shown(GuideDialog.class);
        // The first close from page two returns to page one. Only the close after the second next
        // dismisses the guide and the card and finishes the activity.
        click(guide, R.id.next);
        click(guide, R.id.close);
        click(guide, R.id.next);
        assertFalse(activity.isFinishing());
        click(guide, R.id.close);
        assertNull(shown(GuideDialog.class));
        assertNull(shown(BackCardDialog.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardResultFillsStarsFadesThemAndShowsBack() {
        open();
        // Shown directly, without the back card path.
        new CardResultDialog().showIfNotVisible();
        CardResultDialog result = shown(CardResultDialog.class);
        // Stars start at 25 and reach 100 by 1712 ms after showing, then stay there.
        assertEquals(25, result.starView.getStarNums());
        frames(1600);
        assertEquals(100, result.starView.getStarNums());
        frames(2000);
        assertEquals(100, result.starView.getStarNums());
        // Back is still hidden at 3712 ms; by 4320 ms the content is gone and back is shown.
        assertFalse(visible(result, R.id.result_back));
        frames(600);
        assertEquals(View.GONE, result.contentLayout.getVisibility());
        assertTrue(visible(result, R.id.result_back));
        click(result, R.id.result_back);
        assertNull(shown(CardResultDialog.class));
    }

    @Test
    public void cardResultPayRunsPurchaseAndCloses() {
        BillingClient.testSetResponses(BillingClient.OK, BillingClient.OK);
        open();
        new CardResultDialog().showIfNotVisible();
        // Paying from the card result logs both start_trial2 events, makes the user premium and
        // closes the dialog.
        click(shown(CardResultDialog.class), R.id.sub_pay);
        assertTrue(logged("start_trial2_click"));
        assertTrue(logged("start_trial2"));
        assertTrue(AppState.getInstance().isPremium());
        assertNull(shown(CardResultDialog.class));
    }

    @Test
    public void guideKeyShowsPageTwoWhoseCloseComesAfterThreeSeconds() {
        open();
        new GuideDialog().showIfNotVisible();
        GuideDialog guide = shown(GuideDialog.class);
        assertTrue(visible(guide, R.id.guide));
        // Back on page one is consumed and switches to page two, guide1.
        assertTrue(guide.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(visible(guide, R.id.guide));
        assertTrue(visible(guide, R.id.guide1));
        // Close on page two is still hidden 2912 ms after the key and shown by 3120 ms.
        frames(2900);
        assertFalse(visible(guide, R.id.close));
        frames(200);
        assertTrue(visible(guide, R.id.close));
        // Close on page two returns to page one and hides close again, while the guide stays open.
        click(guide, R.id.close);
        assertTrue(visible(guide, R.id.guide));
        assertFalse(visible(guide, R.id.close));
        assertNotNull(shown(GuideDialog.class));
    }

    @Test
    public void guidePayRunsPurchaseAndShowsTipOnFailure() {
        // A purchase ERROR from the guide's page two logs only the click event. OK on the tip then
        // returns to page one with the guide still shown.
        BillingClient.testSetResponses(BillingClient.OK, BillingClient.ERROR);
        open();
        new GuideDialog().showIfNotVisible();
        GuideDialog guide = shown(GuideDialog.class);
        click(guide, R.id.next);
        click(guide, R.id.sub_pay1);
        assertTrue(logged("start_trial_guide_click"));
        assertFalse(logged("start_trial_guide"));
        click(shown(TipDialog.class), R.id.tip_ok);
        assertTrue(visible(guide, R.id.guide));
        assertNotNull(shown(GuideDialog.class));
    }
}
