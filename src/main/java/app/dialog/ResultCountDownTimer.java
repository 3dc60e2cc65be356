/*
 * Timer started by CardResultDialog with its root view. When it finishes, it fades the dialog's
 * star view out over two seconds, then hides the content layout and reveals result_back, looked up
 * under the root view. Ticks do nothing.
 */
package app.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.garlalio.expert.R;

public class ResultCountDownTimer extends CountDownTimer {
    public final View rootView;
    public final CardResultDialog parent;

    public ResultCountDownTimer(CardResultDialog parent, long millisInFuture, long countDownInterval, View rootView) {
        super(millisInFuture, countDownInterval);
        this.parent = parent;
        this.rootView = rootView;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(2000L);
        parent.starView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without fillAfter, an AlphaAnimation leaves the view at full alpha once it ends.
                // Hiding contentLayout, which holds the star view, is what keeps the stars gone.
                parent.contentLayout.setVisibility(View.GONE);
                rootView.findViewById(R.id.result_back).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
