/*
 * Handles touches on platforms without multi-touch as a single pointer with id 1, mapping
 * coordinates here and posting each engine call to the GL thread.
 */
package com.welbelia.common;

import android.view.MotionEvent;

final class SingleTouchHandler {
	static void HandleEvent(final GSPlayerView view, MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		final float gameX = GameState.getGameX(x);
		final float gameY = GameState.getGameY(y);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	view.queueEvent(new Runnable() {
				public void run() {
        		GameState.TouchDown(view._S, gameX, gameY, 1, 1);
			}
			});
            break;
        // Cancel is treated as a lift, reporting no pointers left.
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
        	view.queueEvent(new Runnable() {
				public void run() {
        		GameState.TouchUp(view._S, gameX, gameY, 1, 0);
			}
			});
            break;
        case MotionEvent.ACTION_MOVE:
        	view.queueEvent(new Runnable() {
				public void run() {
        		GameState.TouchMoved(view._S, gameX, gameY, 1);
			}
			});
        	break;
        }
	}
}
