/*
 * Checks the launcher path and the main screen. It covers which activities the launcher opens for
 * unpaid and paid users, and how a link's channel value is saved. It also covers how the three
 * tabs swap fragments, log events and ask for interstitials, how back leads to the exit dialog,
 * and how FragmentSwitcher treats empty and repeated tags. Paid tests call becomePaid before the
 * activity starts, because the screens read the paid state as they open.
 */
package com.garlalio.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.activity.FragmentSwitcher;
import app.activity.PetBaseFragment;
import app.ads.InterstitialManager;
import app.dialog.ExitDialog;
import app.pets.CatFragment;
import app.pets.DogFragment;
import app.pets.TranslateFragment;

import com.garlalio.expert.activity.MainActivity;
import com.garlalio.expert.activity.SplashActivity;
import com.garlalio.expert.activity.SubscribeActivity;
import com.garlalio.expert.app.CatDogApplaction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

public class MainEntryTest extends AppTestBase {
    /**
     * Bare fragment for the switcher test. hides counts onHide calls over all instances and is
     * static, so the test zeroes it before use.
     */
    public static class Tab extends PetBaseFragment {
        static int hides;

        @Override
        public void onHide() {
            hides++;
        }
    }

    /**
     * Finds the launcher activity through the manifest's MAIN/LAUNCHER intent instead of naming
     * it, so the cast below also checks that SplashActivity is what the launcher resolves.
     */
    private static SplashActivity startLauncher(Uri link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        // setData attaches the optional deep link; null gives a plain launch.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent.setClassName(app, name).setData(link)).create();
        // As on a device, an activity that finishes in onCreate is never started.
        if (!controller.get().isFinishing()) {
            controller.start();
        }
        SplashActivity splash = (SplashActivity) controller.get();
        // Runs what the launcher posted to the main looper before the caller reads its started
        // intents.
        idle(0);
        return splash;
    }

    /**
     * Polls up to 20 times with 25 ms sleeps, about half a second, until adChannel equals
     * expected. It then returns what is stored, or null if nothing is. Passing a value that is
     * never saved, such as "-", just waits the full time so an absent key can be asserted.
     */
    private static String savedChannel(String expected) throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 20 && !expected.equals(prefs.getString("adChannel", "")); i++) {
            Thread.sleep(25);
        }
        return prefs.getString("adChannel", null);
    }

    /**
     * Returns the ExitDialog that back added to the fragment manager, or null when back showed
     * none.
     */
    private static ExitDialog pressBack(MainActivity main) {
        main.onBackPressed();
        idle(0);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExitDialog) {
                return (ExitDialog) fragment;
            }
        }
        return null;
    }

    private static boolean adShownAfterClick(View button) {
        // Cleared first so a true result can only come from this click.
        InterstitialManager.instance.waitingForAd = false;
        button.performClick();
        idle(0);
        return InterstitialManager.instance.waitingForAd;
    }

    /**
     * True only when the tagged fragment is of the given type, not hidden, and the only visible
     * fragment. For example, two unhidden fragments give visible 2 and false.
     */
    private static boolean shownAlone(FragmentManager fm, String tag, Class<?> type) {
        int visible = 0;
        for (Fragment fragment : fm.getFragments()) {
            visible += fragment.isHidden() ? 0 : 1;
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        return type.isInstance(fragment) && !fragment.isHidden() && visible == 1;
    }

    @Test
    public void launcherOpensMainThenOfferAndCloses() throws Exception {
        SplashActivity splash = startLauncher(null);
        assertTrue(splash.getApplication() instanceof CatDogApplaction);
        // Unpaid, the launcher starts both the offer and the main screen, one intent read per
        // call, and then finishes itself.
        assertEquals(SubscribeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void paidLauncherOpensOnlyMain() throws Exception {
        becomePaid();
        SplashActivity splash = startLauncher(null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Paid, the main screen is the only started activity, so a second read finds none.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void linkChannelIsSavedAsAdChannel() throws Exception {
        // The ~channel query value of a deep link ends up in the adChannel preference.
        startLauncher(Uri.parse("https://link.app/open?~channel=facebook"));
        assertEquals("facebook", savedChannel("facebook"));
    }

    @Test
    public void emptyChannelSavesNothingAndLinkErrorIsLogged() throws Exception {
        // An empty ~channel leaves adChannel unset; "-" only makes savedChannel wait its full
        // time.
        startLauncher(Uri.parse("https://link.app/open?~channel="));
        assertNull(savedChannel("-"));
        // A mailto link logs exactly one entry under the link init error tag and still saves no
        // channel.
        startLauncher(Uri.parse("mailto:x"));
        assertEquals(1, ShadowLog.getLogsForTag("BRANCH SDK init fail").size());
        assertNull(savedChannel("-"));
    }

    @Test
    public void tabsSwitchFragmentsLogEventsAndShowAds() {
        MainActivity main = launch(MainActivity.class, null);
        FragmentManager fm = main.getSupportFragmentManager();
        // The translate tab is the only one shown on launch.
        assertTrue(shownAlone(fm, "translate", TranslateFragment.class));
        assertTrue(adShownAfterClick(main.catButton));
        assertTrue(shownAlone(fm, "mew", CatFragment.class) && main.catButton.isSelected());
        assertTrue(adShownAfterClick(main.dogButton));
        assertTrue(shownAlone(fm, "bark", DogFragment.class) && !main.catButton.isSelected());
        assertTrue(adShownAfterClick(main.translateButton));
        assertTrue(shownAlone(fm, "translate", TranslateFragment.class));
        // Only the cat and dog tab clicks log an Answers event, in click order; the translate tab
        // logs none.
        assertEquals(2, ShadowLog.getLogsForTag("Answers").size());
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.contains("mew_click"));
        assertTrue(ShadowLog.getLogsForTag("Answers").get(1).msg.contains("bark_click"));
    }

    @Test
    public void paidTabSwitchShowsNoAd() {
        becomePaid();
        MainActivity main = launch(MainActivity.class, null);
        assertFalse(adShownAfterClick(main.dogButton));
        assertTrue(shownAlone(main.getSupportFragmentManager(), "bark", DogFragment.class));
    }

    @Test
    public void backShowsExitDialogThatStaysOrLeaves() {
        MainActivity main = launch(MainActivity.class, null);
        ExitDialog dialog = pressBack(main);
        // Both dialog buttons dismiss it and keep the main screen open; only back inside the
        // dialog also finishes the activity.
        dialog.requireView().findViewById(R.id.result_back).performClick();
        idle(0);
        assertFalse(dialog.isAdded() || main.isFinishing());

        dialog = pressBack(main);
        dialog.requireView().findViewById(R.id.sub_pay).performClick();
        idle(0);
        assertFalse(dialog.isAdded() || main.isFinishing());

        dialog = pressBack(main);
        // Back is sent to the dialog's own window as a down then an up key event, as a device key
        // press would be.
        dialog.requireDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.requireDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
        assertFalse(dialog.isAdded());
        assertTrue(main.isFinishing());
    }

    @Test
    public void paidBackFinishesTopActivity() {
        becomePaid();
        MainActivity main = launch(MainActivity.class, null);
        // A paid user gets no exit dialog, and back finishes the activity at once.
        assertNull(pressBack(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void switcherIgnoresEmptyAndRepeatedTags() {
        MainActivity main = launch(MainActivity.class, null);
        // A second switcher on the activity's content container, with two tags mapped to the same
        // fragment class.
        FragmentSwitcher switcher = new FragmentSwitcher(main, R.id.content);
        switcher.fragmentClasses = new HashMap<>();
        switcher.fragmentClasses.put("a", Tab.class);
        switcher.fragmentClasses.put("b", Tab.class);
        Tab.hides = 0;
        // A known tag returns 0, while an empty or null tag returns 1 and changes nothing.
        assertEquals(0, switcher.switchTo("a"));
        idle(0);
        Fragment a = main.getSupportFragmentManager().findFragmentByTag("a");
        int count = main.getSupportFragmentManager().getFragments().size();
        assertEquals(1, switcher.switchTo(""));
        assertEquals(1, switcher.switchTo(null));
        // Switching to the current tag again returns 0 but adds no fragment, hides nothing and
        // keeps currentTag.
        assertEquals(0, switcher.switchTo("a"));
        idle(0);
        assertEquals("a", switcher.currentTag);
        assertEquals(0, Tab.hides);
        assertEquals(count, main.getSupportFragmentManager().getFragments().size());
        assertFalse(a.isHidden());
        // Only moving to a different tag hides the old fragment, calling its onHide once.
        switcher.switchTo("b");
        idle(0);
        assertEquals(1, Tab.hides);
        assertTrue(a.isHidden());
    }
}
