/*
 * Checks the three sound grids on the cat and dog tabs. Unpaid, a tap on the first grid plays its
 * sound and a second tap stops it, while the other two grids open the pet offer. Once paid, those
 * grids play their sounds instead. checkGrids runs the same steps for each pet with its tab
 * button, fragment tag, offer extra and expected raw sounds.
 */
package com.garlalio.expert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.media.MusicPlayer;

import com.garlalio.expert.activity.CatSubscrityActivity;
import com.garlalio.expert.activity.MainActivity;

import org.junit.Test;

public class PetSoundsTest extends AppTestBase {
    /**
     * Set by checkGrids; tap finds grids inside page.
     */
    MainActivity activity;
    View page;

    @Test
    public void catGrids() {
        checkGrids(R.id.button_cat, "mew", "cat", R.raw.cat_1, R.raw.cat_7, R.raw.cat_10);
    }

    @Test
    public void dogGrids() {
        checkGrids(R.id.button_dog, "bark", "dog", R.raw.dog_1, R.raw.dog_7, R.raw.dog_10);
    }

    private void tap(int grid) {
        RecyclerView recycler = page.findViewById(grid);
        // Taps the grid's first item and runs what it posted.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(0);
    }

    private void checkGrids(int tab, String tag, String fromFunc, int first, int second, int third) {
        // MusicPlayer is a static shared instance that lasts across tests, so any sound left
        // playing is stopped first.
        MusicPlayer.getInstance().stopPlayback();
        activity = launch(MainActivity.class, null);
        activity.findViewById(tab).performClick();
        // Lets the tab switch commit before the fragment is looked up by tag.
        idle(100);
        page = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        MusicPlayer player = MusicPlayer.getInstance();

        tap(R.id.recycler_view_1);
        assertTrue(player.isPlaying());
        assertEquals(first, player.currentTrack.trackType);
        // A second tap on the playing item stops it.
        tap(R.id.recycler_view_1);
        assertFalse(player.isPlaying());

        for (int grid : new int[]{R.id.recycler_view_2, R.id.recycler_view_3}) {
            tap(grid);
            // Each locked grid starts the offer with the pet name as fromFunc and plays nothing.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(CatSubscrityActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(fromFunc, intent.getStringExtra("fromFunc"));
            assertFalse(player.isPlaying());
        }

        becomePaid();
        // The same first items now play their sounds and start no activity.
        tap(R.id.recycler_view_2);
        assertEquals(second, player.currentTrack.trackType);
        tap(R.id.recycler_view_3);
        assertEquals(third, player.currentTrack.trackType);
        assertTrue(player.isPlaying());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
