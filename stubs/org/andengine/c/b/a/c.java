// Stand-in for AndEngine: PointParticleEmitter (org.andengine.entity.particle.emitter.PointParticleEmitter), particles start at one point.
package org.andengine.c.b.a;

public class c {
	private float centerX;
	private float centerY;

	public c(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}
}
