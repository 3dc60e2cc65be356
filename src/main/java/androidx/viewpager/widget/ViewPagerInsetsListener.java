/*
 * Hands window insets to each page of a ViewPager separately, so one page that consumes them does
 * not leave the other pages without them. The pager applies the insets to itself first. Unless
 * that consumes them, every child receives the same full insets. For each side, the returned
 * insets keep the smallest value that the pager or any child left.
 */
package androidx.viewpager.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class ViewPagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager viewPager;
    /**
     * Allocated once and reused as the working rectangle, so an inset pass creates no new Rect.
     */
    public final Rect tempRect;

    public ViewPagerInsetsListener(ViewPager pager) {
        super();
        this.viewPager = pager;
        tempRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The pager's own inset handling runs first, and the children get its result rather than
        // the raw insets.
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, insets);
        // When this check holds, the children are not visited and applied is returned unchanged.
        if (applied.isConsumed()) {
            return applied;
        }
        // The shared rect is overwritten on every call, so its values are valid only until the
        // next call.
        Rect rect = this.tempRect;
        rect.left = applied.getSystemWindowInsetLeft();
        rect.top = applied.getSystemWindowInsetTop();
        rect.right = applied.getSystemWindowInsetRight();
        rect.bottom = applied.getSystemWindowInsetBottom();
        int count = this.viewPager.getChildCount();

        int i = 0;
        while(i < count) {
            // Every child gets the same applied insets, not what the previous child left, so the
            // pages do not see each other's consumption.
            WindowInsetsCompat childInsets = WindowInsetsCompat.toWindowInsetsCompat(this.viewPager.getChildAt(i).dispatchApplyWindowInsets(applied.toWindowInsets()));
            // Each side keeps the least that any child left. Example: applied top is 50, one child
            // returns top 50 and another returns 0, so top ends as 0.
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
            i = i + 1;
        }
        // With no children the loop is skipped, and the applied values pass through as they are.
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }
}
