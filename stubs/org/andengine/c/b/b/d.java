// Stand-in for AndEngine: ExpireParticleInitializer (org.andengine.entity.particle.initializer.ExpireParticleInitializer), the lifetime of each new particle; a lifetime of 0 lets no particle live.
package org.andengine.c.b.b;

public class d<T> implements e<T> {
	private float lifeTime;

	public d(float lifeTime) {
		this.lifeTime = lifeTime;
	}

	/** setLifeTime */
	public void a(float lifeTime) {
		this.lifeTime = lifeTime;
	}

	public float getLifeTime() {
		return lifeTime;
	}

	@Override
	public void onInitializeParticle(org.andengine.c.b.a_2.Particle particle) {
		particle.lifeTime = lifeTime;
	}
}
