// Stand-in for AndEngine: ITexture (org.andengine.opengl.texture.ITexture), a texture of a known size.
package org.andengine.opengl.c;

public abstract class b_2 {
	private final int width;
	private final int height;

	protected b_2(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** load; nothing is drawn here, so there is nothing to load. */
	public void f() {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
