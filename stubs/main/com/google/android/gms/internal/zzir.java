// Stand-in for Google Play services' internal helper zzir, which the app uses to run code on the
// main thread (Play services is not on any machine here).
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public final class zzir {

    private zzir() {
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
