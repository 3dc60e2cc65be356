/*
 * Rewrites the subtitle with the current code highlighted in front, then advances code and reposts
 * itself every two seconds.
 */
package app.subscribe;

import android.text.SpannableString;

import app.task.TaskExecutor;

import com.garlalio.expert.activity.CatSubscrityActivity;

import util.text.TextHelper;

public class SubtitleTicker implements Runnable {
    public final CatSubscrityActivity activity;

    public SubtitleTicker(CatSubscrityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String sequence = activity.code + " ";
        // Highlights just the code and its trailing space.
        SpannableString spannedText = activity.highlightText(TextHelper.newBuilder(sequence).append(activity.subtitle).toString(), 0xfffd92a5, 0, sequence.length());
        activity.subtitleText.setText(spannedText);

        // The step is 1 to 4 since Math.random() is below 1.0, e.g. 0.9 gives (int)4.6 = 4.
        activity.code = activity.code + (int) ((Math.random() * 4.0) + 1.0);
        TaskExecutor.getInstance().postDelayed(this, 2000L);
    }
}
