package com.localytics.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Small working replacement for the Localytics session, with only the members that the player
 * calls. It keeps whether the session is open and the events tagged since the last upload; an
 * upload writes them through android.util.Log (tag "LocalyticsSession") instead of sending them to a
 * server.
 */
public class LocalyticsSession {
	private static final String TAG = "LocalyticsSession";

	private final String _key;
	private final List<String> _pending = new ArrayList<String>();
	private boolean _isOpen = false;

	public LocalyticsSession(Context context, String key) {
		_key = key;
	}

	public synchronized void open() {
		_isOpen = true;
		Log.i(TAG, "open " + _key);
	}

	public synchronized void close() {
		_isOpen = false;
		Log.i(TAG, "close " + _key);
	}

	public synchronized void upload() {
		Log.i(TAG, "upload " + _key + " " + _pending);
		_pending.clear();
	}

	public void tagEvent(String event) {
		tagEvent(event, null);
	}

	public synchronized void tagEvent(String event, Map<String, String> attributes) {
		String entry = attributes == null ? event : event + " " + attributes;
		_pending.add(entry);
		Log.i(TAG, "tagEvent " + entry + (_isOpen ? "" : " (session closed)"));
	}
}
