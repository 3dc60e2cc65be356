/*
 * A plain ViewPager subclass with the two standard constructors; the second is used when the pager
 * is inflated from XML.
 */
package com.garlalio.expert.weidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the subscribe banner.
 */
public class FixSpeedViewPager extends ViewPager {
    public FixSpeedViewPager(Context context) {
        super(context);
    }

    public FixSpeedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
