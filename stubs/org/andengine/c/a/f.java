// Stand-in for AndEngine: BaseDurationModifier (org.andengine.util.modifier.BaseDurationModifier), a modifier that runs for a fixed time and calls its listener when it starts and finishes.
package org.andengine.c.a;

public abstract class f implements e {
	protected final float duration;
	protected final e.a listener;
	protected float secondsElapsed;
	protected boolean started;
	protected boolean finished;

	protected f(float duration, e.a listener) {
		this.duration = duration;
		this.listener = listener;
	}

	@Override
	public float a(float elapsed, org.andengine.c.a_2 item) {
		if (finished) {
			return 0;
		}
		if (!started) {
			started = true;
			onModifierStarted(item);
			if (listener != null) {
				listener.a(this, item);
			}
		}
		float used = Math.min(elapsed, duration - secondsElapsed);
		secondsElapsed += used;
		onSetValue(item, duration <= 0 ? 1.0F : secondsElapsed / duration);
		if (secondsElapsed >= duration) {
			finished = true;
			if (listener != null) {
				listener.b(this, item);
			}
		}
		return used;
	}

	protected void onModifierStarted(org.andengine.c.a_2 item) {
	}

	/** percentage runs from 0 to 1 over the duration. */
	protected abstract void onSetValue(org.andengine.c.a_2 item, float percentage);

	public float getDuration() {
		return duration;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}
}
