package app.marquee;

import android.view.View;
import android.view.animation.Animation;

import com.sunfusheng.marqueeview.MarqueeView;

/* Moves the marquee to the next item, wrapping around, when an in-animation ends. */
public class MarqueeAnimListener implements Animation.AnimationListener {
    public final MarqueeView marqueeView;

    public MarqueeAnimListener(MarqueeView view) {
        this.marqueeView = view;
    }

    /**
     * Advances m after each finished in-animation and wraps it to 0 once it reaches n.size(); with
     * two entries m goes 0, 1, 0.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        MarqueeView view = this.marqueeView;
        int next = view.m + 1;
        view.m = next;
        if (next >= view.n.size()) {
            this.marqueeView.m = 0;
        }
        MarqueeView current = this.marqueeView;
        View itemView = current.a(current.n.get(current.m));
        // Adding a view that already has a parent throws IllegalStateException, so only detached
        // views are added.
        if (itemView.getParent() == null) {
            this.marqueeView.addView(itemView);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
