// Stand-in for AndEngine: AccelerationParticleInitializer (org.andengine.entity.particle.initializer.AccelerationParticleInitializer), a fixed acceleration for each particle.
package org.andengine.c.b.b;

public class a_2 implements e<org.andengine.c.a_2> {
	private final float accelerationX;
	private final float accelerationY;

	public a_2(float accelerationX, float accelerationY) {
		this.accelerationX = accelerationX;
		this.accelerationY = accelerationY;
	}

	@Override
	public void onInitializeParticle(org.andengine.c.b.a_2.Particle particle) {
		particle.accelerationX = accelerationX;
		particle.accelerationY = accelerationY;
	}
}
