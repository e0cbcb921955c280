// Stand-in for AndEngine: ITexture (org.andengine.opengl.texture.ITexture), a texture of a known size.
package org.andengine.opengl.c;

public interface b_2 {
	/** load */
	void f();

	boolean isLoaded();

	int getWidth();

	int getHeight();
}
