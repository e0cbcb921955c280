// Stand-in for AndEngine: PhysicsHandler (org.andengine.engine.handler.physics.PhysicsHandler), moves its entity by a velocity on every tick.
package org.andengine.b.b.a;

public class a_2 implements org.andengine.b.b.d {
	private final org.andengine.c.b_2 entity;
	private float velocityX;
	private float velocityY;

	public a_2(org.andengine.c.b_2 entity) {
		this.entity = entity;
	}

	/** setVelocity */
	public void a(float velocityX, float velocityY) {
		this.velocityX = velocityX;
		this.velocityY = velocityY;
	}

	@Override
	public void a(float secondsElapsed) {
		entity.b(entity.k() + velocityX * secondsElapsed, entity.l() + velocityY * secondsElapsed);
	}

	@Override
	public void a() {
		velocityX = 0;
		velocityY = 0;
	}
}
