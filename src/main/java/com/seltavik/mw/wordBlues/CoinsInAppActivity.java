/*
 * Sells four coin packs through an in-app billing helper and credits the result to the app's
 * shared preferences. A tap on a pack calls purchaseCoins with its index, which records currentSku
 * and selectedIndex and queries the inventory. inventoryListener starts the purchase flow,
 * purchaseListener passes the finished purchase to consumeAsync, and consumeFinishedListener adds
 * coins, bonus coins and points and then closes the screen. The flow returns through
 * onActivityResult, which must hand results to the helper for purchaseListener to be called.
 */
package com.seltavik.mw.wordBlues;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.seltavik.billing.util.BillingHelper;
import com.seltavik.billing.util.BillingResult;
import com.seltavik.billing.util.Inventory;
import com.seltavik.billing.util.Purchase;
import com.seltavik.mw.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/** Activity class for Coins purchase. */
public class CoinsInAppActivity extends BannerAdActivity {

    // Debug tag, for logging
    private final String logTag = "InApp";

    // The helper object
    private BillingHelper billingHelper;

    private SharedPreferences preferences2;

    private LinearLayout coin1000Layout;
	private LinearLayout coin2500Layout;
	private LinearLayout coin5000Layout;
	private LinearLayout coin10000Layout;

    private String currentSku;
    // request code for the purchase flow
    private final int requestCode = 10001;

    /**
     * The three lists are parallel and read with one index, e.g. index 2 is the 5000 coin SKU,
     * 5000 coins and 500 points. They must keep the same length and order as the indexes used by
     * the four click handlers.
     */
    private final List<String> skus= Arrays.asList("com.seltavik.mw.1000coin","com.seltavik.mw.2500coin","com.seltavik.mw.5000coin","com.seltavik.mw.10000coin");
    private final List<Integer> coinAmounts = Arrays.asList(1000,2500,5000,10000);
    private final List<Integer> pointsRewards = Arrays.asList(50,200,500,1000);
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);

        AppUtils.installCrashLogger();
		// When the app was not started through the splash screen, this activity only redirects and
		// closes, and none of the views, preferences or billing helper below are set up.
		if(SplashActivity.isAppStarted == 0) {
			AppUtils.redirectToSplash(this);
			finish();
		} else {
        setContentView(R.layout.dialog_inapp);
        try {
			loadBannerAd(this, R.id.adView,R.id.adViewAdMob);
		} catch (Exception e) {
			e.printStackTrace();
		}
        overridePendingTransition(R.anim.bottom_in, R.anim.no_animation);

        getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        preferences2 = getSharedPreferences("appPreference", Context.MODE_PRIVATE);

        coin1000Layout = (LinearLayout) findViewById(R.id.coin1000);
		coin2500Layout = (LinearLayout) findViewById(R.id.coin2500);
		coin5000Layout = (LinearLayout) findViewById(R.id.coin5000);
		coin10000Layout = (LinearLayout) findViewById(R.id.coin10000);
		
        coin1000Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purchaseCoins(0);
			}
		});
		coin2500Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purchaseCoins(1);
			}
		});
		coin5000Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purchaseCoins(2);
			}
		});
		coin10000Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purchaseCoins(3);
			}
		});


        // Create the helper, passing it our context and the public key
        billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");

        billingHelper.enableDebugLogging(false);
        Log.d(logTag, "Starting setup.");
        // Setup runs asynchronously; a failure only shows the error dialog and changes no purchase
        // state.
        billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
            public void onSetupFinished(BillingResult result) {
                Log.d(logTag, "Setup finished.");

                if (!result.isSuccess()) {
                    // there was a problem
                    showError();
                    return;
                }
                Log.d(logTag, "Setup successful.");
            }
        });
    }
    }

    // User clicked the "Buy Coins" button
    void purchaseCoins(int amountIndex) {
    	// With no network nothing is queried and a dialog is shown instead. An index outside 0 to
    	// 3 makes skus.get throw, which is caught and also shows a dialog.
    	if(AppUtils.isNetworkAvailable(this)) {
    		try{
    			currentSku=skus.get(amountIndex);
    			selectedIndex = amountIndex;
		                
		        Log.d(logTag, "Quering Inventory");
		        List<String> skuList=new ArrayList<>();
		        skuList.add(currentSku);
		        // Only the chosen SKU is queried. currentSku and selectedIndex, set above, are the
		        // only link between this tap and the later callbacks.
		        billingHelper.queryInventoryAsync(true, skuList, inventoryListener);
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    		AppUtils.showMessageDialog(R.string.msg_error,this);
	    	}
    	} else {
    		AppUtils.showMessageDialog(R.string.msg_no_network,this);
    	}
    }

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    BillingHelper.QueryInventoryListener inventoryListener=new BillingHelper.QueryInventoryListener() {
		@Override
		public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
					if (result.isFailure()) {
		                // handle error here
		                showError();
		            } else {
		            	try {
		            		Purchase product = inv.getPurchase(currentSku);
		            		// The purchase flow starts only when the inventory holds no purchase
		            		// of this SKU; if one is found, this listener does nothing more.
		            		// Exceptions from launching the flow are ignored.
		            		if(product == null) {
		            			try{
		            			
		                    	 System.out.println("Launch purchase****************** " + product);
		         	            billingHelper.launchPurchaseFlow(CoinsInAppActivity.this, currentSku, requestCode, purchaseListener);
			                	} catch(Exception e) {
		                	    	
		                	    }
		            		}
		                	
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
		               
		            }

		}
    };
    // Callback for when a purchase is finished
    BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {


            if (result.isFailure()) {
                showError();
                return;
            }

            // A result for a SKU other than the one last tapped is not consumed, and no coins are
            // credited for it.
            if (purchase.getSku().equals(currentSku)) {
                billingHelper.consumeAsync(purchase,consumeFinishedListener);
            }
        }
    };


BillingHelper.ConsumeFinishedListener consumeFinishedListener = new BillingHelper.ConsumeFinishedListener () {

	public void onConsumeFinished(Purchase purchase, BillingResult str) {
		
		// billingHelper is null after onDestroy, so a consume result that arrives after the
		// activity is gone is dropped.
		if (billingHelper == null)
			    return;
		
		int bonusCoins=0;
		if(str.isSuccess()) {
		    // The bonus rate comes from the first badge whose rank is at least the current
		    // edupoints, or from the last badge when none is. Points are read before this
		    // purchase's reward is added. For example, 2500 coins with a 10 percent bonus gives
		    // 2500*10/100 = 250, and integer division drops any fraction.
		    for(int i=0;i<Home.badges.length;i++){
		        if(preferences2.getInt("edupoints",0)<=Home.badges[i].getRank() || i == Home.badges.length-1){
		            bonusCoins = (coinAmounts.get(selectedIndex)*Home.badges[i].getPurchaseBonus()/100);
		            break;
		        }
		    }
			SharedPreferences sp=getSharedPreferences("appPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sp.edit();
	        int oldReadPoints = sp.getInt("edupoints", 0);
	        int newReadPoints = oldReadPoints + pointsRewards.get(selectedIndex);
	        editor.putInt("edupoints", newReadPoints);
            // A user with no stored coin count is treated as having 2000 before the purchase is
            // added.
            int existingCoins = sp.getInt("coins", 2000);
            existingCoins = existingCoins + coinAmounts.get(selectedIndex) +bonusCoins;
            editor.putInt("coins",existingCoins);
	        // commit writes synchronously, so the new totals are saved before the screen finishes.
	        editor.commit();
			setResult(Activity.RESULT_OK);
			if(Home.appContext != null) {
				((Home)Home.appContext).animateCoinSpend();
			}
			finish();
		} else {
			showError();
		}
	}   
};

    void showError() {
        AppUtils.showMessageDialog(R.string.in_app_problem, CoinsInAppActivity.this);

    }

    // Dispose of the helper when the activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(logTag, "Destroying helper.");
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        billingHelper = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        Log.d(logTag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // handleActivityResult returns true when the result belongs to the helper's purchase flow;
        // anything else goes to the default handling.
        if (!this.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(logTag, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
	protected void onPause() {
		super.onPause();
		// Music is paused here and restarted in onResume only while the isMusicOn preference, true
		// by default, is on.
		if(preferences2.getBoolean("isMusicOn", true)) {
		SplashActivity.musicPlayer.pause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(preferences2.getBoolean("isMusicOn", true)) {
		SplashActivity.musicPlayer.start();
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
	}
	
	@Override
	public void finish() {
		// Set after super.finish so that bottom_out is used as the exit animation.
		super.finish();
		overridePendingTransition(0,R.anim.bottom_out);
	}

	@Override
    protected void onStart() {
        super.onStart();
        try {
			// The fully qualified name selects the AppUtils in the database package, not the
			// imported one; logging failures are printed and never stop the screen.
			com.seltavik.mw.database.AppUtils.getInstance(this).logEvent(getString(R.string.coin_purchase_page));
	    } catch (Exception e) {
	    	e.printStackTrace();
		}
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
        try {
			com.seltavik.mw.database.AppUtils.getInstance(this).trackScreen(getString(R.string.coin_purchase_page));
	    } catch (Exception e) {
	    	e.printStackTrace();
		}
    }
}
