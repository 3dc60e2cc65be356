/*
 * Runs the main subscription offer: a paged banner with dot indicators, a two-line marquee, two
 * pulsing glow images, a moving flash image, and pay and back buttons. onCreate queries existing
 * purchases with a SubscribeResultCallback and starts a SubscribeCountdown, passing this activity
 * to both. onPause and onResume stop and restart the banner's auto scroll through the adapter's
 * handler, paused flag and autoScrollTask. Both the back tap and the purchase flow end in
 * onBackPressed, which either leaves through PremiumExit or shows BackCardDialog.
 */
package com.garlalio.expert.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activity.FullscreenActivity;
import app.banner.AutoScrollTask;
import app.banner.BannerAdapter;
import app.billing.AppState;
import app.billing.TipDialog;
import app.dialog.BackCardDialog;
import app.subscribe.OfferHelper;
import app.subscribe.PageSelectionListener;
import app.subscribe.SubscribeCountdown;
import app.subscribe.SubscribeResultCallback;
import app.task.TaskFuture;
import app.ui.widget.CatDialogFragment;

import com.android.billingclient.api.Purchase;
import com.garlalio.expert.R;
import com.garlalio.expert.weidget.FixSpeedViewPager;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeActivity extends FullscreenActivity {
    public BannerAdapter autoScroller;
    public ImageView backButton;
    public ImageView flashImage;
    public FixSpeedViewPager pager;
    public LinearLayout payLayout;
    public LinearLayout pointsLayout;
    public final Handler handler = new Handler();
    /**
     * The same self-reposting 2 s loop as the other offer screens, here sliding the flash image to
     * 80% of the parent's width. Nothing in this activity removes the callback from the handler.
     */
    public Runnable floatTask = new Runnable() {
        @Override
        public void run() {
            SubscribeActivity.this.handler.postDelayed(this, 2000L);
            SubscribeActivity.this.flashImage.startAnimation(OfferHelper.newFadeIn());
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.8f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            translateAnimation.setDuration(1000L);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            SubscribeActivity.this.flashImage.startAnimation(translateAnimation);
        }
    };

    /**
     * Premium users go to PremiumExit.finishTopActivity(). Otherwise the activity finishes whenever
     * BackCardDialog is dismissed, however it was closed.
     */
    @Override
    public void onBackPressed() {
        if (AppState.getInstance().isPremium()) {
            PremiumExit.finishTopActivity();
            return;
        }
        // Held as a CatDialogFragment, whose addOnDismissListener and showIfNotVisible are used
        // below.
        CatDialogFragment backCardDialog = new BackCardDialog();
        backCardDialog.addOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SubscribeActivity.this.finish();
            }
        });
        backCardDialog.showIfNotVisible();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            // close_click is logged before onBackPressed, so it is recorded even when the user is
            // premium and leaves at once.
            OfferHelper.logEvent("close_click", "com.expert.free");
            onBackPressed();
        } else if (view.getId() == R.id.sub_pay) {
            // start_trial1_click is logged on every tap, but start_trial1 only when the future
            // succeeds.
            OfferHelper.logEvent("start_trial1_click", "com.expert.free");
            // Back handling follows the flow, so a user who is now premium reaches
            // PremiumExit.finishTopActivity() and any other user sees BackCardDialog.
            AppState.getInstance().subscribe(this, "com.expert.free").addListener(new TaskFuture.Listener<List<Purchase>>() {
                @Override
                public void onComplete(TaskFuture<List<Purchase>> future) {
                    if (future.isSuccess()) {
                        OfferHelper.logEvent("start_trial1", "com.expert.free");
                    }
                    // Checked regardless of success. When a failed purchase is recorded,
                    // onBackPressed waits for the tip to be dismissed, and the return stops it
                    // from also running directly.
                    if (AppState.getInstance().hasFailedPurchase()) {
                        TipDialog tipDialog = new TipDialog();
                        tipDialog.messageRes = R.string.google_tip_3;
                        tipDialog.addOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                SubscribeActivity.this.onBackPressed();
                            }
                        });
                        tipDialog.showIfNotVisible();
                        return;
                    }
                    SubscribeActivity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_subscribe);
        // The purchase query is started before any view is looked up; its callback receives this
        // activity.
        AppState.getInstance().queryPurchases().addListener(new SubscribeResultCallback(this));
        new SubscribeCountdown(this, 3000L, 1000L).start();
        this.pointsLayout = findViewById(R.id.activity_main_points);
        this.pager = findViewById(R.id.activity_main_view_pager);
        this.autoScroller = new BannerAdapter(this.pager, false);
        // pointsLayout must already have at least one child in the layout, or getChildAt(0)
        // returns null and this throws.
        this.pointsLayout.getChildAt(0).setSelected(true);
        // register the page listener in the pager's listener list
        this.pager.addOnPageChangeListener(new PageSelectionListener(this));
        this.payLayout = findViewById(R.id.sub_pay);
        this.backButton = findViewById(R.id.back);
        ImageView glowImage1 = findViewById(R.id.imageView24);
        ImageView glowImage2 = findViewById(R.id.imageView26);
        this.flashImage = findViewById(R.id.img);
        TextView button = findViewById(R.id.text_pay);
        OfferHelper.showPrice(button);
        MarqueeView marqueeView = findViewById(R.id.marqueeView);
        List<String> lightMessages = new ArrayList<>();
        lightMessages.add("77% of users choose");
        lightMessages.add("Try 3 days for free");
        marqueeView.startWithList(lightMessages, marqueeView.inAnimResId, marqueeView.outAnimResId);
        marqueeView.startWithList(lightMessages, R.anim.anim_bottom_in, R.anim.anim_top_out);
        this.handler.postDelayed(this.floatTask, 2000L);
        // Fades from 0 to 1 over 2 s and repeats forever. The one instance is shared, so both
        // images pulse in step.
        AlphaAnimation glowAnimation = new AlphaAnimation(0.0f, 1.0f);
        glowAnimation.setDuration(2000L);
        glowAnimation.setRepeatCount(Animation.INFINITE);
        glowImage1.startAnimation(glowAnimation);
        glowImage2.startAnimation(glowAnimation);
        this.payLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
    }

    /**
     * Besides setting paused, this removes the pending scroll and drops the task, so onResume
     * builds a new AutoScrollTask.
     */
    @Override
    public void onPause() {
        super.onPause();
        BannerAdapter bannerAdapter = this.autoScroller;
        if (bannerAdapter != null) {
            bannerAdapter.paused = true;
            bannerAdapter.handler.removeCallbacks(bannerAdapter.autoScrollTask);
            bannerAdapter.autoScrollTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BannerAdapter bannerAdapter = this.autoScroller;
        // Acts only after onPause has set paused, so a resume without a prior pause does not post
        // an extra scroll. After a pause, scrolling resumes 3 s later.
        if (bannerAdapter != null && bannerAdapter.paused) {
            bannerAdapter.paused = false;
            if (bannerAdapter.autoScrollTask == null) {
                bannerAdapter.autoScrollTask = new AutoScrollTask(bannerAdapter);
            }
            bannerAdapter.handler.postDelayed(bannerAdapter.autoScrollTask, 3000L);
        }
    }

    /**
     * hideNavigation runs on every start here, not once in onCreate as on the cat and dog screens.
     */
    @Override
    public void onStart() {
        super.onStart();
        hideNavigation();
    }
}
