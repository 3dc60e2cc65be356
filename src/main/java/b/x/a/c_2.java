package b.x.a;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

public class c_2 implements OnApplyWindowInsetsListener {
    public final ViewPager b_4;
    public final Rect a;

    public c_2(ViewPager pager) {
        super();
        this.b_4 = pager;
        a = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, insets);
        // When this check holds, the children are not visited and applied is returned unchanged.
        if (applied.isConsumed()) {
            return applied;
        }
        // The shared rect is overwritten on every call, so its values are valid only until the
        // next call.
        Rect rect = this.a;
        rect.left = applied.getSystemWindowInsetLeft();
        rect.top = applied.getSystemWindowInsetTop();
        rect.right = applied.getSystemWindowInsetRight();
        rect.bottom = applied.getSystemWindowInsetBottom();
        ViewPager pagerView = this.b_4;
        int count = pagerView.getChildCount();

        int i = 0;
        while(i < count) {
            WindowInsetsCompat childInsets = WindowInsetsCompat.toWindowInsetsCompat(pagerView.getChildAt(i).dispatchApplyWindowInsets(applied.toWindowInsets()));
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
