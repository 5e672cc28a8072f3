/*
 * Checks GameRenderer by calling it on the view's GL thread through PlayerTestBase. The surface
 * calls load and play the game, and onSurfaceChanged fits the intended display size into the
 * surface. GameState turns screen points into game coordinates, events queued from other threads
 * are applied on the next frame, and touches and accelerometer readings reach the engine, each
 * checked in the engine log.
 */
package com.welbelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Arrays;

public class GameRendererTest extends PlayerTestBase {
	@Test
	public void surfaceLoadsAndPlaysTheGameThenFramesUpdate() {
		start();
		clearLog();
		surface(1280, 720);
		// The first surface loads, resets and plays the game, and its first Update has dt 0.000.
		assertEquals(Arrays.asList("SetUpGL", "LoadGame game.gameproj", "Reset", "Play",
				"SetDeviceOrientation device=2 playMusic=1", "Update dt=0.000"), engine());
		assertTrue(log("FlurryAgent").get(0).startsWith("logEvent playGame"));
		assertEquals(1280, GameState.viewWidth);
	}

	/** Sizes the surface with the intended display size; returns {viewX, viewY, viewWidth, viewHeight}. */
	private int[] viewport(String displaySize, boolean crop, int width, int height) {
		// Set only when given; PlayerTestBase clears it after the test.
		if (displaySize != null) System.setProperty("gsengine.displaySize", displaySize);
		GameState.shouldCropGameView = crop;
		gl(() -> activity._renderer.onSurfaceChanged(null, width, height));
		return new int[] { GameState.viewX, GameState.viewY, GameState.viewWidth, GameState.viewHeight };
	}

	@Test
	public void viewportLetterboxesCropsOrFillsWithoutIntendedSize() {
		start();
		surface(1280, 720);
		// With no intended size, the view fills the surface.
		assertEquals("[0, 0, 1280, 720]", Arrays.toString(viewport(null, false, 1280, 720)));
		// The game becomes 1024x768 on a landscape surface, and the smaller scale, min(1280/1024,
		// 720/768) = 0.9375, gives 960x720 centred at x 160.
		assertEquals("[160, 0, 960, 720]", Arrays.toString(viewport("768x1024", false, 1280, 720)));
		assertEquals(1024, GameState.gameWidth);
		// Cropping takes the larger scale, 1.25: 1280x960 centred at y -120.
		assertEquals("[0, -120, 1280, 960]", Arrays.toString(viewport("1024x768", true, 1280, 720)));
		// On a portrait surface the game becomes 768x1024, and the scale 600/768 = 0.78125 gives
		// 600x800 at y 100.
		assertEquals("[0, 100, 600, 800]", Arrays.toString(viewport("1024x768", false, 600, 1000)));
		assertEquals(768, GameState.gameWidth);
		// The cropping scale 1000/1024 gives 750x1000 centred at x -75.
		assertEquals("[-75, 0, 750, 1000]", Arrays.toString(viewport("1024x768", true, 600, 1000)));
	}

	@Test
	public void gameCoordinatesRemoveTheOffsetAndScale() {
		GameState.viewX = 160;
		GameState.viewWidth = 960;
		GameState.gameWidth = 1024;
		GameState.viewY = -120;
		GameState.viewHeight = 960;
		GameState.gameHeight = 768;
		// (640 - 160) * 1024 / 960 = 512, and (360 + 120) * 768 / 960 = 384.
		assertEquals(512f, GameState.getGameX(640), 0.001f);
		assertEquals(384f, GameState.getGameY(360), 0.001f);
	}

	@Test
	public void frameAppliesOrientationThenEventsInOrderAndPauseWinsOverResume() {
		start();
		surface(1280, 720);
		clearLog();
		activity._renderer.threadSafeRaiseEvent("first", new String[] { "a", "b" }, 2);
		activity._renderer.threadSafeRaiseEvent("second", null, 0);
		// Queued before the frame, yet applied first in it; the events follow in the order raised.
		activity._renderer.onOrientationChanged(3);
		activity.resumeGame();
		// Pause and resume in one frame: pause wins and isPlaying stays false.
		activity.pauseGame();
		frame();
		assertEquals(Arrays.asList("SetDeviceOrientation device=3 playMusic=1", "RaiseExternalEvent first [a,b] 2",
				"RaiseExternalEvent second [] 0", "Pause"), engine());
		assertEquals(3, GameState.gameOrientation);
		assertFalse(GameState.isPlaying);
		clearLog();
		frame();
		// The resume that lost stays pending, so the next frames raise AppHibernateResume, then
		// Play, then an Update.
		frame();
		assertEquals(Arrays.asList("RaiseExternalEvent AppHibernateResume [] 0", "Play", "Update"),
				Arrays.asList(engine().get(0), engine().get(1), engine().get(2).split(" ")[0]));
	}

	/**
	 * Pointer ids run from 0; the empty GL task waits until the queued touch has reached the
	 * engine.
	 */
	private void touch(int action, float[][] points) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
		}
		activity._view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		gl(() -> { });
	}

	@Test
	public void tapReachesTheEngineInGameCoordinates() {
		System.setProperty("gsengine.displaySize", "1024x768");
		start();
		GameState.shouldCropGameView = false;
		surface(1280, 720);
		clearLog();
		touch(MotionEvent.ACTION_DOWN, new float[][] { { 640, 360 } });
		// The view's corner, 160,0, maps to game 0,0; the reported id is the pointer id plus one.
		touch(MotionEvent.ACTION_UP, new float[][] { { 160, 0 } });
		assertEquals(Arrays.asList("TouchDown x=512.0 y=384.0 id=1 count=1", "TouchUp x=0.0 y=0.0 id=1 count=0"), engine());
	}

	@Test
	public void multiTouchIdsAndCountsAndABadIndexIsDropped() {
		System.setProperty("gsengine.displaySize", "1280x720");
		start();
		surface(1280, 720);
		clearLog();
		float[][] two = { { 100, 200 }, { 300, 400 } };
		// Puts pointer index 1 into the action.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// Only the new pointer is reported, with id 2 and a count of 2, while a move reports every
		// pointer.
		touch(MotionEvent.ACTION_POINTER_DOWN | second, two);
		touch(MotionEvent.ACTION_MOVE, two);
		touch(MotionEvent.ACTION_POINTER_UP | second, two);
		// Index 2 on a two-pointer event is out of range, and nothing reaches the engine.
		touch(MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), two);
		assertEquals(Arrays.asList("TouchDown x=300.0 y=400.0 id=2 count=2", "TouchMoved x=100.0 y=200.0 id=1",
				"TouchMoved x=300.0 y=400.0 id=2", "TouchUp x=300.0 y=400.0 id=2 count=1"), engine());
		clearLog();
		// Cancel lifts each pointer in turn, so the count reaches 0 with the last one.
		touch(MotionEvent.ACTION_CANCEL, two);
		assertEquals(Arrays.asList("TouchUp x=100.0 y=200.0 id=1 count=1", "TouchUp x=300.0 y=400.0 id=2 count=0"), engine());
	}

	@Test
	public void tiltReachesTheEngineInGAndTurnsOnLandscapeNaturalDevices() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Added before start so the activity finds a sensor to listen to.
		shadow.addSensor(accelerometer);
		start();
		surface(1280, 720);
		clearLog();
		float g = SensorManager.GRAVITY_EARTH;
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { g / 2, -g, g }).build());
		gl(() -> { });
		GameState.isNativeOrientationPortrait = false;
		// Values are divided by g; with the portrait-natural default all three are negated, so
		// g/2, -g, g gives -0.50, 1.00, -1.00.
		assertEquals(Arrays.asList("Accelerated x=-0.50 y=1.00 z=-1.00"), engine());
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { g / 2, -g, g }).build());
		gl(() -> { });
		// On a landscape-natural device, x is -y/g and y is x/g, giving 1.00 and 0.50.
		assertEquals("Accelerated x=1.00 y=0.50 z=-1.00", engine().get(1));
	}
}
