// Stand-in for AndEngine: BitmapTextureAtlas (org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas), a texture of a given size that regions are placed on.
package org.andengine.opengl.c.a.a;

public class a_2 implements org.andengine.opengl.c.b_2 {
	private final org.andengine.opengl.c.e textureManager;
	private final int width;
	private final int height;
	private final org.andengine.opengl.c.g textureOptions;
	private boolean loaded;

	public a_2(org.andengine.opengl.c.e textureManager, int width, int height, org.andengine.opengl.c.g textureOptions) {
		this.textureManager = textureManager;
		this.width = width;
		this.height = height;
		this.textureOptions = textureOptions;
	}

	public a_2(org.andengine.opengl.c.e textureManager, int width, int height) {
		this(textureManager, width, height, null);
	}

	/** load */
	@Override
	public void f() {
		loaded = true;
		textureManager.loadTexture(this);
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	public org.andengine.opengl.c.g getTextureOptions() {
		return textureOptions;
	}
}
