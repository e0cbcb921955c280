// Stand-in for AndEngine: VelocityParticleInitializer (org.andengine.entity.particle.initializer.VelocityParticleInitializer).
package org.andengine.c.b.b;

public class f implements e<org.andengine.c.a_2> {
	/**
	 * The velocity ranges are ignored here, unlike AndEngine.
	 */
	public f(float minVelocityX, float maxVelocityX, float minVelocityY, float maxVelocityY) {
	}
}
