/*
 * Shows a subscription offer in a cat or dog variant, picked by the "fromFunc" extra. It logs
 * which variant was opened and highlights part of the price-filled title. onCreate starts the
 * repeating floatTask, a CatSubscribeTimer and a SubtitleTicker posted through TaskExecutor,
 * passing this activity to both. Tapping pay runs AppState.subscribe, logs a variant-specific
 * trial event on success, and ends in onBackPressed, either directly or after a TipDialog.
 * onDestroy stops floatTask and shows an interstitial.
 */
package com.garlalio.expert.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.InterstitialManager;
import app.activity.FullscreenActivity;
import app.billing.AppState;
import app.billing.TipDialog;
import app.subscribe.CatSubscribeTimer;
import app.subscribe.OfferHelper;
import app.subscribe.SubtitleTicker;
import app.task.TaskExecutor;
import app.task.TaskFuture;

import com.android.billingclient.api.Purchase;
import com.garlalio.expert.R;
import com.garlalio.expert.app.CatDogApplaction;

import java.util.List;

public class CatSubscrityActivity extends FullscreenActivity {
    public ImageView flashImage;
    public LinearLayout payLayout;
    public ImageView peopleImage;
    public String petType;
    public TextView subtitleText;
    public TextView titleText;
    public int code = 367197;
    /**
     * Read when the activity object is constructed, so CatDogApplaction.context must already be
     * set by then.
     */
    public String subtitle = CatDogApplaction.context.getString(R.string.cat_sub_text02);
    public ImageView backImage;
    public final Handler handler = new Handler();
    /**
     * Same self-reposting loop as the other offer screens, every 2 s from onCreate until
     * onDestroy. Here the translate reaches 60% of the parent's width.
     */
    public Runnable floatTask = new Runnable() {
        @Override
        public void run() {
            CatSubscrityActivity.this.handler.postDelayed(this, 2000L);
            CatSubscrityActivity.this.flashImage.startAnimation(OfferHelper.newFadeIn());
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.6f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            translateAnimation.setDuration(1000L);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            CatSubscrityActivity.this.flashImage.startAnimation(translateAnimation);
        }
    };

    /**
     * Unlike CatSubBackActivity, this does not call super.onClick, and back goes through
     * onBackPressed rather than finish.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.sub_pay) {
            AppState.getInstance().subscribe(this, "com.expert.free").addListener(new TaskFuture.Listener<List<Purchase>>() {
                @Override
                public void onComplete(TaskFuture<List<Purchase>> future) {
                    // Success logs start_trial3 only for the exact value "cat" and start_trial4
                    // only for "dog". Any other petType logs nothing, but the flow still ends
                    // below.
                    if (future.isSuccess() && CatSubscrityActivity.this.petType.equals("cat")) {
                        OfferHelper.logEvent("start_trial3", "com.expert.free");
                    }
                    if (future.isSuccess() && CatSubscrityActivity.this.petType.equals("dog")) {
                        OfferHelper.logEvent("start_trial4", "com.expert.free");
                    }
                    // Checked whether or not the future succeeded. When it holds, onBackPressed is
                    // deferred to the tip's dismissal, and the return keeps it from also running
                    // directly.
                    if (AppState.getInstance().hasFailedPurchase()) {
                        TipDialog tipDialog = new TipDialog();
                        tipDialog.messageRes = R.string.google_tip_3;
                        tipDialog.addOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                CatSubscrityActivity.this.onBackPressed();
                            }
                        });
                        tipDialog.showIfNotVisible();
                        return;
                    }
                    CatSubscrityActivity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        hideNavigation();
        setContentView(R.layout.activity_cat_subscrity);
        // The "fromFunc" extra must be present, since petType.equals below throws on null.
        if (getIntent() != null) {
            this.petType = getIntent().getStringExtra("fromFunc");
        }
        this.backImage = findViewById(R.id.back);
        ImageView backgroundImage = findViewById(R.id.imageView30);
        TextView signText = findViewById(R.id.textView13);
        this.peopleImage = findViewById(R.id.img);
        this.titleText = findViewById(R.id.text);
        this.subtitleText = findViewById(R.id.text1);
        this.payLayout = findViewById(R.id.sub_pay);
        this.flashImage = findViewById(R.id.img11);
        this.handler.postDelayed(this.floatTask, 2000L);
        // Only the exact value "cat" takes this branch. Every other value shows the dog variant
        // and logs redeed_dog.
        if (this.petType.equals("cat")) {
            OfferHelper.logEvent("redeed_cat", "com.expert.free");
            this.peopleImage.setImageResource(R.mipmap.cat_sub_people);
            this.titleText.setText(R.string.cat_sub_text01);
            // Indexes are taken from the view's text after OfferHelper.showPrice has run, not from the string
            // resource.
            OfferHelper.showPrice(this.titleText);
            String text = this.titleText.getText().toString();
            // The span runs from the first "k" to the first "t" at or after it, and the +1 passed
            // below makes the "t" part of the span. For "ab kit", k is at 3 and t is at 5, so [3,
            // 6) styles "kit". If there is no k, indexOf treats the negative start as 0, so the
            // check on indexOfStart is what leaves the text unstyled.
            int indexOfStart = text.indexOf("k");
            int indexOfEnd = text.indexOf("t", indexOfStart);
            if (indexOfStart != -1 && indexOfEnd != -1) {
                this.titleText.setText(highlightText(text, -10116364, indexOfStart, indexOfEnd + 1));
            }
        } else {
            OfferHelper.logEvent("redeed_dog", "com.expert.free");
            this.peopleImage.setImageResource(R.mipmap.dog_sub_people);
            this.titleText.setText(R.string.dog_sub_text01);
            OfferHelper.showPrice(this.titleText);
            String text = this.titleText.getText().toString();
            int indexOfStart = text.indexOf("k");
            // The dog title ends its highlighted span at the first "g" after the "k" instead of a
            // "t".
            int indexOfEnd = text.indexOf("g", indexOfStart);
            if (indexOfStart != -1 && indexOfEnd != -1) {
                this.titleText.setText(highlightText(text, -10116364, indexOfStart, indexOfEnd + 1));
            }
        }
        new CatSubscribeTimer(this, 3000L, 1000L).start();
        this.backImage.setOnClickListener(this);
        this.payLayout.setOnClickListener(this);
        SubtitleTicker subtitleTicker = new SubtitleTicker(this);
        TaskExecutor.getInstance().post(subtitleTicker);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the self-reposting floatTask so it stops once the activity is destroyed.
        this.handler.removeCallbacks(this.floatTask);
        InterstitialManager manager = InterstitialManager.instance;
        manager.callback = null;
        manager.showAd();
    }

    /**
     * Colors and enlarges [highlightStart, highlightEnd) by 1.2×. The end is exclusive, so callers
     * pass the last index plus one. The spans are inclusive at both edges, so text inserted at
     * either edge takes the style too.
     */
    public final SpannableString highlightText(CharSequence text, int color, int highlightStart, int highlightEnd) {
        SpannableString spannableString = new SpannableString(text);
        // Both spans use the same range. A start greater than the end, or an index outside the
        // text, makes setSpan throw.
        spannableString.setSpan(new ForegroundColorSpan(color), highlightStart, highlightEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), highlightStart, highlightEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }
}
