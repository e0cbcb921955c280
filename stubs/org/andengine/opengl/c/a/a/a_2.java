// Stand-in for AndEngine: BitmapTextureAtlas (org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas), a texture of a given size that regions are placed on.
package org.andengine.opengl.c.a.a;

public class a_2 extends org.andengine.opengl.c.b_2 {

	public a_2(org.andengine.opengl.c.e textureManager, int width, int height, org.andengine.opengl.c.g textureOptions) {
		// Manager and options are ignored; only the size is kept.
		super(width, height);
	}

	public a_2(org.andengine.opengl.c.e textureManager, int width, int height) {
		super(width, height);
	}
}
