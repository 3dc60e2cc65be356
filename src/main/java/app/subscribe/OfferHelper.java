/*
 * Shared helpers for the subscription offer: logging an offer event, filling a price into a label,
 * and making a fade-in. The price and whether it is known are static, so every label in the
 * process shares them.
 */
package app.subscribe;

import android.preference.PreferenceManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import app.analytics.answers.AnswersLoggerHolder;
import app.analytics.answers.KitEvent;
import app.billing.AppState;
import app.media.PriceLabelListener;

public class OfferHelper {
    /**
     * The price PriceLabelListener read from the SKU details, and whether it is known.
     */
    public static String price;
    public static boolean priceKnown;

    /**
     * Logs event for productId through the Answers logger.
     */
    public static void logEvent(String event, String productId) {
        AnswersLoggerHolder.logger.logEvent(new KitEvent(event).putAttribute("productId", productId));
    }

    /**
     * Puts the known price, else the stored "localPrice", where the view's text has a %s. While no
     * price is known, it also asks for the subscription's details, and PriceLabelListener fills
     * the text as a format when they come. Other texts stay as they are.
     */
    public static void showPrice(TextView view) {
        // A known price wins over the stored one; with neither, knownPrice is null and the text is
        // left alone. Example: a stored "$1" turns "Only %s a week" into "Only $1 a week".
        String knownPrice = priceKnown ? price : PreferenceManager.getDefaultSharedPreferences(view.getContext()).getString("localPrice", null);
        String text = view.getText().toString();
        if (knownPrice != null && text.contains("%s")) {
            view.setText(text.replace("%s", knownPrice));
        }
        // The original text, which still holds %s, is passed on as the format, because the view
        // may already show the stored price in place of the %s.
        if (!priceKnown && text.contains("%s")) {
            AppState.getInstance().querySkuDetails(AppState.appKey).addListener(new PriceLabelListener(view, text));
        }
    }

    /**
     * A new fade-in for the flash images.
     */
    public static Animation newFadeIn() {
        // Returns a new instance on each call, so two views never share one running animation. It
        // fades from transparent to opaque over one second.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000L);
        return animation;
    }
}
