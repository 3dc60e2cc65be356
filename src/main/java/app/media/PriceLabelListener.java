/*
 * Fills a price label once a billing SKU lookup finishes. Only a successful lookup with a non-null
 * value has any effect.
 */
package app.media;

import android.preference.PreferenceManager;
import android.widget.TextView;

import app.subscribe.OfferHelper;
import app.task.TaskFuture;

import com.android.billingclient.api.SkuDetails;

public final class PriceLabelListener implements TaskFuture.Listener<SkuDetails> {
    public final TextView priceView;
    public final String priceFormat;

    public PriceLabelListener(TextView view, String format) {
        this.priceView = view;
        this.priceFormat = format;
    }

    @Override
    public void onComplete(TaskFuture<SkuDetails> future) {
        if (future.isSuccess()) {
            SkuDetails value = future.value;
            if (value != null) {
                OfferHelper.priceKnown = true;
                // The "price" entry of value.b becomes the shared OfferHelper price and is marked
                // as known before any view work.
                OfferHelper.price = value.b.optString("price");
                try {
                    // The price is cached under "localPrice" in the default shared preferences. A
                    // failure here or in formatting is printed and swallowed, so the label can
                    // stay unchanged.
                    PreferenceManager.getDefaultSharedPreferences(priceView.getContext()).edit().putString("localPrice", OfferHelper.price).apply();
                    priceView.setText(String.format(priceFormat, OfferHelper.price));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
