/*
 * Dialog button listener whose click does nothing, so the button only closes the dialog.
 */
package app.media;

import android.content.DialogInterface;

public final class ReopenClickListener implements DialogInterface.OnClickListener {
    public final boolean reopen;

    public ReopenClickListener(boolean reopen) {
        this.reopen = reopen;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
