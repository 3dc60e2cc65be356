package app.banner;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import c.b.a.a.a.a_2;
import c.b.a.a.a.b_2;

import com.garlalio.expert.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BannerAdapter extends a_2 {
    public b_2 viewPager;
    public LinkedList<ViewGroup> recycledViews = new LinkedList<>();
    public boolean singleImage;
    /**
     * Starts paused, so AutoScrollTask does nothing until this flag is cleared.
     */
    public boolean paused = true;
    public Handler handler = new Handler();
    public List<Integer> pageResIds = new ArrayList<>();
    public Runnable autoScrollTask;

    public BannerAdapter(b_2 viewPager, boolean singleImage) {
        this.viewPager = viewPager;
        // The adapter registers itself on the pager before pageResIds is filled.
        viewPager.setAdapter(this);
        this.singleImage = singleImage;
        if(singleImage) {
            pageResIds.add(R.mipmap.banner1);



        } else {
            pageResIds.add(R.mipmap.banner1);
            pageResIds.add(R.mipmap.banner2);
            // The third page uses 0 instead of a mipmap resource.
            pageResIds.add(0);
        }


    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Each removed page is queued on recycledViews after it leaves the container.
        recycledViews.add((ViewGroup) object);
    }

}
