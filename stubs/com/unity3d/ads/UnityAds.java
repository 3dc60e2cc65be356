/* Stand-in for the Unity Ads SDK, which can't be had here: placements become ready when loaded and a
 * shown ad always plays to the end. Events go, on the main looper, to the listeners registered in
 * app.ads.AdListenerRegistry. */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.ads.AdListenerRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnityAds {
    /* Placements loaded and not yet shown. */
    public static final Set<String> readyPlacements = new HashSet<>();

    public static synchronized boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static void load(final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (UnityAds.class) {
                    readyPlacements.add(placementId);
                }
                for (IUnityAdsListener listener : listeners()) {
                    listener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    /* A ready placement is used up at once, then starts and completes; any other gives SHOW_ERROR. */
    public static void show(Activity activity, final String placementId) {
        final boolean wasReady;
        synchronized (UnityAds.class) {
            wasReady = readyPlacements.remove(placementId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (wasReady) {
                    for (IUnityAdsListener listener : listeners()) {
                        listener.onUnityAdsStart(placementId);
                    }
                    for (IUnityAdsListener listener : listeners()) {
                        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                    }
                } else {
                    for (IUnityAdsListener listener : listeners()) {
                        // The message passed is the placement ID itself, where the SDK passes a
                        // text describing the error.
                        listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId);
                    }
                }
            }
        });
    }

    /* A copy of the live listeners, so a listener may register others while being told. */
    static List<IUnityAdsListener> listeners() {
        List<IUnityAdsListener> live = new ArrayList<>();
        for (WeakReference<IUnityAdsListener> ref : new ArrayList<>(AdListenerRegistry.listeners)) {
            IUnityAdsListener listener = ref == null ? null : ref.get();
            if (listener != null) {
                live.add(listener);
            }
        }
        return live;
    }

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        INVALID_ARGUMENT,
        INTERNAL_ERROR,
        SHOW_ERROR
    }
}
