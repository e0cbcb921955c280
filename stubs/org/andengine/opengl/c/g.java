// Stand-in for AndEngine: TextureOptions (org.andengine.opengl.texture.TextureOptions).
package org.andengine.opengl.c;

public class g {
	/** BILINEAR */
	public static final g b = new g("BILINEAR");

	private final String name;

	private g(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
