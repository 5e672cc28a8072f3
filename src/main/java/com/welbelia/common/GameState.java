/*
 * Static bridge to the native engine: it loads the libraries on first use, declares the native
 * entry points, and holds the shared flags and view metrics that GSPlayerView, GameRenderer and
 * the touch handlers read and write. The engine calls take a long handle S, which the callers pass
 * through unchanged.
 */
package com.welbelia.common;

public class GameState {
    // Load the GSEngine Library
	static {
		// Loaded in this order, openal before gsengine, when the class is first initialized.
		System.loadLibrary("openal");
	    System.loadLibrary("gsengine");
	}
	
	// OpenGL Native Methods
	public static native void SetUpGL(); // Call once per GL Context
	
	// Properties
	public static Object object;
	public static boolean isPlaying = false;
	public static boolean playedFirstFrame = false;
	public static boolean hasInitialized = false;
	public static boolean isNativeOrientationPortrait = true;
	public static boolean shouldCropGameView = true;
	public static boolean maintainAspect() {
		return true;
	}
	public static boolean shouldUseGlEs2 = false;
	
	// Scaling and positioning
	public static int viewX = 0;
	public static int viewY = 0;
	public static int viewWidth = 0;
	public static int viewHeight = 0;
	public static int gameWidth = 0;
	public static int gameHeight = 0;
	public static int gameOrientation = 0;	
	
	/**
	 * Maps a screen x to game units by subtracting the view origin and scaling by game width over
	 * view width. Example: viewX 100, viewWidth 1080 and gameWidth 480 map 640 to 240. A view
	 * width of 0, as before the first surface change, gives an infinite or NaN result.
	 */
	public static float getGameX(float pointerX) {
		return (pointerX - viewX) * ((float) gameWidth / viewWidth);
	}
	
	public static float getGameY(float pointerY) {
		return (pointerY - viewY) * ((float) gameHeight / viewHeight);
	}
	
	// Application and GL life cycle implementation
	public static native String VerifyDevice();
	public static native void Update(long S, float deltaTime);
	public static native void Render(long S);
	public static native long NewState();
	public static native void LoadGame(long S, String fileName);
	public static native void DestroyState(long S);
	public static native void Init(long S, byte[] fileBytes, long fileSize, String fileStorage, boolean useGlEs2);
	public static native void Play(long S);
	public static native void Pause(long S);
	public static native void Stop(long S);
	public static native void Reset(long S);
	public static native void RaiseExternalEvent(long S, String event, String[] userInfo, int numParams);
	public static native void TouchUp(long S, float x, float y, int idx, int count);
	public static native void TouchMoved(long S, float x, float y, int idx);
	public static native void TouchDown(long S, float x, float y, int idx, int count);
	public static native void KeyUp(long S, String str);
    public static native void KeyDown(long S, String str);
    public static native void Accelerated(long S, float x, float y, float z);
    public static native long TotalBytesUsed(long S);
	public static native long ImageBytesUsed();
	public static native void ImageAllocated(int w, int h);
	public static native long SoundBytesUsed();
	public static native int SetDeviceOrientation(long S, int device, int playMusic);
	public static native int[] GetIntendedDisplaySize(long S);
	public static native void SetShouldChangeToScene(long S, String scene);
}
