// Stand-in for AndEngine: SpriteParticleSystem (org.andengine.entity.particle.SpriteParticleSystem): on each tick it emits particles at its rate from the emitter, moves them and lets them expire; it draws nothing.
package org.andengine.c.b;

import java.util.ArrayList;
import java.util.Iterator;

public class a_2 extends org.andengine.c.a_2 {
	/** One live particle. */
	public static class Particle {
		public float x;
		public float y;
		public float velocityX;
		public float velocityY;
		public float accelerationX;
		public float accelerationY;
		public float lifeTime = -1;
		public float age;
	}

	private final org.andengine.c.b.a.c emitter;
	private final float minRate;
	private final float maxRate;
	private final int particlesMaximum;
	private final org.andengine.opengl.c.c.b textureRegion;
	private final org.andengine.opengl.d.e vertexBufferObjectManager;
	private final ArrayList<org.andengine.c.b.b.e<org.andengine.c.a_2>> particleInitializers = new ArrayList<org.andengine.c.b.b.e<org.andengine.c.a_2>>();
	private final ArrayList<Particle> particles = new ArrayList<Particle>();
	private float particlesDueToSpawn;
	private int blendSource = 1;
	private int blendDestination = 771;

	public a_2(org.andengine.c.b.a.c emitter, float minRate, float maxRate, int particlesMaximum, org.andengine.opengl.c.c.b textureRegion, org.andengine.opengl.d.e vertexBufferObjectManager) {
		this.emitter = emitter;
		this.minRate = minRate;
		this.maxRate = maxRate;
		this.particlesMaximum = particlesMaximum;
		this.textureRegion = textureRegion;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
	}

	/** setBlendFunction */
	public void a(int source, int destination) {
		blendSource = source;
		blendDestination = destination;
	}

	/** addParticleInitializer */
	public void a(org.andengine.c.b.b.e<org.andengine.c.a_2> particleInitializer) {
		particleInitializers.add(particleInitializer);
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		super.onUpdate(secondsElapsed);
		Iterator<Particle> iterator = particles.iterator();
		while (iterator.hasNext()) {
			Particle particle = iterator.next();
			particle.age += secondsElapsed;
			if (particle.lifeTime >= 0 && particle.age >= particle.lifeTime) {
				iterator.remove();
				continue;
			}
			particle.velocityX += particle.accelerationX * secondsElapsed;
			particle.velocityY += particle.accelerationY * secondsElapsed;
			particle.x += particle.velocityX * secondsElapsed;
			particle.y += particle.velocityY * secondsElapsed;
		}
		particlesDueToSpawn += (minRate + (float) Math.random() * (maxRate - minRate)) * secondsElapsed;
		while (particlesDueToSpawn >= 1.0F) {
			particlesDueToSpawn -= 1.0F;
			if (particles.size() < particlesMaximum) {
				Particle particle = new Particle();
				particle.x = emitter.getCenterX();
				particle.y = emitter.getCenterY();
				for (org.andengine.c.b.b.e<org.andengine.c.a_2> particleInitializer : particleInitializers) {
					particleInitializer.onInitializeParticle(particle);
				}
				if (particle.lifeTime != 0) {
					particles.add(particle);
				}
			}
		}
	}
}
