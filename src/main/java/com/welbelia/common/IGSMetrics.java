package com.welbelia.common;

/**
 * Purchase tracking that GSPlayerActivity hands out through getMetrics().
 */
public interface IGSMetrics {
	void trackPurchase(String provider, String productId, String name, String price);

	void trackRestore(String provider, String productId, String name, String price);
}
