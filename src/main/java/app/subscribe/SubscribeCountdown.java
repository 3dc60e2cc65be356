/*
 * Waits out a CountDownTimer period, ignoring ticks, then reveals the activity's back button in
 * onFinish; a cancelled timer never reveals it.
 */
package app.subscribe;

import android.os.CountDownTimer;
import android.view.View;

import com.garlalio.expert.activity.SubscribeActivity;

public class SubscribeCountdown extends CountDownTimer {
    public final SubscribeActivity activity;

    public SubscribeCountdown(SubscribeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        this.activity.backButton.setVisibility(View.VISIBLE);
    }
}
