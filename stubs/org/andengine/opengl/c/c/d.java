// Stand-in for AndEngine: TextureRegionFactory (org.andengine.opengl.texture.region.TextureRegionFactory), a region covering a whole texture.
package org.andengine.opengl.c.c;

public final class d {
	/** extractFromTexture */
	public static c a(org.andengine.opengl.c.b_2 texture) {
		return new c(texture.getWidth(), texture.getHeight());
	}
}
