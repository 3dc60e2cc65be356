/*
 * Hosts three tabs, translate, cat and dog, as fragments that a FragmentSwitcher swaps into
 * R.id.content. A shared tag string links each button to its fragment class. One click listener
 * serves all three buttons: it logs cat and dog taps, moves the selected state and switches the
 * fragment, and for non-premium users it then shows an interstitial. Back goes straight out
 * through PremiumExit for premium users and shows ExitDialog for everyone else.
 */
package com.garlalio.expert.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ads.InterstitialManager;
import app.activity.FragmentSwitcher;
import app.activity.FullscreenActivity;
import app.billing.AppState;
import app.dialog.ExitDialog;
import app.pets.CatFragment;
import app.pets.DogFragment;
import app.pets.TranslateFragment;
import app.subscribe.OfferHelper;

import com.garlalio.expert.R;

import java.util.HashMap;

public class MainActivity extends FullscreenActivity {
    public TextView catButton;
    public TextView dogButton;
    public TextView selectedButton;
    public TextView translateButton;

    /**
     * Premium users go straight to PremiumExit.finishTopActivity(). Others see the exit dialog.
     * Premium is read again on dismiss, so a change while it was open counts, and the activity also
     * finishes when the dialog's finished flag is false.
     */
    @Override
    public void onBackPressed() {
        if (AppState.getInstance().isPremium()) {
            PremiumExit.finishTopActivity();
            return;
        }
        // Declared final so the dismiss listener can read its finished flag after the dialog
        // closes.
        final ExitDialog exitDialog = new ExitDialog();
        exitDialog.addOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (AppState.getInstance().isPremium() || !exitDialog.finished) {
                    MainActivity.this.finish();
                }
            }
        });
        exitDialog.showIfNotVisible();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_main);
        final FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(this, R.id.content);
        // The keys equal the tags set on the buttons below, and the click listener passes those
        // tags to switchTo, so a key and its tag must change together.
        HashMap fragmentClasses = new HashMap<>();
        fragmentClasses.put("translate", TranslateFragment.class);
        fragmentClasses.put("mew", CatFragment.class);
        fragmentClasses.put("bark", DogFragment.class);
        fragmentSwitcher.fragmentClasses = fragmentClasses;
        // Translate is shown first, matching the selected translate button and the initial
        // selectedButton.
        fragmentSwitcher.switchTo("translate");
        this.translateButton = findViewById(R.id.button_translate);
        this.catButton = findViewById(R.id.button_cat);
        this.dogButton = findViewById(R.id.button_dog);
        this.translateButton.setTag("translate");
        this.catButton.setTag("mew");
        this.dogButton.setTag("bark");
        // selectedButton lets the listener clear the old highlight. Tapping the current button
        // deselects it, reselects it and switches to the same key again.
        this.selectedButton = this.translateButton;
        this.translateButton.setSelected(true);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Translate taps log nothing; only mew and bark have events.
                if (v.getTag().equals("mew")) {
                    OfferHelper.logEvent("mew_click", "com.expert.free");
                } else if (v.getTag().equals("bark")) {
                    OfferHelper.logEvent("bark_click", "com.expert.free");
                }
                if (AppState.getInstance().isPremium()) {
                    MainActivity.this.selectedButton.setSelected(false);
                    v.setSelected(true);
                    MainActivity.this.selectedButton = (TextView) v;
                    fragmentSwitcher.switchTo((String) v.getTag());
                    return;
                }
                // Same selection and switch as the premium branch. Non-premium users also get the
                // callback cleared and an interstitial requested after the fragment changes.
                InterstitialManager.instance.callback = null;
                MainActivity.this.selectedButton.setSelected(false);
                v.setSelected(true);
                MainActivity.this.selectedButton = (TextView) v;
                fragmentSwitcher.switchTo((String) v.getTag());
                InterstitialManager.instance.showAd();
            }
        };
        this.translateButton.setOnClickListener(clickListener);
        this.catButton.setOnClickListener(clickListener);
        this.dogButton.setOnClickListener(clickListener);
    }
}
