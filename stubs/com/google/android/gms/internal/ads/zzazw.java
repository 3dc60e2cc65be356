/* Stand-in for the Google Mobile Ads SDK (AdMob), which can't be had here: its internal error logger. */
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzazw {
    public static void zzc(String msg, Throwable e) {
        Log.e("Ads", msg, e);
    }
}
