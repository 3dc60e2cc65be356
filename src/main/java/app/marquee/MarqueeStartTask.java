package app.marquee;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sunfusheng.marqueeview.MarqueeView;

/* Restarts the marquee from its first item and sets up the flip animations. */
public class MarqueeStartTask implements Runnable {
    public final int inAnimRes;
    public final MarqueeView marqueeView;
    public final int outAnimRes;

    /**
     * messages must hold at least one entry, since get(0) throws on an empty list. With one entry
     * nothing flips and only the first view is shown.
     */
    public MarqueeStartTask(MarqueeView view, int inAnimRes, int outAnimRes) {
        this.marqueeView = view;
        this.inAnimRes = inAnimRes;
        this.outAnimRes = outAnimRes;
    }

    @Override
    public void run() {
        MarqueeView view = this.marqueeView;
        // Old children and any running animation are cleared first, so a rerun starts with only
        // the first view attached and position back at 0.
        view.removeAllViews();
        view.clearAnimation();
        view.position = 0;
        view.addView(view.createTextView(view.messages.get(0)));
        if (view.messages.size() > 1) {
            Animation inAnimation = AnimationUtils.loadAnimation(view.getContext(), this.inAnimRes);
            // When hasSetAnimDuration holds, animDuration replaces the duration from the animation
            // resource; the out-animation below follows the same rule.
            if (view.hasSetAnimDuration) {
                inAnimation.setDuration(view.animDuration);
            }
            view.setInAnimation(inAnimation);
            Animation outAnimation = AnimationUtils.loadAnimation(view.getContext(), this.outAnimRes);
            if (view.hasSetAnimDuration) {
                outAnimation.setDuration(view.animDuration);
            }
            view.setOutAnimation(outAnimation);
            view.startFlipping();
        }
        // The listener is attached whenever an in-animation is set, including one left from an
        // earlier run.
        if (view.getInAnimation() != null) {
            view.getInAnimation().setAnimationListener(new MarqueeAnimListener(view));
        }
    }
}
