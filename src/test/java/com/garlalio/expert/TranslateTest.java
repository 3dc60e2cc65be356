/*
 * Drives the translate fragment inside a launched MainActivity under Robolectric: tab switching,
 * hold-to-record with the RECORD_AUDIO permission, dog sound playback and the head image press.
 * Each test starts from open(), which launches the activity, idles once and finds the fragment by
 * its "translate" tag. The helpers then read views from that fragment's view only. Touches are
 * sent as raw MotionEvents so the fragment's own touch handling tells short holds from long ones.
 * Waits alternate real sleeps with idle so that both background work and main-looper posts can
 * finish.
 */
package com.garlalio.expert;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.dialog.ExitDialog;
import app.pets.TranslateFragment;

import com.garlalio.expert.activity.CatSubBackActivity;
import com.garlalio.expert.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;

public class TranslateTest extends AppTestBase {
    MainActivity activity;
    TranslateFragment fragment;

    @Before
    public void open() {
        activity = launch(MainActivity.class, null);
        idle(0);
        fragment = (TranslateFragment) activity.getSupportFragmentManager().findFragmentByTag("translate");
    }

    private View find(int id) {
        return fragment.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private int color(int id) {
        return ((TextView) find(id)).getCurrentTextColor();
    }

    private int image(int id) {
        // Compares the resource id a drawable was created from, as Robolectric's shadow records
        // it, rather than its pixels.
        return shadowOf(((ImageView) find(id)).getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action) {
        // Every field but the action is 0, so all touches share one down time, event time and
        // position.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    /**
     * Waits up to 100 rounds of a 10 ms sleep plus idle for a recorder in the recording state; on
     * timeout it returns whatever recorder exists, possibly null, and the caller's later checks
     * fail.
     */
    private MediaRecorder waitForRecording() throws InterruptedException {
        for (int i = 0; i < 100 && (fragment.recorder == null
                || shadowOf(fragment.recorder).getState() != ShadowMediaRecorder.STATE_RECORDING); i++) {
            Thread.sleep(10);
            idle(0);
        }
        return fragment.recorder;
    }

    private String recordPath() {
        // The file every recording is expected to write, in the activity's cache directory.
        return new File(activity.getCacheDir(), "record.temp").getPath();
    }

    @Test
    public void tabsChangeArtworkTextsColoursAndRestartAnimations() {
        // Animations are captured before the click so assertNotSame can show that the click put
        // new animation objects on both views.
        Animation head = fragment.headImage.getAnimation();
        Animation star = fragment.star1.getAnimation();
        find(R.id.dog_text).performClick();
        assertEquals(activity.getString(R.string.translate_dog), text(R.id.textView));
        assertEquals(activity.getString(R.string.main_translate_text05), text(R.id.main_translate));
        assertEquals(0xFF323646, color(R.id.dog_text));
        // The chosen tab and the other one get different text colours, which swap on the next tab.
        assertEquals(0xFFBBBBBB, color(R.id.cat_text));
        assertEquals(R.mipmap.dog_head, image(R.id.imageView5));
        assertEquals(R.mipmap.dog_voice, image(R.id.imageView1));
        assertNotSame(head, fragment.headImage.getAnimation());
        assertNotSame(star, fragment.star1.getAnimation());

        head = fragment.headImage.getAnimation();
        star = fragment.star1.getAnimation();
        find(R.id.cat_text).performClick();
        assertEquals(activity.getString(R.string.translate_cat), text(R.id.textView));
        assertEquals(activity.getString(R.string.main_translate_text02), text(R.id.main_translate));
        assertEquals(0xFF323646, color(R.id.cat_text));
        assertEquals(0xFFBBBBBB, color(R.id.dog_text));
        assertEquals(R.mipmap.img_cat1, image(R.id.imageView5));
        assertNotSame(head, fragment.headImage.getAnimation());
        assertNotSame(star, fragment.star1.getAnimation());

        // main_vip shows an ExitDialog fragment; idle(0) lets the fragment transaction run before
        // the fragment list is scanned.
        find(R.id.main_vip).performClick();
        idle(0);
        boolean shown = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof ExitDialog;
        }
        assertTrue(shown);
    }

    @Test
    public void shortHoldRecordsToCacheShowsTooShortHintThenRestores() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        View button = find(R.id.translate_button);
        touch(button, MotionEvent.ACTION_DOWN);
        waitForRecording();
        // CANCEL right after recording starts counts as too short: the recorder is dropped and the
        // hint text1 appears.
        touch(button, MotionEvent.ACTION_CANCEL);
        assertNull(fragment.recorder);
        assertEquals(View.VISIBLE, find(R.id.main_translate_text1).getVisibility());
        // Waits out the hint before the next hold.
        idle(1000);
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(recordPath(), shadowOf(waitForRecording()).getOutputPath());
        // UP straight after recording starts is also too short, hiding main_translate while the
        // hint shows; 1000 ms later both are back.
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, find(R.id.main_translate_text1).getVisibility());
        assertEquals(View.GONE, find(R.id.main_translate).getVisibility());
        idle(1000);
        assertEquals(View.GONE, find(R.id.main_translate_text1).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.main_translate).getVisibility());

        // Released before the asked-for grant arrives: nothing is played or recorded.
        shadowOf(activity.getApplication()).denyPermissions(RECORD_AUDIO);
        // With the permission denied, the press asks for it instead of recording, so no hint
        // appears.
        press(button);
        assertEquals(View.GONE, find(R.id.main_translate_text1).getVisibility());
        // 1007 is the request code the other tests read back from the activity's last permission
        // request; a grant that arrives after the button was released must not start a recorder.
        activity.onRequestPermissionsResult(1007, new String[]{RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(300);
        assertNull(fragment.recorder);
    }

    @Test
    public void longHoldInDogModePlaysDogSoundForRecordedTimeThenRestores() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        find(R.id.dog_text).performClick();
        View button = find(R.id.translate_button);
        touch(button, MotionEvent.ACTION_DOWN);
        waitForRecording();
        // A real sleep rather than idle, because the duration check below expects a hold of at
        // least 1600 ms in real time.
        Thread.sleep(1600);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, find(R.id.main_translate_text).getVisibility());
        assertEquals(View.GONE, find(R.id.main_translate).getVisibility());
        // The played track must be one of dogSoundIds, and its duration at least the 1600 ms held,
        // so playback length follows the recording length.
        int sound = fragment.soundPlayer.currentTrack.trackType;
        boolean dog = false;
        for (int id : fragment.dogSoundIds) {
            dog |= id == sound;
        }
        assertTrue(dog);
        assertTrue(fragment.soundPlayer.duration >= 1600);
        // Up to 80 rounds of a 50 ms sleep plus idle(50), about 4 s, for playback to end and
        // main_translate to return.
        for (int i = 0; i < 80 && find(R.id.main_translate).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertEquals(View.VISIBLE, find(R.id.main_translate).getVisibility());
        assertEquals(View.GONE, find(R.id.main_translate_text).getVisibility());
    }

    @Test
    public void rationaleDialogRequestsPermissionAndGrantStartsRecording() {
        // With a rationale required, DOWN shows an explanation dialog before any permission
        // request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        touch(find(R.id.translate_button), MotionEvent.ACTION_DOWN);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_05),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button leads to the request with code 1007; the grant then starts recording
        // to recordPath with no further touch.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(1007, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1007, new String[]{RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(300);
        assertEquals(recordPath(), shadowOf(fragment.recorder).getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(fragment.recorder).getState());
    }

    @Test
    public void deniedPermissionShowsExplanationAndRecordsNothing() {
        View button = find(R.id.translate_button);
        // No rationale is required here, so DOWN asks for the permission at once.
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(1007, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1007, new String[]{RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        idle(300);
        // After a denial, the same permission_05 message is shown in a dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.permission_05),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Releasing after the denial must leave the idle state: no recorder, main_translate shown
        // and both hints hidden.
        touch(button, MotionEvent.ACTION_UP);
        assertNull(fragment.recorder);
        assertEquals(View.VISIBLE, find(R.id.main_translate).getVisibility());
        assertEquals(View.GONE, find(R.id.main_translate_text1).getVisibility());
        assertEquals(View.GONE, find(R.id.main_translate_text).getVisibility());
    }

    @Test
    public void headPressOpensPetBackOfferByModeOrShowsTitleWhenPaid() {
        View head = find(R.id.imageView4);
        press(head);
        // getNextStartedActivity removes the intent it returns, so the null after becomePaid means
        // the paid press started nothing new.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatSubBackActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cat", intent.getStringExtra("type"));
        // The type extra follows the selected tab.
        find(R.id.dog_text).performClick();
        press(head);
        assertEquals("dog", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));

        // becomePaid is inherited from AppTestBase; after it, a quick press keeps main_cat_text
        // shown instead of opening the offer.
        becomePaid();
        press(head);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, find(R.id.main_cat_text).getVisibility());
        assertEquals(View.GONE, find(R.id.main_cat_text1).getVisibility());
        touch(head, MotionEvent.ACTION_DOWN);
        // Moving lastTimestamp back 1600 ms between DOWN and UP makes the hold count as long
        // without sleeping.
        fragment.lastTimestamp -= 1600;
        touch(head, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, find(R.id.main_cat_text).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.main_cat_text1).getVisibility());
        // The shown title must equal one of titleIds' strings, since the test doesn't fix which
        // one is picked.
        boolean title = false;
        for (int id : fragment.titleIds) {
            title |= activity.getString(id).equals(text(R.id.main_cat_text1));
        }
        assertTrue(title);
    }
}
