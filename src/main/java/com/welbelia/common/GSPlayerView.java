/*
 * Hosts the game's GL surface and feeds it input on the GL thread. The constructor picks ES2 when
 * the device offers a matching EGL config, requests an RGBA8888 translucent surface, records in
 * GameState whether the device's natural orientation is portrait, and starts the accelerometer.
 * Sensor readings and touches are converted on the UI thread and then posted with queueEvent, so
 * the native engine, addressed by the handle _S, is called from the GL thread. onPause and
 * onResume stop and restart the sensor alongside the GL thread.
 */
package com.welbelia.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class GSPlayerView extends GLSurfaceView {

  long _S = 0; 
	
  public GSPlayerView(Context context, long S) {
		super(context);
        _S = S;

        // The shared flag set here also makes GameRenderer build its ES2 helper rather than the
        // ES1 one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO 
        		&& supportsGl2(context)) {
        	GameState.shouldUseGlEs2 = true;
        	GLES2Wrapper.setEGLContextClientVersion(this);
        }
        
        // Eight bits per color channel with alpha, and no depth or stencil buffer; the alpha
        // channel suits the translucent holder format set next.
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        
        int nativeOrientation = context.getResources().getConfiguration().orientation;
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int rotation = display.getOrientation();
        // The configuration gives the current orientation and the display gives the rotation away
        // from the natural one, so a quarter-turn rotation flips which orientation is natural.
        // Example: configuration portrait with ROTATION_90 means the device is naturally
        // landscape.
        if ((nativeOrientation == Configuration.ORIENTATION_PORTRAIT 
        		&& (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270))
        		|| (nativeOrientation == Configuration.ORIENTATION_LANDSCAPE 
        		&& (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180))) {
        	GameState.isNativeOrientationPortrait = false;
        } else {
        	GameState.isNativeOrientationPortrait = true;
        }
        
        // Assigned before startListening, which needs the manager.
        _sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        startListening();
	}

	/**
	 * Creates no context; it only asks EGL for a config with at least 4 bits per color channel
	 * that can render ES2, and reports whether any matched. The display is terminated before
	 * returning, and only the match count is used.
	 */
	private boolean supportsGl2(Context context) {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		egl.eglInitialize(display, version);
		int EGL_OPENGL_ES2_BIT = 0x0004;
		int[] configAttribs =
		{
		    EGL10.EGL_RED_SIZE, 4,
		    EGL10.EGL_GREEN_SIZE, 4,
		    EGL10.EGL_BLUE_SIZE, 4,
		    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
		    EGL10.EGL_NONE
		};
		
		EGLConfig[] configs = new EGLConfig[10];
		int[] num_config = new int[1];
		egl.eglChooseConfig(display, configAttribs, configs, 10, num_config);
		egl.eglTerminate(display);
		return num_config[0] > 0;
	}

	private final SensorManager _sensorManager;
	private Sensor _accelerometer;
	private final SensorEventListener _accelerometerListener = new SensorEventListener() {
			public void onSensorChanged(SensorEvent event) {
			  if (GameState.isPlaying) {
  			    // Dividing by standard gravity gives readings in g, so a device lying flat reads
  			    // about -1 on z after the sign flip.
  			    final float x = -event.values[0] / SensorManager.GRAVITY_EARTH;
    			final float y = -event.values[1] / SensorManager.GRAVITY_EARTH;
    			final float z = -event.values[2] / SensorManager.GRAVITY_EARTH;
    			// Only the engine call is posted; the scaling above already ran on the sensor
    			// callback's thread.
    			queueEvent(new Runnable() {
    				public void run() {
    				  if (GameState.isNativeOrientationPortrait) {
      				    GameState.Accelerated(_S, x, y, z);
    				  } else {
    				    // On naturally landscape devices the axes turn a quarter so the engine
    				    // sees portrait-relative values: x becomes this y and y becomes the
    				    // negated x.
    				    GameState.Accelerated(_S, y, -x, z);
    				  }
    				}
    			});
			  }
			}
			
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
	};
	
	private void startListening() {
		// The first accelerometer found is cached, so repeated resumes reuse it; with none, no
		// listener is registered and tilt input never reaches the engine.
		if (_accelerometer == null) {
			List<Sensor> accelerometers = _sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
			if (accelerometers.size() > 0) {
				_accelerometer = accelerometers.get(0);
			}
		}
		if (_accelerometer != null) {
			_sensorManager.registerListener(_accelerometerListener, _accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	private void stopListening() {
		if (_accelerometer != null) {
			_sensorManager.unregisterListener(_accelerometerListener, _accelerometer);
		}
	}
	
    @Override
	public void onPause() {
		super.onPause();
		stopListening();
	}

	public void onResume() {
		super.onResume();
		startListening();
	}
	
	/**
	 * Returns true for every event so the view keeps receiving the rest of each gesture; platforms
	 * older than multi-touch support go through the single-pointer handler.
	 */
	public boolean onTouchEvent(MotionEvent event) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			SingleTouchHandler.HandleEvent(this, event);
		}
		else {
			MultiTouchHandler.HandleEvent(this, event);
		}
    	return true;
    }

	@Override
	public void setRenderer(Renderer renderer) {
		// Runs after the GL thread exists. Portrait sends ROTATION_180 and anything else sends
		// ROTATION_0, as GSPlayerActivity.onConfigurationChanged does. The cast requires a
		// GameRenderer.
		super.setRenderer(renderer);
		
		int currentOrientation = getContext().getResources().getConfiguration().orientation;
		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			((GameRenderer) renderer).onOrientationChanged(Surface.ROTATION_180);
		} else {
			((GameRenderer) renderer).onOrientationChanged(Surface.ROTATION_0);
		}
	}
}
