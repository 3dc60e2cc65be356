/*
 * Plays one looping audio track at a time through a single shared Android MediaPlayer, for as long
 * as a caller-given duration. play() stops any current track, creates or resets the MediaPlayer,
 * points it at the app resource named by the track's trackType, and starts asynchronous
 * preparation. onPrepared starts the sound, and onCompletion restarts it, so the track repeats. A
 * ProgressTask on a repeating timer counts play time, reports progress and posts completion, which
 * deselects the track and stops playback. The TrackItem selected flag marks the playing track and
 * is what isPlaying() reports. Listeners hear onPlay, onStop, onError, onProgress and onFinish.
 */
package app.media;

import android.media.MediaPlayer;
import android.net.Uri;

import app.model.TrackItem;

import com.garlalio.expert.app.CatDogApplaction;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * A listener interface that will be called from any
     * audio playback changes.
     */
    public interface PlayerListener {
        /**
         * position is the MediaPlayer position, capped at length, which is the MediaPlayer's own
         * duration; duration is the play time requested in play(), and countedPosition is the time
         * counted in 200 ms timer steps.
         */
        void onProgress(MusicPlayer player, TrackItem track, long position, long length, long duration, long countedPosition);
        void onPlay(TrackItem track);
        void onError(MusicPlayer player, TrackItem track, int what, int extra);
        void onStop(TrackItem track);
        /**
         * Called on the main thread by CompletionNotifier just before it stops playback, while the
         * track is still current.
         */
        void onFinish(MusicPlayer player, TrackItem track);

    }

    /**
     * Media player states
     */
    private static final int STOPPED = 0;
    /**
     * PREPARING lasts from prepareAsync() until onPrepared; PREPARED means onPrepared has started
     * the player.
     */
    private static final int PREPARING = 1;
    private static final int PREPARED = 2;

    public static MusicPlayer instance;
    /**
     * Reset to STOPPED whenever the MediaPlayer is released or newly created.
     */
    public int state = STOPPED;
    public LinkedList<PlayerListener> listeners = new LinkedList<>();
    public MediaPlayer player;

    public TrackItem currentTrack;
    /**
     * Requested play time in ms; -1 makes ProgressTask count without a cap and never post
     * completion.
     */
    public long duration;
    /**
     * Advanced by 200 on each ProgressTask tick while the MediaPlayer is playing, so after three
     * playing ticks it holds 600.
     */
    public long position;
    /**
     * Daemon timer created once and kept for later tracks; it is cancelled and dropped only when a
     * data source cannot be set.
     */
    public Timer progressTimer;
    public TimerTask progressTask;

    /**
     * Returns the singleton instance of this class.
     *
     * @return The shared instance of this class
     */
    public static MusicPlayer getInstance () {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    public boolean isPlaying() {
        // Reads the flag rather than the MediaPlayer, so this is true from play() onward,
        // including while the player is still preparing.
        return this.currentTrack != null && this.currentTrack.selected;
    }

    /**
     * Each start uses a fresh ProgressTask, so its lastPosition starts again at -1 and the first
     * tick always posts progress.
     */
    public final void startProgressTimer() {
        if (this.progressTimer != null) {
            if (this.progressTask != null) {
                this.progressTask.cancel();
                this.progressTask = null;
            }
        } else {
            this.progressTimer = new Timer("Player", true);
        }

        this.progressTask = new ProgressTask(this);
        // The 200 ms period must match the 200 ms step ProgressTask adds to position, or counted
        // time drifts from real time.
        this.progressTimer.schedule(this.progressTask, 10, 200);
    }

    public boolean play(TrackItem track, long duration) {
        // Deselects the previous track, tells listeners it stopped and releases its player before
        // anything else is set up.
        this.stopPlayback();

        this.duration = duration;
        this.position = 0;

        track.selected = true;

        // Same track as the current one: resume it instead of loading it again.
        if (this.currentTrack != null
                && track.trackType == this.currentTrack.trackType) {

            if (this.state == STOPPED) {
                this.state = PREPARING;
                this.player.prepareAsync();
                startProgressTimer();
            } else if (this.state == PREPARED && !player.isPlaying()) {
                this.player.start();
                startProgressTimer();
            }

            for (PlayerListener listener : this.listeners) {
                listener.onPlay(track);
            }

            return true;
        } else {
            // A new player is wired to this object so preparation, error and completion events
            // come back here.
            if (this.player == null) {
                this.player = new MediaPlayer();
                this.player.setOnErrorListener(this);
                this.player.setOnCompletionListener(this);
                this.player.setOnPreparedListener(this);
                this.state = STOPPED;
            } else {
                this.resetPlayer();
            }

            try {
                Uri uri = Uri.parse("android.resource://" + CatDogApplaction.context.getPackageName() + "/" + track.trackType);
                this.player.setDataSource(CatDogApplaction.context, uri);
            } catch (Exception e) {
                // A failed data source tears everything down, including the timer, and listeners
                // get onError with what and extra both 0.
                if (this.player != null) {
                    this.stopPlayback();
                    this.player.release();
                    this.player = null;
                    this.currentTrack = null;
                }
                if (this.progressTimer != null) {
                    this.progressTimer.cancel();
                    this.progressTimer = null;
                }
                this.progressTask = null;

                for (PlayerListener listener : this.listeners) {
                    listener.onError(this, track, 0, 0);
                }

                return false;
            }

            // Listeners hear onPlay before preparation starts; the sound only begins later in
            // onPrepared.
            for (PlayerListener listener : this.listeners) {
                listener.onPlay(track);
            }

            this.currentTrack = track;
            // PREPARING must be set before prepareAsync() so that onPrepared recognises this
            // preparation and starts the player.
            this.state = PREPARING;
            this.player.prepareAsync();
            this.startProgressTimer();
            return true;
        }
    }

    public final void resetPlayer() {
        if (this.player != null) {
            this.stopPlayback();
            // stopPlayback() drops the player when a track was playing
            if (this.player != null) {
                this.player.reset();
            }
            if (this.currentTrack != null) {
                this.currentTrack.selected = false;
                this.currentTrack = null;
            }
        }
    }

    /**
     * With no current track this returns at once, leaving the player, its state and the progress
     * task as they are.
     */
    public void stopPlayback() {
        if (this.currentTrack != null) {
            this.currentTrack.selected = false;
            for (PlayerListener listener : this.listeners) {
                listener.onStop(this.currentTrack);
            }
        } else {
            return;
        }
        /**
         * Stop current player
         */
        if (this.player != null) {
            // The player is released rather than reused, so the next play() builds a new
            // MediaPlayer.
            this.player.stop();
            this.player.release();
            this.player = null;
            this.state = STOPPED;
        }
        /**
         * update current track
         */
        this.currentTrack = null;
        /**
         * cancel progress task
         */
        if (this.progressTask != null) {
            this.progressTask.cancel();
            this.progressTask = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarting on completion makes the track loop until ProgressTask's completion notice
        // stops it.
        if (this.player != null) {
            this.player.start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The track is captured before resetPlayer() clears it, so listeners receive the track
        // that failed.
        TrackItem track = this.currentTrack;
        if (this.currentTrack != null) {
            this.currentTrack.selected = false;
        }
        for (PlayerListener listener : this.listeners) {
            listener.onError(this, track, what, extra);
        }
        this.resetPlayer();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The state check stops the player from starting when this call does not follow a
        // preparation begun by play().
        if (this.state == PREPARING) {
            this.state = PREPARED;
            this.player.start();
        }
    }

}
