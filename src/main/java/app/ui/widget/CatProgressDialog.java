/*
 * Progress dialog bound to whichever activity ActivityStack reports as topmost at construction.
 */
package app.ui.widget;

import android.app.ProgressDialog;

import app.activity.ActivityStack;

public class CatProgressDialog extends ProgressDialog {

    public CatProgressDialog() {
        super(ActivityStack.instance.getTopActivity());
    }

}
