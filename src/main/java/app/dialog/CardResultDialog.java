/*
 * Full-screen result dialog that plays a star effect, shows the trial price and offers a
 * subscription. On creation it posts starTicker, which adds stars every 500 ms until the count
 * reaches 100. It also starts a two-second ResultCountDownTimer that fades the stars out and then
 * shows the back button. Tapping sub_pay runs the subscription flow on the top activity and
 * dismisses the dialog when the flow ends, after a tip dialog if a purchase failed. onDestroy
 * stops the ticker, the timer and the star animator.
 */
package app.dialog;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.activity.ActivityStack;
import app.billing.AppState;
import app.billing.TipDialog;
import app.subscribe.OfferHelper;
import app.task.TaskFuture;
import app.ui.widget.CatDialogFragment;
import app.ui.widget.StarView;

import com.android.billingclient.api.Purchase;
import com.garlalio.expert.R;

import java.util.List;

public class CardResultDialog extends CatDialogFragment {
    public StarView starView;
    public LinearLayout contentLayout;
    public Handler handler = new Handler();
    public CountDownTimer countDownTimer;


    public CardResultDialog() {
        super(R.layout.card_result_dialog);
    }

    @Override
    public void adjustWindowParams(WindowManager.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.result_back) {
            dismissWhenResumed();
        } else if (v.getId() == R.id.sub_pay) {
            OfferHelper.logEvent("start_trial2_click","com.expert.free");
            // The purchase is launched from the last resumed activity in ActivityStack, which is
            // null when that list is empty.
            AppState.getInstance().subscribe(ActivityStack.instance.getTopActivity(),"com.expert.free").addListener(new TaskFuture.Listener<List<Purchase>>() {
                @Override
                public void onComplete(TaskFuture<List<Purchase>> future) {
                    if(future.isSuccess()){
                        OfferHelper.logEvent("start_trial2","com.expert.free");
                    }
                    // The failed-purchase check reads AppState, not the future. The dialog is
                    // dismissed in every case, either at once or when the tip closes.
                    if (AppState.getInstance().hasFailedPurchase()){
                        TipDialog tipDialog=new TipDialog();
                        tipDialog.messageRes=R.string.google_tip_3;
                        tipDialog.addOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                dismissWhenResumed();
                            }
                        });
                        tipDialog.showIfNotVisible();
                    }else {
                        dismissWhenResumed();
                    }
                }
            });
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,  Bundle savedInstanceState) {

        View view = inflater.inflate(layoutResId, container, false);
        this.contentLayout=view.findViewById(R.id.ly_content);

        LinearLayout subscribe = view.findViewById(R.id.sub_pay);
        TextView tvTitle = view.findViewById(R.id.textView11);
        OfferHelper.showPrice(tvTitle);
        starView = new StarView(getContext());
        contentLayout.addView(starView);
        // With a delay of 0 the first tick runs on the next handler pass, just after the view is
        // built.
        handler.postDelayed(starTicker, 0L);

        // 2000 ms in total with 1000 ms ticks. onTick does nothing, so the only effect is the fade
        // that onFinish starts about two seconds after creation.
        countDownTimer = new ResultCountDownTimer(this, 2000L, 1000L, view).start();
        OfferHelper.logEvent("redeed1","com.expert.free");
        view.findViewById(R.id.result_back).setOnClickListener(this);
        view.findViewById(R.id.sub_pay).setOnClickListener(this);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops starTicker from running or reposting itself.
        handler.removeCallbacksAndMessages(null);
        // Cancelling the timer keeps onFinish from touching starView and contentLayout after the
        // dialog is gone.
        countDownTimer.cancel();
        StarView view = starView;
        if (view.animator.isRunning()) {
            view.animator.cancel();
        }
        view.animator.removeAllUpdateListeners();
        // Clearing the listeners and the reference detaches the animator from starView.
        view.animator = null;
    }


    public Runnable starTicker = new Runnable() {


        @Override

        public void run() {

            Log.d("123","-------run------" + starView.getStarNums());
            // restart the star animation when it is not running
            ValueAnimator animator = starView.animator;
            // Only when the animator is missing or stopped, both timestamps are reset to now
            // before a stopped animator restarts. When the animator is null, only the timestamps
            // change.
            if (animator == null || !animator.isRunning()) {
                StarView view = starView;
                view.lastFrameTime = view.startTime = System.currentTimeMillis();
                ValueAnimator current = view.animator;
                if (current != null && !current.isRunning()) {
                    view.animator.start();
                }
            }

            starView.addStars(25);

            // The next tick is posted before the count check, and removeCallbacksAndMessages below
            // clears that post as well. Once getStarNums() reports 100 or more, this tick is the
            // last. If each addStars(25) adds 25, that happens on the fourth tick, about 1.5 s in.
            handler.postDelayed(starTicker,500L);

            if(starView.getStarNums()>=100){

                handler.removeCallbacksAndMessages(null);

            }

        }

    };


}
