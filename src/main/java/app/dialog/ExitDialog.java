/*
 * Full-screen exit dialog that shows the trial price with a back button and a subscribe button.
 * finished is set to true when the user leaves through back, or when the subscription flow ends,
 * either directly or after a tip dialog for a failed purchase. It stays false if the dialog is
 * dismissed in any other way.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.activity.ActivityStack;
import app.billing.AppState;
import app.billing.TipDialog;
import app.subscribe.OfferHelper;
import app.task.TaskFuture;
import app.ui.widget.CatDialogFragment;

import com.android.billingclient.api.Purchase;
import com.garlalio.expert.R;

import java.util.List;

public class ExitDialog extends CatDialogFragment {
    public FrameLayout container;
    /**
     * Set only just before this class's own dismissWhenResumed calls, which tells those exits
     * apart from other dismissals.
     */
    public boolean finished = false;
    public ExitDialog() {
        super(R.layout.exit_dialog);
    }

    @Override
    public void adjustWindowParams(WindowManager.LayoutParams params) {
        // The dialog fills the window.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.result_back) {
            finished = true;
            dismissWhenResumed();
        } else if (v.getId() == R.id.sub_pay) {
            // The purchase runs on the top activity from ActivityStack. No click event is logged
            // here; only a successful result logs start_trial6.
            AppState.getInstance().subscribe(ActivityStack.instance.getTopActivity(),"com.expert.free").addListener(new TaskFuture.Listener<List<Purchase>>() {
                @Override
                public void onComplete(TaskFuture<List<Purchase>> future) {
                    if(future.isSuccess()){
                        OfferHelper.logEvent("start_trial6","com.expert.free");
                    }
                    // The tip appears whenever AppState reports a failed purchase, even if the
                    // future succeeded. In both branches finished is set before dismissing.
                    if (AppState.getInstance().hasFailedPurchase()){
                        TipDialog tipDialog=new TipDialog();
                        tipDialog.messageRes=R.string.google_tip_3;
                        tipDialog.addOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                finished = true;
                                dismissWhenResumed();
                            }
                        });
                        tipDialog.showIfNotVisible();
                    }else {
                        finished = true;
                        dismissWhenResumed();
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,  Bundle savedInstanceState) {

        // The layout is inflated without attaching, and the returned view becomes the dialog's
        // content.
        View view = inflater.inflate(layoutResId, container, false);
        // container holds the sub_pay view. It is the same view that gets the click listener.
        this.container= view.findViewById(R.id.sub_pay);
        TextView tvTitle = view.findViewById(R.id.textView11);
        OfferHelper.showPrice(tvTitle);
        view.findViewById(R.id.result_back).setOnClickListener(this);
        view.findViewById(R.id.sub_pay).setOnClickListener(this);

        return view;
    }

}
