package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Small working replacement for the Flurry analytics SDK, with only the members that the player
 * calls. It keeps the session and the events it is given, and writes each event with its
 * parameters through android.util.Log (tag "FlurryAgent") instead of sending it to a server.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static String _apiKey = null;
	private static final List<String> _events = new ArrayList<String>();

	private FlurryAgent() { }

	public static synchronized void onStartSession(Context context, String apiKey) {
		_apiKey = apiKey;
		_events.clear();
		Log.i(TAG, "onStartSession " + apiKey);
	}

	public static synchronized void onEndSession(Context context) {
		Log.i(TAG, "onEndSession " + _apiKey + " events=" + _events.size());
		_apiKey = null;
		_events.clear();
	}

	public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
		_events.add(eventId);
		Log.i(TAG, "logEvent " + eventId + " " + parameters);
	}
}
