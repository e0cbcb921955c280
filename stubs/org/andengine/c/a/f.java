// Stand-in for AndEngine: BaseDurationModifier (org.andengine.util.modifier.BaseDurationModifier), a modifier that runs for a fixed time.
package org.andengine.c.a;

public abstract class f implements e {
	protected final float duration;
	protected float secondsElapsed;
	protected boolean finished;

	protected f(float duration) {
		this.duration = duration;
	}

	@Override
	public float a(float elapsed, org.andengine.c.a_2 item) {
		// Once finished, this stub sets the end value again; AndEngine's returns 0 at once.
		float used = Math.min(elapsed, duration - secondsElapsed);
		secondsElapsed += used;
		onSetValue(item, secondsElapsed / duration);
		finished = secondsElapsed >= duration;
		return used;
	}

	/** percentage runs from 0 to 1 over the duration. */
	protected abstract void onSetValue(org.andengine.c.a_2 item, float percentage);

	@Override
	public boolean isFinished() {
		return finished;
	}
}
