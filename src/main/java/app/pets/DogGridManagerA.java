/*
 * Grid layout for DogFragment's lists; canScrollVertically returns false, so the list does not
 * scroll vertically by itself.
 */
package app.pets;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class DogGridManagerA extends GridLayoutManager {

    public DogGridManagerA(DogFragment fragment, Context context, int spanCount) {
        super(context, spanCount);
    }
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
