/*
 * Shows or collapses a banner ad slot in a subclass's layout, depending on the stored ad-removal
 * purchase flag, and loads the ad when the activity starts. A subclass calls loadBannerAd, which
 * sizes the container, makes the AdView visible and keeps a built AdRequest in a field. onStart
 * then submits that stored request, so loadBannerAd must run before onStart for an ad to load on
 * that start. A failed load shrinks the container back to zero height.
 */
package com.seltavik.mw.wordBlues;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.seltavik.mw.database.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BannerAdActivity extends Activity {

    private AdView adView;
    private AdRequest adRequest;
    private SharedPreferences preferences;
    private LinearLayout adContainer;

    public void loadBannerAd(Activity activity, int containerId, int adViewId) {
        // Both views are looked up in this activity's own content view; the activity argument is
        // used only for the network check.
        adContainer = (LinearLayout) findViewById(containerId);
        adContainer.setGravity(Gravity.CENTER);
        adView = (AdView) findViewById(adViewId);
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
        // Start collapsed so nothing shows until one of the branches below decides.
        adContainer.getLayoutParams().height = 0;
        preferences = getSharedPreferences("appPreference", Context.MODE_PRIVATE);

        // The slot stays collapsed only when the purchase flag is set and the network check
        // passes; if either is false the banner is shown.
        if (preferences.getBoolean("isRemoveAdPurchased", false) && AppUtils.checkNetworkConnection(activity, false, null)) {
            adContainer.getLayoutParams().height = 0;
        } else {
            adContainer.setVisibility(View.VISIBLE);
            adContainer.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            adContainer.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;

            adView.setVisibility(View.VISIBLE);
            try {
                if (adView != null) {
                    // The request is only built and stored here; onStart is what actually loads
                    // it.
                    adRequest = new AdRequest.Builder()
                            .build();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Collapse the slot so a failed ad leaves no blank space; requestLayout is
                    // needed for the changed height to take effect.
                    adContainer.getLayoutParams().height = 0;
                    adContainer.requestLayout();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        preferences = getSharedPreferences("appPreference", Context.MODE_PRIVATE);
        if (!preferences.getBoolean("isRemoveAdPurchased", false)) {
            try {
                if (adView != null) {
                    if (adRequest != null) {
                        // Reuses the request from loadBannerAd; if that has not run yet, adRequest
                        // is null and nothing loads.
                        adView.loadAd(adRequest);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
