/*
 * Application entry point that publishes itself as a static context and links ActivityStack to the
 * app, so that activity lifecycles are tracked.
 */
package com.garlalio.expert.app;

import android.app.Application;
import android.content.Context;

import app.activity.ActivityLifecycleTracker;
import app.activity.ActivityStack;

/**
 * The application named in the manifest. context is set here, before any activity is built, and
 * ActivityStack follows every activity from then on.
 */
public class CatDogApplaction extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because AppState builds its billing client from this context.
        context = this;
        ActivityStack.instance.application = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(ActivityStack.instance));
    }
}
