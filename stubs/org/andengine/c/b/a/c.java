// Stand-in for AndEngine: PointParticleEmitter (org.andengine.entity.particle.emitter.PointParticleEmitter), where particles would start; no particle is made here.
package org.andengine.c.b.a;

public class c {
	public c(float centerX, float centerY) {
	}
}
