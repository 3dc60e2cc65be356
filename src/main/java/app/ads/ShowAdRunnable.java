/*
 * Shows the manager's interstitial when run, so the show can be posted to a Handler.
 */
package app.ads;

public class ShowAdRunnable implements Runnable {
    public final InterstitialManager manager;

    public ShowAdRunnable(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.interstitialAd.show();
    }
}
