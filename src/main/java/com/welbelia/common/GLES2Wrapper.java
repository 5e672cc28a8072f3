package com.welbelia.common;

import android.opengl.GLSurfaceView;

/**
 * Keeps the ES 2 request out of GSPlayerView, so the view loads on SDKs that lack it.
 */
final class GLES2Wrapper {
	static void setEGLContextClientVersion(GLSurfaceView view) {
		view.setEGLContextClientVersion(2);
	}
}
