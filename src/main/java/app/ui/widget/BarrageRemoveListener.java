/*
 * When a barrage item's animation ends, returns the item to its layout's recycled collection and
 * detaches its view from the view's parent.
 */
package app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.garlalio.expert.weidget.BarrageLayout;

public class BarrageRemoveListener extends AnimatorListenerAdapter {
    public final BarrageLayout.BarrageItem item;

    public BarrageRemoveListener(BarrageLayout.BarrageItem item) {
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.item.layout.recycled.add(this.item);
        ((ViewGroup) this.item.view.getParent()).removeView(this.item.view);
    }
}
