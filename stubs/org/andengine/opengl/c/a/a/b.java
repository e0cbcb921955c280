// Stand-in for AndEngine: BitmapTextureAtlasTextureRegionFactory (org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory), makes a region from an asset image under the asset base path, sized by the image (64x64 if missing).
package org.andengine.opengl.c.a.a;

import android.content.Context;

public final class b {
	private static String assetBasePath = "";

	/** setAssetBasePath */
	public static void a(String assetBasePath) {
		b.assetBasePath = assetBasePath;
	}

	/** createFromAsset */
	public static org.andengine.opengl.c.c.c a(a_2 textureAtlas, Context context, String assetPath, int textureX, int textureY) {
		String fullPath = assetBasePath + assetPath;
		int[] bounds = org.andengine.opengl.c.b.a_2.readAssetBounds(context.getAssets(), fullPath);
		// The atlas and position are ignored, whereas AndEngine draws the image onto the atlas at
		// that position.
		return new org.andengine.opengl.c.c.c(bounds[0], bounds[1]);
	}

	/** createFromAsset, under its own name */
	public static org.andengine.opengl.c.c.c createFromAsset(a_2 textureAtlas, Context context, String assetPath, int textureX, int textureY) {
		return a(textureAtlas, context, assetPath, textureX, textureY);
	}
}
