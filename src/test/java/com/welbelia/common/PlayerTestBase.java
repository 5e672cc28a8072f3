package com.welbelia.common;

import android.content.Intent;

import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.GSMetrics;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Builds the player as the host does and reads what reached the engine stand-in's log. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestBase {
	protected ActivityController<GSGameWrapperActivity> controller;
	protected GSGameWrapperActivity activity;

	@Before
	public void resetStatics() {
		GameState.hasInitialized = GameState.isPlaying = GameState.playedFirstFrame = false;
		GameState.isNativeOrientationPortrait = true;
		GameState.gameOrientation = GameState.gameWidth = GameState.gameHeight = 0;
		GSMetrics.onDestroy(null);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void clearEngineProperties() {
		System.clearProperty("gsengine.displaySize");
		System.clearProperty("gsengine.deviceError");
	}

	protected void start() {
		start(new Intent(RuntimeEnvironment.getApplication(), GSGameWrapperActivity.class));
	}

	/** Creates, starts, resumes and focuses the activity; the exit-on-error handler is cleared. */
	protected void start(Intent intent) {
		controller = Robolectric.buildActivity(GSGameWrapperActivity.class, intent).setup();
		controller.windowFocusChanged(true);
		Thread.setDefaultUncaughtExceptionHandler(null);
		activity = controller.get();
	}

	/** Runs the task on the view's GL thread, after what is queued there, and waits for it. */
	protected void gl(Runnable task) {
		CountDownLatch done = new CountDownLatch(1);
		Throwable[] failure = new Throwable[1];
		activity._view.queueEvent(() -> {
			try {
				task.run();
			} catch (Throwable t) {
				failure[0] = t;
			} finally {
				done.countDown();
			}
		});
		try {
			if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("GL thread stalled");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure[0] != null) throw new AssertionError(failure[0]);
	}

	/** The host creates and sizes the surface, then draws one frame. */
	protected void surface(int width, int height) {
		gl(() -> {
			activity._renderer.onSurfaceCreated(null, null);
			activity._renderer.onSurfaceChanged(null, width, height);
			activity._renderer.onDrawFrame(null);
		});
	}

	protected void frame() {
		gl(() -> activity._renderer.onDrawFrame(null));
	}

	protected static List<String> log(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
		return lines;
	}

	/** The engine's calls, with the state handle left out ("Play 3" reads "Play"). */
	protected static List<String> engine() {
		List<String> calls = new ArrayList<>();
		for (String line : log("GSEngine")) calls.add(line.replaceFirst("^(\\w+) \\d+\\b ?", "$1 ").trim());
		return calls;
	}

	protected static void clearLog() {
		ShadowLog.clear();
	}
}
