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
     * Advances position after each finished in-animation and wraps it to 0 once it reaches
     * messages.size(); with two entries position goes 0, 1, 0.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        MarqueeView view = this.marqueeView;
        view.position = view.position + 1;
        if (view.position >= view.messages.size()) {
            view.position = 0;
        }
        View itemView = view.createTextView(view.messages.get(view.position));
        // Adding a view that already has a parent throws IllegalStateException, so only detached
        // views are added.
        if (itemView.getParent() == null) {
            view.addView(itemView);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
