package b.u;

import android.preference.PreferenceManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import app.analytics.answers.AnswersLoggerHolder;
import app.analytics.answers.KitEvent;

public class t {
    /**
     * The price PriceLabelListener read from the SKU details, and whether it is known.
     */
    public static String c_4;
    public static boolean d;

    /**
     * Logs event for productId through the Answers logger.
     */
    public static void a(String event, String productId) {
        AnswersLoggerHolder.logger.logEvent(new KitEvent(event).putAttribute("productId", productId));
    }

    /**
     * Puts the known price, else the stored "localPrice", where the view's text has a %s. Other
     * texts, and any text while no price is at hand, stay as they are.
     */
    public static void b(TextView view) {
        String price = d ? c_4 : PreferenceManager.getDefaultSharedPreferences(view.getContext()).getString("localPrice", null);
        String text = view.getText().toString();
        if (price != null && text.contains("%s")) {
            view.setText(text.replace("%s", price));
        }
    }

    /**
     * A new fade-in for the flash images.
     */
    public static Animation c() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000L);
        return animation;
    }
}
