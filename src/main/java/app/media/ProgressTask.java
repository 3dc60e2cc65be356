package app.media;

import app.task.TaskExecutor;

import java.util.List;
import java.util.TimerTask;

/**
 * Timer task that tracks the playback progress of the {@link MusicPlayer}
 * and posts progress and completion notifications to the main thread.
 */
public class ProgressTask extends TimerTask {
    /**
     * Runs on the timer thread. All listener calls are posted to the main thread.
     */
    public final MusicPlayer musicPlayer;
    public long lastPosition = -1;

    public ProgressTask(MusicPlayer musicPlayer) {
        super();
        this.musicPlayer = musicPlayer;
    }

    @Override
    public void run() {
        if (this.musicPlayer.player != null
                && this.musicPlayer.player.isPlaying()) {
            // Counts play time in 200 ms steps, matching the timer period, capped at duration
            // unless it is -1.
            // Example: with duration 1000, the fifth playing tick reaches 1000 and posts
            // completion.
            this.musicPlayer.position += 200;
            if (this.musicPlayer.duration != -1 && this.musicPlayer.position > this.musicPlayer.duration) {
                this.musicPlayer.position = this.musicPlayer.duration;
            }
        } else {
            // Ticks while paused or preparing neither advance the count nor notify.
            return;
        }

        List<MusicPlayer.PlayerListener> listeners = this.musicPlayer.listeners;
        if (listeners.size() > 0) {
            long lastPosAdjust = this.musicPlayer.player.getCurrentPosition();
            // Progress is posted only when the media position changed, capped at the media length.
            if (lastPosAdjust != this.lastPosition) {
                this.lastPosition = lastPosAdjust;
                long durationAdjust = this.musicPlayer.player.getDuration();
                if (this.lastPosition > durationAdjust) {
                    this.lastPosition = durationAdjust;
                }
                TaskExecutor.getInstance().post(
                        new ProgressNotifier(this, listeners, durationAdjust));
            }
        }

        // A duration of -1 means play until stopped.
        if (this.musicPlayer.duration != -1
                && this.musicPlayer.position >= this.musicPlayer.duration) {
            TaskExecutor.getInstance().post(new CompletionNotifier(this, listeners));
        }
    }

}
