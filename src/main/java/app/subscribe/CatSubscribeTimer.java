/*
 * Counts down without per-tick work and, when the full time has elapsed, makes the activity's back
 * image visible; cancelling the timer before then keeps it hidden.
 */
package app.subscribe;

import android.os.CountDownTimer;
import android.view.View;

import com.garlalio.expert.activity.CatSubscrityActivity;

public class CatSubscribeTimer extends CountDownTimer {

    public final CatSubscrityActivity activity;

    public CatSubscribeTimer(CatSubscrityActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        this.activity.backImage.setVisibility(View.VISIBLE);
    }
}
