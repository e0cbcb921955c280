// Stand-in for AndEngine: SpriteParticleSystem (org.andengine.entity.particle.SpriteParticleSystem), an entity of the scene; nothing is drawn here, so it makes no particle.
package org.andengine.c.b;

public class a_2 extends org.andengine.c.a_2 {
	public a_2(org.andengine.c.b.a.c emitter, float minRate, float maxRate, int particlesMaximum, org.andengine.opengl.c.c.b textureRegion, org.andengine.opengl.d.e vertexBufferObjectManager) {
	}

	/** setBlendFunction */
	public void a(int source, int destination) {
	}

	/** addParticleInitializer */
	public void a(org.andengine.c.b.b.e<org.andengine.c.a_2> particleInitializer) {
	}
}
