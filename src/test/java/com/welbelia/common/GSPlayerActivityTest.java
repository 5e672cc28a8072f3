/*
 * Checks GSPlayerActivity as hosted by GSGameWrapperActivity. Each test launches it through
 * PlayerTestBase, then drives it with lifecycle calls, frames on the GL thread or its public
 * methods. The results are compared against the exact sequence of engine calls read from the log,
 * or against shadowed Android state such as started intents, dialogs, results and the media
 * player.
 */
package com.welbelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.common.plugins.KeyboardInputActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.Arrays;

public class GSPlayerActivityTest extends PlayerTestBase {
	@Test
	public void launchHandsTheScriptAndGameToTheEngine() {
		start();
		// Launch alone gives NewState, VerifyDevice with no error, and Init with the script size,
		// the files directory plus "/" as storage, and es2=1.
		assertEquals(Arrays.asList("NewState", "VerifyDevice null", "Init bytes=89 storage="
				+ activity.getFilesDir().getPath() + "/ es2=1"), engine());
		assertTrue(GameState.shouldUseGlEs2);
		assertEquals(ProgressBar.GONE, activity._loadingIndicator.getVisibility());
		// The game is loaded only once a surface exists.
		surface(1280, 720);
		assertTrue(engine().contains("LoadGame game.gameproj"));
	}

	@Test
	public void refusedDeviceShowsTheMessageAndOkClosesCleanly() {
		// The property makes VerifyDevice report this message; PlayerTestBase clears it after each
		// test.
		System.setProperty("gsengine.deviceError", "Device not supported");
		start();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Device not supported", shadowOf(dialog).getMessage().toString());
		// After a refusal the state is destroyed and Init never runs.
		assertEquals(Arrays.asList("NewState", "VerifyDevice Device not supported", "DestroyState"), engine());
		// A configuration change while the dialog is up must not fail.
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void uncaughtExceptionShowsTheErrorScreenAndEndsTheProcess() {
		// Built without start(), which would clear the exit-on-error handler this test calls.
		controller = Robolectric.buildActivity(com.welbelia.player.GSGameWrapperActivity.class).setup();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Cleared so no later uncaught exception reaches the handler.
		Thread.setDefaultUncaughtExceptionHandler(null);
		// Turns System.exit into a SecurityException that carries the status, so the test outlives
		// the exit; checkPermission allows everything else.
		SecurityManager exitBlocker = new SecurityManager() {
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
			public void checkPermission(Permission perm) { }
		};
		System.setSecurityManager(exitBlocker);
		try {
			handler.uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
			throw new AssertionError("the process was not ended");
		} catch (SecurityException exited) {
			assertEquals("exit 0", exited.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The handler starts DisplayErrorActivity before exiting with status 0.
		Intent error = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(DisplayErrorActivity.class.getName(), error.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(DisplayErrorActivity.class, error).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The message is "Unexpected error:" followed directly by the exception's message.
		assertEquals("Unexpected error:boom", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pauseHibernatesAndFocusArrivingLateResumes() {
		start();
		surface(1280, 720);
		frame();
		clearLog();
		controller.windowFocusChanged(false).pause();
		// The hibernate event arrives through the main looper, so it is run before the check.
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("Pause", "RaiseExternalEvent AppHibernateStart [] 0"), engine());
		controller.resume();
		frame();
		String resumed = "RaiseExternalEvent AppHibernateResume [] 0";
		// Resume alone does not raise the event; it waits for focus.
		assertFalse(engine().contains(resumed));
		controller.windowFocusChanged(true);
		frame();
		assertTrue(engine().contains(resumed));
		controller.pause().stop().destroy();
		assertEquals("DestroyState", engine().get(engine().size() - 1));
	}

	@Test
	public void rotationAndEngineRequestsReachTheFrame() {
		start();
		surface(1280, 720);
		clearLog();
		// A copy, so the activity's own configuration is left as it is.
		Configuration portrait = new Configuration(activity.getResources().getConfiguration());
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		activity.onConfigurationChanged(portrait);
		activity.pauseGame();
		frame();
		// Both requests are applied on the next frame, orientation first, with portrait as device
		// 2.
		assertEquals(Arrays.asList("SetDeviceOrientation device=2 playMusic=1", "Pause"), engine());
		assertEquals(2, GameState.gameOrientation);
		activity.resumeGame();
		frame();
		assertTrue(engine().contains("RaiseExternalEvent AppHibernateResume [] 0"));
		assertTrue(GameState.isPlaying);
	}

	@Test
	public void supportedOrientationsPickSensorLandscapeOrPortrait() {
		start();
		// Two flags give SENSOR, the first alone gives LANDSCAPE, none falls back to LANDSCAPE,
		// and the fourth alone gives PORTRAIT.
		activity.SetSupportedOrientations(false, true, false, true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
		activity.SetSupportedOrientations(true, false, false, false);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		activity.SetSupportedOrientations(false, false, false, false);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		activity.SetSupportedOrientations(false, false, false, true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void loadingIndicatorShowsInTheGameOrientationsCorner() {
		start();
		// Indexed by gameOrientation: 0 bottom left, 1 top right, 2 bottom right, 3 top left, 4 no
		// alignment rule.
		int[][] corners = { { RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM },
				{ RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP },
				{ RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM },
				{ RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP }, { } };
		for (int orientation = 0; orientation < corners.length; orientation++) {
			GameState.gameOrientation = orientation;
			activity.showLoadingIndicator();
			ShadowLooper.idleMainLooper();
			assertEquals(ProgressBar.VISIBLE, activity._loadingIndicator.getVisibility());
			int[] rules = ((RelativeLayout.LayoutParams) activity._loadingIndicator.getLayoutParams()).getRules();
			int set = 0;
			// Counting every set rule shows no rule is left over from the previous orientation.
			for (int rule : rules) if (rule != 0) set++;
			assertEquals(corners[orientation].length, set);
			for (int verb : corners[orientation]) assertEquals(RelativeLayout.TRUE, rules[verb]);
		}
		activity.hideLoadingIndicator();
		ShadowLooper.idleMainLooper();
		assertEquals(ProgressBar.GONE, activity._loadingIndicator.getVisibility());
	}

	@Test
	public void openUrlViewsIt() {
		start();
		activity.openUrl("https://example.com/page", true);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.com/page"), view.getData());
	}

	@Test
	public void keyboardEntryAndCancelReachTheEngine() {
		start();
		// The third argument is what makes the field numeric.
		activity.showKeyboard("Your name?", "42", true);
		Intent request = shadowOf(activity).getNextStartedActivity();
		Activity input = Robolectric.buildActivity(KeyboardInputActivity.class, request).setup().get();
		assertEquals("Your name?", ((TextView) input.findViewById(R.id.textView1)).getText().toString());
		EditText edit = input.findViewById(R.id.editText1);
		assertEquals("42", edit.getText().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
		edit.setText("1234");
		input.findViewById(R.id.button1).performClick();
		assertTrue(input.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
		clearLog();
		// Delivering the OK result raises keyboardInputEntered with the typed text.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(input).getResultIntent());
		assertEquals(Arrays.asList("RaiseExternalEvent keyboardInputEntered [1234] 1"), engine());

		Activity cancelled = Robolectric.buildActivity(KeyboardInputActivity.class, request).setup().get();
		// Back leaves the default RESULT_CANCELED.
		cancelled.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
		// Index 1, since the log still holds the earlier entered event.
		assertEquals("RaiseExternalEvent keyboardInputCancelled [] 1", engine().get(1));
	}

	@Test
	public void savedValuesReplaceOnTheSameKeyAndAbsentKeysAreNull() {
		start();
		// The value comes first and the key second; the second store replaces the first under the
		// same key.
		activity.dbStoreValueForKey("10", "level");
		activity.dbStoreValueForKey("11", "level");
		assertEquals("11", activity.dbLoadValueForKey("level"));
		assertNull(activity.dbLoadValueForKey("score"));
		activity.dbClose();
	}

	private MediaPlayer player() {
		// The media player is private, so it is read by reflection.
		return ReflectionHelpers.getField(activity, "_mp");
	}

	@Test
	public void musicPlaysPausesResumesAndStops() {
		start();
		activity.playMusic("song.wav", true);
		assertTrue(activity.isMusicPlaying());
		assertTrue(player().isLooping());
		activity.setMusicVolume(0.5f);
		assertEquals(0.5f, shadowOf(player()).getLeftVolume(), 0);
		activity.pauseMusic();
		assertFalse(activity.isMusicPlaying());
		// An empty name resumes the paused track.
		activity.playMusic("", false);
		assertTrue(activity.isMusicPlaying());
		activity.pauseMusic();
		// The same name resumes the paused player, and it keeps looping though false is passed.
		activity.playMusic("song.wav", false);
		assertTrue(player().isLooping());
		activity.stopMusic();
		assertFalse(activity.isMusicPlaying());
		// After a stop, a null name starts nothing.
		activity.playMusic(null, false);
		assertFalse(activity.isMusicPlaying());
		activity.playMusic("song.wav", false);
		// An asset that cannot be found leaves nothing playing, not even the earlier track.
		activity.playMusic("missing.wav", false);
		assertFalse(activity.isMusicPlaying());
	}
}
