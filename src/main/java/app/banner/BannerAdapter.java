/*
 * Pager adapter for a banner that shows either one fixed image or 100 pages cycling through two
 * images and a native ad slot. Page views are FrameLayouts reused through recycledViews:
 * destroyItem adds to the pool and instantiateItem takes from it and clears it. viewPager, handler
 * and paused are shared with AutoScrollTask, which drives the scrolling; paused starts true.
 */
package app.banner;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlalio.expert.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
    public ViewPager viewPager;
    public LinkedList<ViewGroup> recycledViews = new LinkedList<>();
    public boolean singleImage;
    public boolean paused = true;
    public Handler handler = new Handler();
    public List<Integer> pageResIds = new ArrayList<>();
    public Runnable autoScrollTask;

    public BannerAdapter(ViewPager viewPager, boolean singleImage) {
        this.viewPager = viewPager;
        viewPager.setAdapter(this);
        this.singleImage = singleImage;
        if(singleImage) {
            pageResIds.add(R.mipmap.banner1);



        } else {
            pageResIds.add(R.mipmap.banner1);
            pageResIds.add(R.mipmap.banner2);
            // A 0 entry marks the ad page, because instantiateItem tests for 0 instead of a
            // resource id.
            pageResIds.add(0);
        }


    }

    /**
     * One page for a single image; otherwise enough pages for AutoScrollTask to reach 99.
     */
    @Override
    public int getCount() {
        return singleImage ? 1 : 100;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Each page shows pageResIds[position % size] in a recycled or new view group. The 0 entry is
     * a native ad page, filled by NativeAdLoadedListener once the ad loads.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup page = recycledViews.poll();
        if (page == null) {
            page = new FrameLayout(container.getContext());
        }
        // A pooled page still holds its earlier image or ad views, so it is emptied before reuse.
        page.removeAllViews();
        // With three entries, position 4 gives 4 % 3 = 1 (banner2), and position 5 gives 2 (the ad
        // page).
        int resId = pageResIds.get(position % pageResIds.size());
        if (resId == 0) {
            // A new AdLoader and a new request are made every time an ad page is instantiated,
            // including for pooled pages.
            LayoutInflater.from(container.getContext()).inflate(R.layout.banner_ad_page, page, true);
            new AdLoader.Builder(container.getContext(), "ca-app-pub-0000000000000000/0000000000")
                    .forUnifiedNativeAd(new NativeAdLoadedListener(this, page))
                    .withAdListener(new BannerAdListener(this))
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } else {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(resId);
            page.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        container.addView(page);
        // The page itself is the key object, which is why isViewFromObject compares by identity.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        recycledViews.add((ViewGroup) object);
    }

}
