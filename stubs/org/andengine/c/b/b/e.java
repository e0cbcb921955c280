// Stand-in for AndEngine: IParticleInitializer (org.andengine.entity.particle.initializer.IParticleInitializer), sets up each new particle.
package org.andengine.c.b.b;

public interface e<T> {
	void onInitializeParticle(org.andengine.c.b.a_2.Particle particle);
}
