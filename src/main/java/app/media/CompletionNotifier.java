package app.media;

import app.model.TrackItem;

import java.util.List;

/**
 * Runnable that runs when the play duration of a track has been
 * reached: it deselects the track, notifies the player listeners
 * and stops the playback.
 */
public class CompletionNotifier implements Runnable {

    public final ProgressTask task;
    public final List<MusicPlayer.PlayerListener> listeners;

    public CompletionNotifier(ProgressTask task, List<MusicPlayer.PlayerListener> listeners) {
        this.task = task;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        // Read when this runs. If playback already stopped, the track is null, so only
        // stopPlayback runs and it does nothing.
        TrackItem finished = this.task.musicPlayer.currentTrack;
        if (finished != null) {
            finished.selected = false;
            for (MusicPlayer.PlayerListener listener : this.listeners) {
                listener.onFinish(this.task.musicPlayer, finished);
            }
        }
        // Stopping cancels the progress task, so no further completions are posted after this one.
        this.task.musicPlayer.stopPlayback();
    }
}
