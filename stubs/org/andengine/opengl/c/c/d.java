// Stand-in for AndEngine: TextureRegionFactory (org.andengine.opengl.texture.region.TextureRegionFactory), a region covering a whole texture.
package org.andengine.opengl.c.c;

public final class d {
	private d() {
	}

	/** extractFromTexture */
	public static c a(org.andengine.opengl.c.b_2 texture) {
		String assetPath = texture instanceof org.andengine.opengl.c.b.a_2 ? ((org.andengine.opengl.c.b.a_2) texture).getAssetPath() : null;
		return new c(texture, 0, 0, texture.getWidth(), texture.getHeight(), assetPath);
	}
}
