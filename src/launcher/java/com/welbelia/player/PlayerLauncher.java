/*
 * Drives GSGameWrapperActivity through one session under Robolectric as the host would, printing
 * every log line to standard output. The launch intent comes from system properties. If no
 * renderer was made, it presses OK on the refusal dialog. Otherwise it sizes the surface, draws
 * frames, taps the centre of the view, and loses and regains focus around a pause and resume
 * before drawing again. Both paths end by pausing, stopping and destroying the activity through
 * the controller set up in PlayerTestBase.
 */
package com.welbelia.player;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.common.PlayerTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: plays the host's part for GSGameWrapperActivity in Robolectric and prints the log.
 * System properties: game, useAssetManager, surface (WIDTHxHEIGHT, default 1280x720), frames.
 */
public class PlayerLauncher extends PlayerTestBase {
	/**
	 * A JUnit test, so the launcher runs under the Robolectric runner that PlayerTestBase
	 * declares.
	 */
	@Test
	public void run() {
		// Sends all Robolectric log output to standard output, including the lines tagged
		// GSEngine, so the run prints the engine's calls.
		ShadowLog.stream = System.out;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GSGameWrapperActivity.class);
		intent.putExtra("game", System.getProperty("game", "game.gameproj"));
		// Boolean.parseBoolean is true only for "true" in any case, so any other value of the
		// property turns off the asset manager.
		intent.putExtra("useAssetManager", Boolean.parseBoolean(System.getProperty("useAssetManager", "true")));
		// Creates, starts, resumes and focuses the activity, and clears the default
		// uncaught-exception handler.
		start(intent);

		if (activity.getRenderer() == null) {
			// The device was refused: the user presses OK on the dialog.
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Runs the work the click posted, after which the activity is finishing, as
			// GSPlayerActivityTest checks.
			ShadowLooper.idleMainLooper();
		} else {
			// The property must be WIDTHxHEIGHT: without an "x", size has one element and reading
			// size[1] throws, and non-digits throw NumberFormatException.
			String[] size = System.getProperty("surface", "1280x720").split("x");
			int width = Integer.parseInt(size[0]);
			int height = Integer.parseInt(size[1]);
			int frames = Integer.parseInt(System.getProperty("frames", "5"));
			// Creates and sizes the surface and draws one frame on the GL thread.
			surface(width, height);
			drawFrames(frames);

			View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
			long now = SystemClock.uptimeMillis();
			// A tap at the centre, 640,360 for the default size, with the up event 50 ms after the
			// down.
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width / 2f, height / 2f, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, width / 2f, height / 2f, 0));
			drawFrames(1);

			// Focus is lost before the pause and returns after the resume; GSPlayerActivityTest
			// shows the engine's resume event waits for the returning focus.
			controller.windowFocusChanged(false).pause();
			controller.resume().windowFocusChanged(true);
			drawFrames(frames);
		}
		controller.pause().stop().destroy();
	}

	/**
	 * Sleeps 16 ms before each frame, about 62 frames a second; a count of 0 or less draws
	 * nothing.
	 */
	private void drawFrames(int count) {
		for (int i = 0; i < count; i++) {
			SystemClock.sleep(16);
			frame();
		}
	}
}
