// Stand-in for AndEngine: VelocityParticleInitializer (org.andengine.entity.particle.initializer.VelocityParticleInitializer), a random start velocity within the given ranges.
package org.andengine.c.b.b;

public class f implements e<org.andengine.c.a_2> {
	private final float minVelocityX;
	private final float maxVelocityX;
	private final float minVelocityY;
	private final float maxVelocityY;

	public f(float minVelocityX, float maxVelocityX, float minVelocityY, float maxVelocityY) {
		this.minVelocityX = minVelocityX;
		this.maxVelocityX = maxVelocityX;
		this.minVelocityY = minVelocityY;
		this.maxVelocityY = maxVelocityY;
	}

	@Override
	public void onInitializeParticle(org.andengine.c.b.a_2.Particle particle) {
		particle.velocityX = minVelocityX + (float) Math.random() * (maxVelocityX - minVelocityX);
		particle.velocityY = minVelocityY + (float) Math.random() * (maxVelocityY - minVelocityY);
	}
}
