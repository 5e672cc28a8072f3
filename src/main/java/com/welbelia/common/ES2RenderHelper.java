/*
 * Sets OpenGL ES 2 state for the renderer: the viewport from GameState's view rectangle, alpha
 * blending and a black clear when a surface is created, then GameState.SetUpGL, and clamped,
 * linearly filtered parameters on each newly bound texture.
 */
package com.welbelia.common;

import android.opengl.GLES20;

final class ES2RenderHelper implements RenderHelper {
	public void onSurfaceChanged(int w,int h) {
		// The w and h arguments are ignored, so GameState's view fields must already hold the new
		// rectangle.
		GLES20.glViewport(GameState.viewX, GameState.viewY, GameState.viewWidth, GameState.viewHeight);
	}

	public void onSurfaceCreated() {
		// With culling off, triangles of either winding are drawn.
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glEnable(GLES20.GL_BLEND);
		// Each pixel becomes src*alpha + dst*(1-alpha); alpha 0.25 keeps 75% of what was drawn
		// before.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		GLES20.glClearColor(0.0f,0.0f,0.0f,1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GameState.SetUpGL();
	}

	public void onNewTexture() {
		GameRenderer.checkError("ES2RenderHelper.newTexture()");
		// Applies to the bound texture: clamped edges and linear filtering, as in ES1RenderHelper.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GameRenderer.checkError("ES2RenderHelper.newTexture() [glTexParameteri]");
	}
}
