package app.pets;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class CatGridManagerA extends GridLayoutManager {

    /**
     * The fragment argument is unused, and canScrollVertically() below always returns false.
     */
    public CatGridManagerA(CatFragment fragment, Context context, int spanCount) {
        super(context, spanCount);
    }
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
