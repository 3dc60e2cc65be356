/*
 * Dialog button handler that asks the system for the stored permissions. The result comes back to
 * the activity under request code 1007.
 */
package app.media;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String[] permissions;

    public PermissionRequestClickListener(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Request permission
        ActivityCompat.requestPermissions(this.activity, this.permissions, 1007);
    }
}
