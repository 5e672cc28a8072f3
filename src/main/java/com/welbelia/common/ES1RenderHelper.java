/*
 * Configures the fixed-function OpenGL ES 1.0 pipeline. On surface creation it enables 2D
 * texturing, alpha blending and vertex and texture-coordinate arrays, clears to black, then calls
 * GameState.SetUpGL. On resize it sets the viewport, and new textures get edge-clamped, linear
 * sampling.
 */
package com.welbelia.common;

import android.opengl.GLES10;

final class ES1RenderHelper implements RenderHelper {
	public void onSurfaceChanged(int w,int h) {
		// The w and h arguments are not used; the viewport comes from GameState fields.
		GLES10.glViewport(GameState.viewX, GameState.viewY, GameState.viewWidth, GameState.viewHeight);
	}

	public void onSurfaceCreated() {
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		GLES10.glDisable(GLES10.GL_CULL_FACE);
		GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glEnable(GLES10.GL_BLEND);
		GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);

		GLES10.glClearColor(0.0f,0.0f,0.0f,1.0f);
		GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);

		GLES10.glHint(GLES10.GL_PERSPECTIVE_CORRECTION_HINT, GLES10.GL_FASTEST); 
		GLES10.glTexEnvf(GLES10.GL_TEXTURE_ENV,GLES10.GL_TEXTURE_ENV_MODE,GLES10.GL_MODULATE);
        GameState.SetUpGL();
	}

	/**
	 * Parameters apply to the texture bound to GL_TEXTURE_2D, so this must run after the new
	 * texture is bound.
	 */
	public void onNewTexture() {
		GameRenderer.checkError("ES1RenderHelper.newTexture()");
		GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
		GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
		GameRenderer.checkError("ES1RenderHelper.newTexture() [glTexParameterx]");
	}
}
