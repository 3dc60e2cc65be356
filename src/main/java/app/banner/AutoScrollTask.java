/*
 * Runnable that moves the adapter's ViewPager on by one page with a smooth scroll, then reposts
 * itself on the adapter's handler every 3 seconds.
 */
package app.banner;

public class AutoScrollTask implements Runnable {

    public final BannerAdapter adapter;

    public AutoScrollTask(BannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Returning without reposting ends the loop. The task has to be posted again after paused
        // is cleared.
        if (adapter.paused) {
            return;
        }
        int current = adapter.viewPager.getCurrentItem();
        current = current + 1;
        // wrap around to the first page
        if (current > 99) {
            current = 0;
        }
        adapter.viewPager.setCurrentItem(current, true);
        adapter.handler.postDelayed(this, 3000L);
    }
}
