// Stand-in for AndEngine: TextureRegion (org.andengine.opengl.texture.region.TextureRegion), keeps its texture, place, size and (for an asset) its path.
package org.andengine.opengl.c.c;

public class c implements b {
	private final org.andengine.opengl.c.b_2 texture;
	private final float textureX;
	private final float textureY;
	private final float width;
	private final float height;
	private final String assetPath;

	public c(org.andengine.opengl.c.b_2 texture, float textureX, float textureY, float width, float height, String assetPath) {
		this.texture = texture;
		this.textureX = textureX;
		this.textureY = textureY;
		this.width = width;
		this.height = height;
		this.assetPath = assetPath;
	}

	@Override
	public float b() {
		return width;
	}

	@Override
	public float c() {
		return height;
	}

	public org.andengine.opengl.c.b_2 getTexture() {
		return texture;
	}

	public float getTextureX() {
		return textureX;
	}

	public float getTextureY() {
		return textureY;
	}

	public String getAssetPath() {
		return assetPath;
	}
}
