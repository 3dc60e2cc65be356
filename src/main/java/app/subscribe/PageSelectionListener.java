/*
 * Moves the selected state between indicator dots in the activity's pointsLayout as ViewPager
 * pages change, starting from the first dot.
 */
package app.subscribe;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garlalio.expert.activity.SubscribeActivity;

public class PageSelectionListener implements ViewPager.OnPageChangeListener {
    public final SubscribeActivity activity;
    public View selectedView;

    public PageSelectionListener(SubscribeActivity activity) {
        this.activity = activity;
        // pointsLayout must already hold its dots; an empty layout leaves selectedView null.
        this.selectedView = this.activity.pointsLayout.getChildAt(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.selectedView.setSelected(false);
        // Pages map onto three dots by position modulo 3, e.g. page 4 selects dot 1; the previous
        // dot is deselected first.
        this.selectedView = this.activity.pointsLayout.getChildAt(position % 3);
        this.selectedView.setSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
