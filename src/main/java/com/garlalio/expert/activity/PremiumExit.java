/*
 * Ends the current screen for users who are already premium.
 */
package com.garlalio.expert.activity;

import android.app.Activity;

import app.activity.ActivityStack;

public class PremiumExit {
    /**
     * What premium users get on back: the activity on top of ActivityStack finishes.
     */
    public static void finishTopActivity() {
        Activity activity = ActivityStack.instance.getTopActivity();
        // With no activity on the stack, nothing happens.
        if (activity != null) {
            activity.finish();
        }
    }
}
