package com.welbelia.player;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.common.GameRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start: plays the host's part for GSGameWrapperActivity in Robolectric and prints the log.
 * System properties: game, useAssetManager, surface (WIDTHxHEIGHT, default 1280x720), frames.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerLauncher {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GSGameWrapperActivity.class);
		intent.putExtra("game", System.getProperty("game", "game.gameproj"));
		intent.putExtra("useAssetManager", Boolean.parseBoolean(System.getProperty("useAssetManager", "true")));
		ActivityController<GSGameWrapperActivity> controller =
				Robolectric.buildActivity(GSGameWrapperActivity.class, intent).setup();
		controller.windowFocusChanged(true);
		GSGameWrapperActivity activity = controller.get();
		final GameRenderer renderer = activity.getRenderer();

		if (renderer == null) {
			// The device was refused: the user presses OK on the dialog.
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		} else {
			View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
			String[] size = System.getProperty("surface", "1280x720").split("x");
			final int width = Integer.parseInt(size[0]);
			final int height = Integer.parseInt(size[1]);
			final int frames = Integer.parseInt(System.getProperty("frames", "5"));
			onGlThread(view, new Runnable() {
				public void run() {
					renderer.onSurfaceCreated(null, null);
					renderer.onSurfaceChanged(null, width, height);
					drawFrames(renderer, frames);
				}
			});

			long now = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width / 2f, height / 2f, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, width / 2f, height / 2f, 0));
			onGlThread(view, new Runnable() {
				public void run() {
					drawFrames(renderer, 1);
				}
			});

			controller.windowFocusChanged(false).pause();
			controller.resume().windowFocusChanged(true);
			onGlThread(view, new Runnable() {
				public void run() {
					drawFrames(renderer, frames);
				}
			});
		}
		controller.pause().stop().destroy();
	}

	private static void drawFrames(GameRenderer renderer, int count) {
		for (int i = 0; i < count; i++) {
			renderer.onDrawFrame(null);
			SystemClock.sleep(16);
		}
	}

	/** Runs the task on the view's GL thread, after the events queued before it, and waits. */
	private static void onGlThread(View view, final Runnable task) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		((android.opengl.GLSurfaceView) view).queueEvent(new Runnable() {
			public void run() {
				try {
					task.run();
				} finally {
					done.countDown();
				}
			}
		});
		if (!done.await(30, TimeUnit.SECONDS))
			throw new AssertionError("the GL thread did not run the task");
	}
}
