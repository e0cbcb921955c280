// Stand-in for AndEngine: IEntityModifier (org.andengine.entity.modifier.IEntityModifier), a change of an entity over time, run by the engine tick.
package org.andengine.c.a;

public interface e {
	/** Stand-in for IEntityModifier.IEntityModifierListener; the code never passes one. */
	interface a {
	}

	/** onUpdate; returns the seconds it used. */
	float a(float secondsElapsed, org.andengine.c.a_2 item);

	boolean isFinished();
}
