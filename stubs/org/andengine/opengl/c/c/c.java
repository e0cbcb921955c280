// Stand-in for AndEngine: TextureRegion (org.andengine.opengl.texture.region.TextureRegion), a region of a texture with its size.
package org.andengine.opengl.c.c;

public class c implements b {
	private final float width;
	private final float height;

	public c(float width, float height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public float b() {
		return width;
	}

	@Override
	public float c() {
		return height;
	}
}
