// Stand-in for the in-app billing helper's purchase (com.seltavik.billing.util), used by CoinsInAppActivity.
package com.seltavik.billing.util;

/** A purchase of one item. */
public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
