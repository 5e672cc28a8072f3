package javax.microedition.khronos.egl;

/**
 * Stand-in for the EGL 1.0 interface, with only the members that GSPlayerView calls. Robolectric
 * never loads javax.* into its sandbox, so android-all's EGL fails there (its native EGLImpl can't
 * be linked); this copy, ahead of android-all on the class path, lets the view be built.
 */
public interface EGL10 extends EGL {
	Object EGL_DEFAULT_DISPLAY = null;
	int EGL_BLUE_SIZE = 0x3022;
	int EGL_GREEN_SIZE = 0x3023;
	int EGL_RED_SIZE = 0x3024;
	int EGL_NONE = 0x3038;
	int EGL_RENDERABLE_TYPE = 0x3040;

	EGLDisplay eglGetDisplay(Object nativeDisplay);
	boolean eglInitialize(EGLDisplay display, int[] majorMinor);
	boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig);
	boolean eglTerminate(EGLDisplay display);
}
