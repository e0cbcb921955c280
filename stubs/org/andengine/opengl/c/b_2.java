// Stand-in for AndEngine: ITexture (org.andengine.opengl.texture.ITexture), a texture of a known size.
package org.andengine.opengl.c;

public abstract class b_2 {
	private final e textureManager;
	private final int width;
	private final int height;
	private boolean loaded;

	protected b_2(e textureManager, int width, int height) {
		this.textureManager = textureManager;
		this.width = width;
		this.height = height;
	}

	/** load */
	public void f() {
		loaded = true;
		textureManager.loadTexture(this);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
