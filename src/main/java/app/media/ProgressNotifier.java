/*
 * Runnable that ProgressTask posts to the main thread to give every player listener the latest
 * progress. The MediaPlayer duration is captured when it is posted; the other values are read when
 * it runs.
 */
package app.media;

import java.util.List;

/**
 * Runnable that notifies the player listeners of the playback progress.
 */
public class ProgressNotifier implements Runnable {

    public final ProgressTask task;
    public final List<MusicPlayer.PlayerListener> listeners;
    public final long duration;

    public ProgressNotifier(ProgressTask task, List<MusicPlayer.PlayerListener> listeners, long duration) {
        this.task = task;
        this.listeners = listeners;
        this.duration = duration;
    }

    @Override
    public void run() {
        MusicPlayer player = this.task.musicPlayer;
        for (MusicPlayer.PlayerListener listener : this.listeners) {
            // currentTrack is read when this runs, so it can be null if playback stopped after
            // this was posted.
            listener.onProgress(player, player.currentTrack,
                    this.task.lastPosition, this.duration, player.duration, player.position);
        }
    }
}
