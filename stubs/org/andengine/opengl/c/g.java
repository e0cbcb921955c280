// Stand-in for AndEngine: TextureOptions (org.andengine.opengl.texture.TextureOptions).
package org.andengine.opengl.c;

public class g {
	/** BILINEAR */
	public static final g b = new g();
}
