/*
 * Dismiss listener that BackCardDialog attaches to CardResultDialog. When the result dialog
 * closes, it opens a new GuideDialog. When that guide closes, it dismisses the owning
 * BackCardDialog, which ends the chain.
 */
package app.dialog;

import android.content.DialogInterface;

import app.ui.widget.CatDialogFragment;

public class GuideDismissListener implements DialogInterface.OnDismissListener {
    public final BackCardDialog owner;

    public GuideDismissListener(BackCardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CatDialogFragment guideDialog =new GuideDialog();
        guideDialog.addOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                owner.dismissWhenResumed();
            }
        });
        guideDialog.showIfNotVisible();

    }
}
