/*
 * Keeps one process-wide purchase state for the subscription named by appKey, built over a billing
 * client that reports purchase updates back to this object. getInstance creates the state and
 * checks owned purchases at once. queryPurchases and onPurchasesUpdated write premium, resultCode
 * and the two failure flags, which screens read back through the getters. subscribe and
 * querySkuDetails return TaskFutures that billing callbacks complete later; onPurchasesUpdated
 * completes the future stored by the latest subscribe.
 */
package app.billing;

import android.app.Activity;

import app.task.TaskFuture;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.garlalio.expert.app.CatDogApplaction;

import java.util.List;

/**
 * The purchase state over the billing client. Codes are the billing library's: 0 OK, 1 user
 * cancelled, 3 billing unavailable, 6 error, 7 item already owned.
 */
public class AppState implements BillingClient.PurchasesUpdatedListener {
    /**
     * The subscription id every caller passes.
     */
    public static String appKey = "com.expert.free";
    /**
     * Set once by getInstance; the outer null check means the lock is taken only while it is still
     * null.
     */
    public static AppState instance;

    public BillingClient billingClient;
    /**
     * Becomes true once the subscription is found owned or bought; only an OK purchase query can
     * set it back to false.
     */
    public boolean premium;
    /**
     * Holds the latest code from either a purchase query or a purchase flow, whichever ran last.
     */
    public int resultCode;
    public boolean billingUnavailable;
    public boolean purchaseFailed;
    /**
     * The future of the most recent subscribe; each new call replaces it.
     */
    public TaskFuture<List<Purchase>> purchaseFuture;

    /**
     * Owned purchases are asked for once when the state is created, so isPremium holds from the
     * start.
     */
    public static AppState getInstance() {
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                    instance.queryPurchases();
                }
            }
        }
        return instance;
    }

    public AppState() {
        // Built from the context that CatDogApplaction.onCreate sets, so getInstance must not run
        // before that onCreate.
        billingClient = new BillingClient(CatDogApplaction.context, this);
    }

    public boolean isPremium() {
        return premium;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Asks billing for owned purchases, keeps the code, and completes with isPremium().
     */
    public TaskFuture<Boolean> queryPurchases() {
        // This query is synchronous, so the outcome is known before the future is built.
        BillingClient.PurchasesResult result = billingClient.queryPurchases();
        resultCode = result.responseCode;
        billingUnavailable = resultCode == BillingClient.BILLING_UNAVAILABLE;
        // Only an OK result rewrites premium; on any other code, such as 3, premium keeps its
        // earlier value. Example: an OK result that lists purchases for other SKUs only sets
        // premium to false.
        if (resultCode == BillingClient.OK) {
            premium = false;
            for (Purchase purchase : result.purchases) {
                if (appKey.equals(purchase.getSku())) {
                    premium = true;
                }
            }
        }
        TaskFuture<Boolean> future = new TaskFuture<>();
        // The future carries premium as it stands now, whether or not this query was OK.
        future.setValue(premium);
        return future;
    }

    /**
     * Runs the purchase flow. The future completes with the purchases on OK, which makes the user
     * premium, and fails otherwise; the code is kept either way.
     */
    public TaskFuture<List<Purchase>> subscribe(Activity activity, String sku) {
        purchaseFuture = new TaskFuture<>();
        // The outcome arrives later through onPurchasesUpdated, which completes the future stored
        // just above.
        billingClient.launchBillingFlow(activity, sku);
        return purchaseFuture;
    }

    /**
     * Asks billing for sku's details. The future completes with them on OK and fails otherwise.
     */
    public TaskFuture<SkuDetails> querySkuDetails(String sku) {
        final TaskFuture<SkuDetails> future = new TaskFuture<>();
        billingClient.querySkuDetailsAsync(sku, new BillingClient.SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                if (responseCode == BillingClient.OK) {
                    // Only the first entry of the list is used, since one sku is asked for.
                    future.setValue(skuDetailsList.get(0));
                } else {
                    future.setException(new Exception("SKU details query ended with code " + responseCode));
                }
            }
        });
        return future;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        resultCode = responseCode;
        // Example: code 7 sets purchaseFailed and fails the future; code 1 fails the future but
        // leaves purchaseFailed false.
        purchaseFailed = responseCode != BillingClient.OK && responseCode != BillingClient.USER_CANCELED;
        if (responseCode == BillingClient.OK) {
            // Any OK update sets premium, whichever purchases it lists.
            premium = true;
            purchaseFuture.setValue(purchases);
        } else {
            purchaseFuture.setException(new Exception("Purchase ended with code " + responseCode));
        }
    }

    /**
     * The last purchase flow failed other than by the user cancelling.
     */
    public boolean hasFailedPurchase() {
        return purchaseFailed;
    }

    /**
     * The last query found billing unavailable.
     */
    public boolean shouldShowGoogleTip() {
        return billingUnavailable;
    }

    /**
     * The user is already premium when the offer opens.
     */
    public boolean shouldExit() {
        return premium;
    }
}
