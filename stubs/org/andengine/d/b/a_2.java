// Stand-in for AndEngine: TouchEvent (org.andengine.input.touch.TouchEvent), a touch in scene coordinates (Y up) with its MotionEvent action.
package org.andengine.d.b;

import android.view.MotionEvent;

public class a_2 {
	private final float x;
	private final float y;
	private final int action;
	private final int pointerId;

	public a_2(float x, float y, int action, int pointerId) {
		this.x = x;
		this.y = y;
		this.action = action;
		this.pointerId = pointerId;
	}

	/** getX */
	public float b() {
		return x;
	}

	/** getY */
	public float c() {
		return y;
	}

	/** getAction: MotionEvent.ACTION_DOWN, ACTION_UP, ACTION_MOVE or ACTION_CANCEL. */
	public int e() {
		return action;
	}

	/** isActionDown */
	public boolean f() {
		return action == MotionEvent.ACTION_DOWN;
	}

	/** isActionUp */
	public boolean g() {
		return action == MotionEvent.ACTION_UP;
	}

	public int getPointerID() {
		return pointerId;
	}
}
