/*
 * Two-page guide dialog whose close button appears three seconds after the second page is shown.
 * step tracks progress: the first close at step 1 returns to page one, hides close and sets step
 * 2, and the next close dismisses. sub_pay1 runs the subscription flow and then takes the same
 * step, after a tip dialog if a purchase failed. Key events are consumed and handled like the next
 * button, so the back key does not close the dialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.activity.ActivityStack;
import app.billing.AppState;
import app.billing.TipDialog;
import app.subscribe.OfferHelper;
import app.task.TaskFuture;
import app.ui.widget.CatDialogFragment;

import com.android.billingclient.api.Purchase;
import com.garlalio.expert.R;

import java.util.List;

public class GuideDialog extends CatDialogFragment {
    public ImageView closeButton;
    public ConstraintLayout page1;
    public ConstraintLayout page2;
    /**
     * Stays 1 until the first close, then becomes 2. Only step 1 versus any other value matters.
     */
    public int step = 1;
    public GuideDialog() {
        super(R.layout.guide_dialog);
    }

    @Override
    public void adjustWindowParams(WindowManager.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Dims the content behind the dialog at a strength of 0.8.
        params.dimAmount=0.8f;
    }


    /**
     * Returns to page1, hides page2 and hides the close button, so the user must tap next and wait
     * another 3 s before close can be tapped again.
     */
    public void showNextStep() {
        page2.setVisibility(View.GONE);
        page1.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        // A full run: next shows page2, and close appears after 3 s. Close at step 1 goes back to
        // page1. Next again and another 3 s wait. Close at step 2 dismisses.
        if (v.getId() == R.id.next) {
            page1.setVisibility(View.GONE);
            page2.setVisibility(View.VISIBLE);
            if (page2.getVisibility() == View.VISIBLE) {
                // 创建新的倒计时器
                new CountDownTimer(3000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // 计时器完成后的代码
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }.start();
            }


        } else if (v.getId() == R.id.close) {
            if (step == 1) {
                step = 2;
                showNextStep();
            } else {
                dismissWhenResumed();
            }
        }else if (v.getId() == R.id.sub_pay1) {
            OfferHelper.logEvent("start_trial_guide_click","com.expert.free");
            AppState.getInstance().subscribe(ActivityStack.instance.getTopActivity(),"com.expert.free").addListener(new TaskFuture.Listener<List<Purchase>>() {
                @Override
                public void onComplete(TaskFuture<List<Purchase>> future) {
                    // On success the event is logged and the dialog dismissed. The failed-purchase
                    // check below still runs either way.
                    if(future.isSuccess()){
                        OfferHelper.logEvent("start_trial_guide","com.expert.free");
                        dismissWhenResumed();
                    }
                    // Whether the tip appears depends on AppState. After the tip closes, the same
                    // step logic as the close button runs.
                    if (AppState.getInstance().hasFailedPurchase()){
                        TipDialog tipDialog=new TipDialog();
                        tipDialog.messageRes=R.string.google_tip_3;
                        tipDialog.addOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (step == 1) {
                                    step = 2;
                                    showNextStep();
                                } else {
                                    dismissWhenResumed();
                                }
                            }
                        });
                        tipDialog.showIfNotVisible();
                    }else {
                        if (step == 1) {
                            step = 2;
                            showNextStep();
                        } else {
                            dismissWhenResumed();
                        }
                    }
                }
            });
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,  Bundle savedInstanceState) {

        View view = inflater.inflate(layoutResId, container, false);
        this.page1 = view.findViewById(R.id.guide);
        this.page2 = view.findViewById(R.id.guide1);
        this.closeButton= view.findViewById(R.id.close);



        // Fires for every key event, down and up, of any key. Returning true consumes them all,
        // and each event starts its own 3 s timer. This relies on getDialog() already existing
        // when the view is created.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                page1.setVisibility(View.GONE);
                page2.setVisibility(View.VISIBLE);
                if (page2.getVisibility() == View.VISIBLE) {
                    // 创建新的倒计时器
                    new CountDownTimer(3000L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // 计时器完成后的代码
                            closeButton.setVisibility(View.VISIBLE);
                        }
                    }.start();
                }

                return true;
            }
        });
        TextView tvTitle = view.findViewById(R.id.textView22);
        OfferHelper.showPrice(tvTitle);
        // close, next and sub_pay1 all route to onClick, which tells them apart by id.
        closeButton.setOnClickListener(this);
        view.findViewById(R.id.sub_pay1).setOnClickListener(this);
        view.findViewById(R.id.next).setOnClickListener(this);
        return view;
    }

}
