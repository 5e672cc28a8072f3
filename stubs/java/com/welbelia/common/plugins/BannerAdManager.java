package com.welbelia.common.plugins;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the banner ad service, which is not rebuilt here: it writes what it is asked through
 * android.util.Log (tag "BannerAdManager") and shows no ad.
 */
public class BannerAdManager {
	private static final String TAG = "BannerAdManager";
	private static final BannerAdManager INSTANCE = new BannerAdManager();

	private Activity _activity;

	public static BannerAdManager getInstance() {
		return INSTANCE;
	}

	public void setCurrentActivity(Activity activity) {
		_activity = activity;
		Log.i(TAG, "setCurrentActivity " + activity);
	}

	public void showBanner(int position) {
		Log.i(TAG, "showBanner " + position + " in " + _activity);
	}

	public void hideBanner() {
		Log.i(TAG, "hideBanner");
	}
}
