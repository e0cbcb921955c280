// Stand-in for the in-app billing helper (com.seltavik.billing.util.BillingHelper), used by CoinsInAppActivity; no store is reached here.
package com.seltavik.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * Answers as a store where nothing is paid: setup succeeds, the inventory holds no purchase, a
 * purchase flow fails as cancelled, and consuming fails. Only a test, through
 * setNextPurchaseApproved(true), may make the next purchase flow succeed and the consuming of that
 * purchase succeed once. Listeners are called on the main thread.
 */
public class BillingHelper {

	private static final String TAG = "BillingHelper";

	private static boolean nextPurchaseApproved;
	private static Purchase approvedPurchase;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean debugLogging;
	private int purchaseRequestCode = -1;

	public BillingHelper(Context context, String base64PublicKey) {
	}

	/** For tests only: the next launchPurchaseFlow succeeds, and so does the consuming of its purchase once. */
	public static void setNextPurchaseApproved(boolean approved) {
		nextPurchaseApproved = approved;
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(final SetupFinishedListener listener) {
		log("setup");
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSetupFinished(new BillingResult(BillingResult.OK));
			}
		});
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryListener listener) {
		log("query inventory " + moreSkus);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK), new Inventory());
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			PurchaseFinishedListener listener) {
		log("purchase flow " + sku);
		purchaseRequestCode = requestCode;
		if (nextPurchaseApproved) {
			nextPurchaseApproved = false;
			approvedPurchase = new Purchase(sku);
			listener.onPurchaseFinished(new BillingResult(BillingResult.OK), approvedPurchase);
		} else {
			listener.onPurchaseFinished(new BillingResult(BillingResult.USER_CANCELED), null);
		}
	}

	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		log("consume " + purchase.getSku());
		final BillingResult result;
		if (purchase == approvedPurchase) {
			approvedPurchase = null;
			result = new BillingResult(BillingResult.OK);
		} else {
			result = new BillingResult(BillingResult.ITEM_NOT_OWNED);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	/** True only for the request code of this helper's purchase flow. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return requestCode == purchaseRequestCode;
	}

	public void dispose() {
	}

	private void log(String message) {
		if (debugLogging) {
			Log.d(TAG, message);
		}
	}

	public interface SetupFinishedListener {
		void onSetupFinished(BillingResult result);
	}

	public interface QueryInventoryListener {
		void onQueryInventoryFinished(BillingResult result, Inventory inventory);
	}

	public interface PurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	public interface ConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, BillingResult result);
	}
}
