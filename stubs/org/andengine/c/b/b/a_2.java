// Stand-in for AndEngine: AccelerationParticleInitializer (org.andengine.entity.particle.initializer.AccelerationParticleInitializer).
package org.andengine.c.b.b;

public class a_2 implements e<org.andengine.c.a_2> {
	/**
	 * Both acceleration values are ignored here, unlike AndEngine.
	 */
	public a_2(float accelerationX, float accelerationY) {
	}
}
