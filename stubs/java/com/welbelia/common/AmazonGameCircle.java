package com.welbelia.common;

import android.util.Log;

/**
 * Stand-in for the Amazon GameCircle service, which is not rebuilt here: it writes each call
 * through android.util.Log (tag "AmazonGameCircle") and does nothing else.
 */
public final class AmazonGameCircle {
	private static final String TAG = "AmazonGameCircle";

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}
}
