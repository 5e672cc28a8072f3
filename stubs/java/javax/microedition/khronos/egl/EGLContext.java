package javax.microedition.khronos.egl;

/**
 * Stand-in for EGLContext, with only getEGL(): the EGL it gives answers as a device with one
 * config that meets every request, an OpenGL ES 2 config among them. See EGL10 for why.
 */
public abstract class EGLContext {
	private static final EGL10 EGL_INSTANCE = new EGL10() {
		public EGLDisplay eglGetDisplay(Object nativeDisplay) {
			return new EGLDisplay() { };
		}

		public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
			if (majorMinor != null) {
				majorMinor[0] = 1;
				majorMinor[1] = 4;
			}
			return true;
		}

		public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
			if (configs != null && configSize > 0)
				configs[0] = new EGLConfig() { };
			numConfig[0] = 1;
			return true;
		}

		public boolean eglTerminate(EGLDisplay display) {
			return true;
		}
	};

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}
}
