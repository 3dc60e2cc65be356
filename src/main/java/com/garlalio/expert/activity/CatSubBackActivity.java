/*
 * Shows a cat- or dog-themed subscription screen, chosen by the "type" intent extra, with a sound
 * button, a pay button and a back button that is revealed after three seconds. onCreate finds the
 * views, registers this activity as click handler and player listener, starts the repeating
 * floatTask on the shared handler and starts a one-shot CountDownTimer. The pay button runs
 * AppState.subscribe, and its completion always ends in onBackPressed, either at once or after a
 * TipDialog is dismissed. onDestroy stops floatTask and then asks InterstitialManager to show an
 * ad.
 */
package com.garlalio.expert.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import app.media.MusicPlayer;
import app.model.TrackItem;
import app.subscribe.OfferHelper;
import app.task.TaskFuture;

import com.android.billingclient.api.Purchase;
import com.garlalio.expert.R;

import java.util.List;

public class CatSubBackActivity extends FullscreenActivity implements MusicPlayer.PlayerListener {
    public ImageView animatedImage;
    public ImageView backButton;
    public ImageView backgroundImage;
    public ImageView bodyImage;
    public ImageView catDianImage;
    public MusicPlayer effectPlayer;
    public ImageView headImage;
    public LinearLayout payLayout;
    public LinearLayout playLayout;
    public String petType;
    public TextView translateView;
    public final Handler handler = new Handler();
    /**
     * Reposts itself before animating, so it repeats every 2 s from its first post in onCreate
     * until onDestroy removes it. Each run starts a fade-in on the image, then a translate that
     * moves it from its own place to 70% of the parent's width over 1 s, speeding up as it goes.
     */
    public Runnable floatTask = new Runnable() {
        @Override
        public void run() {
            CatSubBackActivity.this.handler.postDelayed(this, 2000L);
            CatSubBackActivity.this.animatedImage.startAnimation(OfferHelper.newFadeIn());
            // The values are fractions of the parent's size.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.7f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            translateAnimation.setDuration(1000L);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            CatSubBackActivity.this.animatedImage.startAnimation(translateAnimation);
        }
    };

    /**
     * The five player callbacks are required by MusicPlayer.PlayerListener and do nothing here, so
     * playback events have no effect on the screen.
     */
    @Override
    public void onError(MusicPlayer player, TrackItem track, int what, int extra) {
    }

    @Override
    public void onFinish(MusicPlayer player, TrackItem currentTrack) {
    }

    @Override
    public void onPlay(TrackItem track) {
    }

    @Override
    public void onProgress(MusicPlayer player, TrackItem track, long position, long length, long duration, long countedPosition) {
    }

    @Override
    public void onStop(TrackItem track) {
    }

    /**
     * super.onClick runs first for every click, then the view id picks the action. Back finishes
     * directly instead of going through onBackPressed.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.linearLayout2) {
            // The dot image stays hidden once a sound has been played.
            this.catDianImage.setVisibility(View.GONE);
            // Only the exact value "dog" picks the dog sound; "cat" and any other value get the
            // cat sound. With a value that is neither, onCreate shows dog art, so the art and the
            // sound disagree.
            int soundRes = this.petType.equals("dog") ? R.raw.dog_3 : R.raw.cat_9;
            TrackItem track = new TrackItem();
            // trackType carries the raw resource id of the sound here.
            track.trackType = soundRes;
            this.effectPlayer.play(track, 6000L);
        } else if (view.getId() == R.id.sub_pay) {
            // Runs when the subscription future completes. Only a successful result is logged as
            // start_trial5, but either way the flow leaves through onBackPressed.
            AppState.getInstance().subscribe(this, "com.expert.free").addListener(new TaskFuture.Listener<List<Purchase>>() {
                @Override
                public void onComplete(TaskFuture<List<Purchase>> future) {
                    if (future.isSuccess()) {
                        OfferHelper.logEvent("start_trial5", "com.expert.free");
                    }
                    // Checked separately from future.isSuccess(), so the tip can show even after a
                    // successful future if AppState still records a failed purchase.
                    if (AppState.getInstance().hasFailedPurchase()) {
                        TipDialog tipDialog = new TipDialog();
                        tipDialog.messageRes = R.string.google_tip_3;
                        tipDialog.addOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                CatSubBackActivity.this.onBackPressed();
                            }
                        });
                        tipDialog.showIfNotVisible();
                        // Returning here means onBackPressed runs only once, on dismiss, instead
                        // of also running below.
                        return;
                    }
                    CatSubBackActivity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        hideNavigation();
        setContentView(R.layout.activity_cat_sub_back);
        // The "type" extra must be present: if it is missing, petType stays null and the equals
        // call further down throws.
        if (getIntent() != null) {
            this.petType = getIntent().getStringExtra("type");
        }
        this.effectPlayer = new MusicPlayer();
        // Without this registration the player would not call back into this activity.
        this.effectPlayer.listeners.add(this);
        this.backgroundImage = findViewById(R.id.back_bg);
        this.headImage = findViewById(R.id.imageView31);
        this.backButton = findViewById(R.id.back);
        ImageView topCircleImage = findViewById(R.id.imageView32);
        TextView discountText = findViewById(R.id.textView14);
        TextView specialText = findViewById(R.id.textView15);
        this.bodyImage = findViewById(R.id.imageView33);
        this.playLayout = findViewById(R.id.linearLayout2);
        this.translateView = findViewById(R.id.textView16);
        this.payLayout = findViewById(R.id.sub_pay);
        this.animatedImage = findViewById(R.id.img);
        this.catDianImage = findViewById(R.id.cat_dian);
        TextView mainText = findViewById(R.id.textView11);
        OfferHelper.showPrice(mainText);
        // The first floatTask run comes 2 s after creation, and it reposts itself from then on.
        this.handler.postDelayed(this.floatTask, 2000L);
        this.backButton.setOnClickListener(this);
        this.playLayout.setOnClickListener(this);
        this.payLayout.setOnClickListener(this);
        // Shows the back button after 3 s; ticks are ignored.
        new CountDownTimer(3000L, 1000L) {
            @Override
            public void onFinish() {
                CatSubBackActivity.this.backButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
        // Only the exact value "cat" selects cat art. Every other value, including "dog", falls
        // through to the dog resources below.
        if (this.petType.equals("cat")) {
            this.backgroundImage.setImageResource(R.drawable.cat_sub_back_bg);
            this.headImage.setImageResource(R.mipmap.cat_back_sub_head);
            this.bodyImage.setImageResource(R.mipmap.cat_back);
            this.translateView.setBackgroundResource(R.drawable.cat_back_translate_bg);
            this.catDianImage.setImageResource(R.drawable.cat_dain);
            // Returning here keeps the dog resources from overwriting the cat ones.
            return;
        }
        this.backgroundImage.setImageResource(R.drawable.dog_sub_back_bg);
        this.headImage.setImageResource(R.mipmap.dog_back_sub_head);
        this.bodyImage.setImageResource(R.mipmap.dog_back);
        this.translateView.setBackgroundResource(R.drawable.dog_back_translate_bg);
        this.catDianImage.setImageResource(R.drawable.dog_dain);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needed because floatTask keeps reposting itself onto the handler and would outlive the
        // activity.
        this.handler.removeCallbacks(this.floatTask);
        InterstitialManager manager = InterstitialManager.instance;
        // The callback is cleared before showAd is called, the same order MainActivity's tab
        // listener uses.
        manager.callback = null;
        manager.showAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        // effectPlayer is only set in onCreate. The check keeps a pause before that point from
        // throwing, and stopping here silences any sound when the screen leaves the foreground.
        if (this.effectPlayer != null) {
            this.effectPlayer.stopPlayback();
        }
    }
}
