// Stand-in for AndEngine: IParticleInitializer (org.andengine.entity.particle.initializer.IParticleInitializer), what each new particle would be set up with.
package org.andengine.c.b.b;

public interface e<T> {
}
