package app.media;

import app.model.TrackItem;

import java.util.Iterator;
import java.util.List;

/**
 * Runnable that runs when the play duration of a track has been
 * reached: it deselects the track, notifies the player listeners
 * and stops the playback.
 */
public class CompletionNotifier implements Runnable {

    public final ProgressTask task;
    public final List listeners; // MusicPlayer.PlayerListener

    public CompletionNotifier(ProgressTask task, List listeners) {
        this.task = task;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        // Read when this runs. If playback already stopped, the track is null, so only
        // stopPlayback runs and it does nothing.
        TrackItem finished2 = this.task.musicPlayer.currentTrack;
        if (finished2 != null) {
            finished2.selected = false;
            for (Iterator i = this.listeners.iterator(); i.hasNext(); ) {
                ((MusicPlayer.PlayerListener) i.next()).onFinish2(this.task.musicPlayer, finished2);
            }
        }
        // Stopping cancels the progress task, so no further completions are posted after this one.
        this.task.musicPlayer.stopPlayback();
    }
}
