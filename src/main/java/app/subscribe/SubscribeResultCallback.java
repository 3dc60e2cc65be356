/*
 * Decides what the subscribe screen does once a billing task completes, using AppState rather than
 * the future's value.
 */
package app.subscribe;

import android.content.DialogInterface;

import app.billing.AppState;
import app.billing.TipDialog;
import app.task.TaskFuture;

import com.garlalio.expert.R;
import com.garlalio.expert.activity.SubscribeActivity;

public class SubscribeResultCallback implements TaskFuture.Listener<Boolean> {
    public final SubscribeActivity activity;
    public SubscribeResultCallback(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(TaskFuture<Boolean> future) {

        // Branches are checked in order and only the first match acts. Result code 7 shows a plain
        // tip. Otherwise a Google tip is shown whose dismissal closes the screen. Otherwise
        // shouldExit closes the screen at once, and else nothing happens.
        if (AppState.getInstance().getResultCode() == 7) {
            new TipDialog().showIfNotVisible();
        } else if (AppState.getInstance().shouldShowGoogleTip()) {
            TipDialog tipDialog = new TipDialog();
            tipDialog.messageRes = R.string.google_tip_3;
            tipDialog.addOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    activity.onBackPressed();
                }
            });
            tipDialog.showIfNotVisible();
        } else if (AppState.getInstance().shouldExit()) {
            this.activity.onBackPressed();
        }
    }
}
