// Stand-in for AndEngine: ExpireParticleInitializer (org.andengine.entity.particle.initializer.ExpireParticleInitializer), the lifetime of each new particle.
package org.andengine.c.b.b;

public class d<T> implements e<T> {
	public d(float lifeTime) {
	}

	/** setLifeTime */
	public void a(float lifeTime) {
	}
}
