/*
 * Keeps one process-wide list of weak references to Unity Ads listeners, starting empty at class
 * load.
 */
package app.ads;

import com.unity3d.ads.IUnityAdsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdListenerRegistry {
    public static List<WeakReference<IUnityAdsListener>> listeners;

    static {
        AdListenerRegistry.listeners = new ArrayList<>();
    }
}
