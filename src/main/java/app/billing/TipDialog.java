/*
 * A dialog built on CatDialogFragment from the tip layout, whose message can be swapped for a
 * string resource.
 */
package app.billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.widget.CatDialogFragment;

import com.garlalio.expert.R;

/**
 * Shows messageRes when set, else its layout's own text; its button closes it.
 */
public class TipDialog extends CatDialogFragment {
    /**
     * Read only in onCreateView, so it must be set before the dialog's view is created. Zero is
     * never a valid resource id, so 0 keeps the layout's own text.
     */
    public int messageRes;

    public TipDialog() {
        super(R.layout.tip_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutResId, container, false);
        if (messageRes != 0) {
            ((TextView) view.findViewById(R.id.tip_message)).setText(messageRes);
        }
        // The fragment itself handles the button's click.
        view.findViewById(R.id.tip_ok).setOnClickListener(this);
        return view;
    }
}
