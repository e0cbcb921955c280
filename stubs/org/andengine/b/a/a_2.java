// Stand-in for AndEngine: Camera (org.andengine.engine.camera.Camera), the scene area shown on screen.
package org.andengine.b.a;

public class a_2 {
	private final float xMin;
	private final float yMin;
	private final float width;
	private final float height;

	public a_2(float x, float y, float width, float height) {
		this.xMin = x;
		this.yMin = y;
		this.width = width;
		this.height = height;
	}

	public float getXMin() {
		return xMin;
	}

	public float getYMin() {
		return yMin;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
