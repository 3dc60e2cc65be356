/*
 * Drives MusicPlayer through a looped play, a listener error and a failed start, and records each
 * listener callback as a string in events so the order can be checked. It also round-trips a
 * TrackItem through a Parcel. Every sound lasts 1000 ms by the base class's media info provider,
 * so counted lengths above that need looping.
 */
package com.garlalio.expert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Parcel;

import app.media.MusicPlayer;
import app.model.TrackItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerTest extends AppTestBase {
    /**
     * One entry per callback, such as "play " plus the raw id; progress entries carry no data.
     */
    final List<String> events = new ArrayList<>();

    private MusicPlayer player() {
        MusicPlayer player = new MusicPlayer();
        player.listeners.add(new MusicPlayer.PlayerListener() {
            public void onProgress(MusicPlayer p, TrackItem t, long position, long length, long duration, long counted) {
                events.add("progress");
            }

            public void onPlay(TrackItem track) {
                events.add("play " + track.trackType);
            }

            public void onError(MusicPlayer p, TrackItem track, int what, int extra) {
                events.add("error " + track.trackType + " " + what + " " + extra);
            }

            public void onStop(TrackItem track) {
                events.add("stop " + track.trackType);
            }

            public void onFinish(MusicPlayer p, TrackItem track) {
                events.add("finish " + track.trackType);
            }
        });
        return player;
    }

    /**
     * Only trackType is set; the tests tell tracks apart by this raw resource id.
     */
    private static TrackItem track(int raw) {
        TrackItem track = new TrackItem();
        track.trackType = raw;
        return track;
    }

    @Test
    public void loopsSoundUntilCountedDurationThenFinishes() throws Exception {
        MusicPlayer player = player();
        TrackItem track = track(R.raw.cat_3);
        long start = System.currentTimeMillis();
        // Asks for 1200 ms of counted play on a 1000 ms sound, so the player must run past the
        // sound's end before finishing.
        assertTrue(player.play(track, 1200));
        idle(0);
        assertTrue(player.player.isPlaying());
        android.media.MediaPlayer media = player.player;
        // At 1100 ms of fake time, past one full sound, it is still playing.
        idle(1100);
        assertTrue(player.player.isPlaying());
        // The finish needs real elapsed time, as the check on start shows. So the loop sleeps up
        // to 30 rounds of 50 ms and runs the looper after each sleep to deliver posted callbacks.
        for (int i = 0; i < 30 && !events.contains("finish " + R.raw.cat_3); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals("play " + R.raw.cat_3, events.get(0));
        assertTrue(events.contains("progress"));
        assertTrue(events.contains("finish " + R.raw.cat_3));
        // The last event is stop and comes after finish. The position ends at the counted 1200,
        // not at the sound's 1000, and the first MediaPlayer has been released.
        assertEquals("stop " + R.raw.cat_3, events.get(events.size() - 1));
        assertEquals(1200, player.position);
        assertFalse(player.isPlaying());
        assertFalse(track.selected);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
    }

    @Test
    public void errorsReachListeners() {
        MusicPlayer player = player();
        TrackItem track = track(R.raw.dog_2);
        player.play(track, -1);
        idle(0);
        // Fires the MediaPlayer's error listener with what 100 and extra 5. Both reach listeners,
        // the track is deselected and playback stops.
        shadowOf(player.player).invokeErrorListener(100, 5);
        assertTrue(events.contains("error " + R.raw.dog_2 + " 100 5"));
        assertFalse(track.selected);
        assertFalse(player.isPlaying());

        // With no media info for any source, play returns false, reports error 0 0 to listeners
        // and keeps no player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        assertFalse(player.play(track(R.raw.dog_3), -1));
        assertEquals("error " + R.raw.dog_3 + " 0 0", events.get(events.size() - 1));
        assertFalse(player.isPlaying());
        assertNull(player.player);
    }

    @Test
    public void trackItemSurvivesParcel() {
        TrackItem item = track(R.raw.cat_1);
        item.order = 2;
        item.title = "title";
        item.subtitle = "sub";
        item.startTime = 10;
        item.endTime = 20;
        item.volume = 7;
        item.rating = 4;
        item.selected = true;
        Parcel parcel = Parcel.obtain();
        // Written, then read back from position 0. Every field survives except selected, which
        // comes back false.
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TrackItem copy = TrackItem.CREATOR.createFromParcel(parcel);
        assertEquals(R.raw.cat_1, copy.trackType);
        assertEquals(2, copy.order);
        assertEquals("title", copy.title);
        assertEquals("sub", copy.subtitle);
        assertEquals(10, copy.startTime);
        assertEquals(20, copy.endTime);
        assertEquals(7, copy.volume);
        assertEquals(4, copy.rating);
        assertFalse(copy.selected);
    }
}
