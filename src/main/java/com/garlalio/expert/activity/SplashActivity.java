package com.garlalio.expert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.activity.ActivityStack;
import app.activity.FullscreenActivity;
import app.billing.AppState;
import app.task.TaskExecutor;

import com.garlalio.expert.R;
import com.garlalio.expert.app.CatDogApplaction;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

public class SplashActivity extends FullscreenActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_splash);
        // Only when this is the sole tracked activity does it open MainActivity, and then
        // SubscribeActivity on top for non-premium users. MainActivity starts first so leaving the
        // offer lands on it. Either way the splash closes in onStart, after it starts the referral
        // session; finishing here would skip onStart.
        if (ActivityStack.instance.activities.size() == 1) {
            startActivity(new Intent(this, MainActivity.class));
            if (!AppState.getInstance().isPremium()) {
                startActivity(new Intent(this, SubscribeActivity.class));
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stored so that getIntent().getData() in onStart sees the newest link.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    // An empty or absent "~channel" stores nothing. Otherwise the value is saved
                    // as "adChannel" in the default preferences through TaskExecutor.
                    final String channel = referringParams.optString("~channel", "");
                    if (!TextUtils.isEmpty(channel)) {
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                PreferenceManager.getDefaultSharedPreferences(CatDogApplaction.context).edit().putString("adChannel", channel).apply();
                            }
                        });
                        return;
                    }
                    return;
                }
                Log.i("BRANCH SDK init fail", error.getMessage());
            }
        }, getIntent().getData(), this);
        finish();
    }
}
