// Stand-in for AdMob: an ad request; no ad is served on this machine.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** How long a request takes to come back without an ad, in milliseconds. */
    public static final long NO_FILL_DELAY_MS = 1000;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Tells the listener, after the request's time, that no ad came back. */
    void reportNoFill(final AdListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        }, NO_FILL_DELAY_MS);
    }
}
