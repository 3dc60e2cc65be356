/*
 * setData builds one row view per item and queues the items in recycled. While the layout is
 * attached, launchTask takes one item from the queue each second. launch then slides that item's
 * view from past the right edge to past the left edge, on the next of three rows. handler and
 * launchTask form the shared clock: attaching starts it and detaching stops it.
 */
package com.garlalio.expert.weidget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.widget.BarrageRemoveListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Slides its items across, one every second on three rows, for as long as it is shown. An item
 * whose slide ends goes back to recycled and comes round again.
 */
public class BarrageLayout extends FrameLayout {
    /**
     * One scrolling entry: its content, the layout that owns it, and the view that setData builds
     * for it.
     */
    public static class BarrageItem {
        public int iconResId;
        public String text;
        public int bgResId;
        public BarrageLayout layout;
        public View view;
    }

    /**
     * Items waiting to be launched; an item in flight is not in the queue until its slide ends.
     */
    public LinkedList<BarrageItem> recycled = new LinkedList<>();
    public Handler handler = new Handler();
    public int row;
    /**
     * Reposts itself every second even when the queue is empty, so the loop ends only when
     * onDetachedFromWindow removes it.
     */
    public Runnable launchTask = new Runnable() {
        @Override
        public void run() {
            BarrageItem item = recycled.poll();
            if (item != null) {
                launch(item);
            }
            handler.postDelayed(this, 1000L);
        }
    };

    public BarrageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Items are appended to the queue and earlier ones stay. The icon is 48 by 48 pixels and is
     * not scaled by density.
     */
    public void setData(List<BarrageItem> items) {
        for (BarrageItem item : items) {
            item.layout = this;
            LinearLayout view = new LinearLayout(getContext());
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setBackgroundResource(item.bgResId);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.iconResId);
            view.addView(icon, 48, 48);
            TextView text = new TextView(getContext());
            text.setText(item.text);
            view.addView(text);
            item.view = view;
            recycled.add(item);
        }
    }

    /**
     * item.view becomes a child here, so it must be taken off the layout before the item is polled
     * again, or addView throws.
     */
    public void launch(BarrageItem item) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Rows cycle 0, 1, 2. Example: a height of 300 puts successive items at top margins 0, 100
        // and 200, then 0 again.
        params.topMargin = row * getHeight() / 3;
        row = (row + 1) % 3;
        addView(item.view, params);
        // The view starts a full width off the right edge and ends a full width left of zero, so
        // it crosses the whole layout.
        ObjectAnimator slide = ObjectAnimator.ofFloat(item.view, "translationX", getWidth(), -getWidth());
        // With one launch each second and six-second slides, up to six items are in flight at
        // once, so a list of six or fewer items leaves the queue empty at times.
        slide.setDuration(6000L);
        slide.addListener(new BarrageRemoveListener(item));
        slide.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(launchTask);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops new launches only; slides that are already running go on.
        handler.removeCallbacks(launchTask);
    }
}
