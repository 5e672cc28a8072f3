package com.welbelia.common;

import android.view.MotionEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMotionEvent;

/**
 * Robolectric's MotionEvent throws IllegalStateException for a bad pointer index; Android throws
 * IllegalArgumentException, which MultiTouchHandler catches. This shadow answers as Android does.
 */
@Implements(MotionEvent.class)
public class PlatformMotionEventShadow extends ShadowMotionEvent {
	@Implementation
	protected static float nativeGetAxisValue(long nativePtr, int axis, int pointerIndex, int historyPos) {
		try {
			return ShadowMotionEvent.nativeGetAxisValue(nativePtr, axis, pointerIndex, historyPos);
		} catch (IllegalStateException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}
}
