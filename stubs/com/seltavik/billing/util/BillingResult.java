// Stand-in for the in-app billing helper's result (com.seltavik.billing.util), used by CoinsInAppActivity.
package com.seltavik.billing.util;

/** A billing response code (0 is success). */
public class BillingResult {

	static final int OK = 0;
	static final int USER_CANCELED = 1;
	static final int ITEM_NOT_OWNED = 8;

	private final int response;

	BillingResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
