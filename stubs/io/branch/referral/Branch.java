/* Stand-in for the Branch deep-linking SDK, which can't be had here: a session's referring params are
 * the opening link's own query parameters, reported on the main looper. */
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    public static Branch instance;

    public static synchronized Branch getInstance() {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    /* A null link gives empty params; a link whose query can't be read gives a BranchError. */
    public void initSession(final BranchReferralInitListener listener, Uri data, Activity activity) {
        // Params built here never hold the SDK's own keys such as +clicked_branch_link and
        // +is_first_session, which the SDK adds to every session.
        JSONObject params = new JSONObject();
        BranchError error = null;
        if (data != null) {
            try {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            } catch (UnsupportedOperationException | JSONException e) {
                params = null;
                error = new BranchError(e.getMessage() != null ? e.getMessage() : e.toString());
            }
        }
        final JSONObject referringParams = params;
        final BranchError initError = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitFinished(referringParams, initError);
                }
            }
        });
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }
}
