package com.welbelia.common;

/**
 * The GL calls that differ between OpenGL ES 1 and 2. GameRenderer picks one implementation when
 * the first surface is created.
 */
interface RenderHelper {
	void onSurfaceChanged(int w, int h);

	void onSurfaceCreated();

	/**
	 * Sets the parameters of the texture that is bound.
	 */
	void onNewTexture();
}
