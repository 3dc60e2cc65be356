/*
 * Copies each animated color from a ValueAnimator into a CatButton's currentColor and requests a
 * redraw, so the button repaints on every frame.
 */
package app.ui.widget;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

import com.garlalio.expert.weidget.CatButton;

public class CatButtonUpdateListener implements AnimatorUpdateListener {

    public final CatButton button;

    public CatButtonUpdateListener(CatButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.currentColor = (int) animation.getAnimatedValue();
        button.invalidate();
    }

}
