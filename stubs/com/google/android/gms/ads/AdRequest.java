// Stand-in for AdMob: an ad request; no ad is served on this machine.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** How long a request takes to come back without an ad, in milliseconds. */
    public static final long NO_FILL_DELAY_MS = 1000;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    private AdRequest() {
    }
}
