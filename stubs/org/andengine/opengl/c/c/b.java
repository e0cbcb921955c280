// Stand-in for AndEngine: ITextureRegion (org.andengine.opengl.texture.region.ITextureRegion), a part of a texture.
package org.andengine.opengl.c.c;

public interface b {
	/** getWidth */
	float b();

	/** getHeight */
	float c();
}
