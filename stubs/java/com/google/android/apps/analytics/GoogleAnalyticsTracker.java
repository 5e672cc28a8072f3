package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Small working replacement for the Google Analytics tracker, with only the members that the
 * player calls. It keeps the session's account and custom variables, and writes each page view
 * through android.util.Log (tag "GoogleAnalyticsTracker") instead of sending it to a server.
 */
public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private final Map<Integer, String> _customVars = new TreeMap<Integer, String>();
	private String _accountId = null;

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public synchronized void setCustomVar(int index, String name, String value, int scope) {
		_customVars.put(index, name + "=" + value + " scope " + scope);
	}

	public synchronized void startNewSession(String accountId, int dispatchPeriod, Context context) {
		_accountId = accountId;
		Log.i(TAG, "startNewSession " + accountId + " dispatch every " + dispatchPeriod + "s");
	}

	public synchronized void trackPageView(String page) {
		Log.i(TAG, "trackPageView " + page + " account " + _accountId + " vars " + _customVars);
	}

	public synchronized void stopSession() {
		Log.i(TAG, "stopSession " + _accountId);
		_accountId = null;
	}
}
