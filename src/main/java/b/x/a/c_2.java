package b.x.a;

import android.graphics.Rect;
import android.view.View;

import b.i.l.k;
import b.i.l.n;
import b.i.l.w;

public class c_2 implements k {
    public final b_2 b_4;
    public final Rect a;

    public c_2(b_2 pager) {
        super();
        this.b_4 = pager;
        a = new Rect();
    }

    @Override
    public w onApplyWindowInsets(View view, w insets) {
        w applied = n.j(view, insets);
        // When this check holds, the children are not visited and applied is returned unchanged.
        if (applied.h()) {
            return applied;
        }
        // The shared rect is overwritten on every call, so its values are valid only until the
        // next call.
        Rect rect = this.a;
        rect.left = applied.c();
        rect.top = applied.e();
        rect.right = applied.d();
        rect.bottom = applied.b();
        b_2 pagerView = this.b_4;
        int count = pagerView.getChildCount();

        int i = 0;
        while(i < count) {
            w childInsets = n.d(pagerView.getChildAt(i), applied);
            rect.left = Math.min(childInsets.c(), rect.left);
            rect.top = Math.min(childInsets.e(), rect.top);
            rect.right = Math.min(childInsets.d(), rect.right);
            rect.bottom = Math.min(childInsets.b(), rect.bottom);
            i = i + 1;
        }
        // With no children the loop is skipped, and the applied values pass through as they are.
        return applied.i(rect.left, rect.top, rect.right, rect.bottom);
    }
}
