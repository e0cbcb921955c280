// Stand-in for AdMob: a rewarded video ad that never loads here; only a test may hand out a reward.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {
    private static RewardedVideoAd latest;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd() {
        latest = this;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        }, AdRequest.NO_FILL_DELAY_MS);
    }

    public boolean isLoaded() {
        return false;
    }

    // Nothing is loaded, so there is nothing to show.
    public void show() {
    }

    /** For tests only: hands a reward to the listener of the ad, as a watched video would. */
    public static void deliverRewardForTest(String type, int amount) {
        if (latest != null && latest.listener != null) {
            latest.listener.onRewarded(new RewardItem(type, amount));
        }
    }
}
