/*
 * GridLayoutManager for DogFragment's third list; returning false from canScrollVertically keeps
 * that list from scrolling vertically.
 */
package app.pets;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class DogGridManagerC extends GridLayoutManager {

    public DogGridManagerC(DogFragment fragment, Context context, int spanCount) {
        super(context, spanCount);
    }
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
