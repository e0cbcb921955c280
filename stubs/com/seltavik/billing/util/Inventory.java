// Stand-in for the in-app billing helper's inventory (com.seltavik.billing.util), used by CoinsInAppActivity.
package com.seltavik.billing.util;

import java.util.HashMap;
import java.util.Map;

/** The purchases owned, by item id; here none are. */
public class Inventory {

	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	/** The owned purchase of this item, or null. */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
