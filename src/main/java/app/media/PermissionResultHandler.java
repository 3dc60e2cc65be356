/*
 * Permission listener that reports whether the first requested permission was granted to an
 * optional callback. When it was refused, it also shows an alert on the activity at the top of
 * ActivityStack, using two string resources for the title and message. The alert has an OK button
 * that does nothing beyond closing the dialog.
 */
package app.media;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import app.activity.ActivityStack;

import com.garlalio.expert.R;

public final class PermissionResultHandler implements PermissionRegistry.PermissionListener {
    public final PermissionGrantCallback callback;
    public final Context context;

    public PermissionResultHandler(PermissionGrantCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Only the first result is read, so grantResults must not be empty.
     */
    @Override
    public void onPermissionResult(String[] permission, int[] grantResults) {
        // The permission has been granted.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            // The permission has not been granted.
            if (callback != null) {
                // The callback hears the refusal before the alert is shown.
                callback.onResult(false);
            }

            String title = context.getString(R.string.permission_01);
            String message = context.getString(R.string.permission_05);
            // The dialog needs an activity, so this depends on ActivityStack having a top activity
            // at this point.
            new AlertDialog.Builder(ActivityStack.instance.getTopActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, new ReopenClickListener(false))
                    .show();
        }
    }
}
