/*
 * Turns a multi-pointer MotionEvent into engine touch calls. Coordinates are mapped to game units
 * on the calling thread, and each call is posted with queueEvent to run on the GL thread with the
 * view's handle. Pointer ids are shifted by one so the first finger is 1, matching
 * SingleTouchHandler. A down reports the pointer count including the new finger, while up and
 * cancel report the count left after the lift.
 */
package com.welbelia.common;

import android.os.Build;
import android.view.MotionEvent;

final class MultiTouchHandler {
	static void HandleEvent(final GSPlayerView view, MotionEvent event) {
		int actionIndex, actionMasked;
		
        int action = event.getAction();
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
        	// The pointer index sits in the action's second byte: action 0x0105 gives index 1 and
        	// masked action ACTION_POINTER_DOWN.
        	actionIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        	actionMasked = action & MotionEvent.ACTION_MASK;
        } else {
        	actionIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        	actionMasked = action & MotionEvent.ACTION_MASK;
        }
        
        switch (actionMasked) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
        	// If getX, getY or getPointerId rejects the index with IllegalArgumentException, the
        	// whole event is skipped and nothing is posted.
        	try {
        		doTouchDown(view, GameState.getGameX(event.getX(actionIndex)), 
                		GameState.getGameY(event.getY(actionIndex)),
                		event.getPointerId(actionIndex) + 1,
                		event.getPointerCount());
            } catch (IllegalArgumentException e) {
            	// pointer index out of range
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        	// Every pointer still down is lifted, and the count falls to 0 with the last one.
        	for (int i = 0; i < event.getPointerCount(); i++) {
        		doTouchUp(view, GameState.getGameX(event.getX(i)), 
                		GameState.getGameY(event.getY(i)),
                		event.getPointerId(i) + 1,
                		event.getPointerCount() - 1 - i);
        	}
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        	try {
        		// The count excludes the lifted pointer, so two fingers with one lifting report 1.
        		doTouchUp(view, GameState.getGameX(event.getX(actionIndex)), 
                		GameState.getGameY(event.getY(actionIndex)),
                		event.getPointerId(actionIndex) + 1,
                		event.getPointerCount() - 1);
            } catch (IllegalArgumentException e) {
            	// pointer index out of range
            }
            break;
        case MotionEvent.ACTION_MOVE:
        	// Moves carry no count; each pointer still down is reported, in index order.
        	for (int i = 0; i < event.getPointerCount(); i++) {
                try {
                	doTouchMove(view, GameState.getGameX(event.getX(i)), 
                    		GameState.getGameY(event.getY(i)),
                    		event.getPointerId(i) + 1);
                } catch (IllegalArgumentException e) {
                	// pointer index out of range: stop reporting moves
                	break;
                }
        	}
            break;
        }
	}
	
	/**
	 * The arguments are final so the posted runnable keeps coordinates converted with the view
	 * metrics that held when the event arrived.
	 */
	static void doTouchDown(final GSPlayerView view, final float gameX, final float gameY,
			final int pointerId, final int pointerCount) {
        view.queueEvent(new Runnable() {
			public void run() {
				GameState.TouchDown(view._S, gameX, gameY, pointerId, pointerCount);
			}
		});
	}
	
	static void doTouchUp(final GSPlayerView view, final float gameX, final float gameY,
			final int pointerId, final int pointerCount) {
        view.queueEvent(new Runnable() {
			public void run() {
				GameState.TouchUp(view._S, gameX, gameY, pointerId, pointerCount);
			}
		});
	}
	
	static void doTouchMove(final GSPlayerView view, final float gameX, final float gameY,
			final int pointerId) {
        view.queueEvent(new Runnable() {
			public void run() {
				GameState.TouchMoved(view._S, gameX, gameY, pointerId);
			}
		});
	}
}
