// Stand-in for AndEngine: AssetBitmapTexture (org.andengine.opengl.texture.bitmap.AssetBitmapTexture), a texture read from an asset; its size comes from the image's bounds (64x64 if the asset is missing).
package org.andengine.opengl.c.b;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class a_2 extends org.andengine.opengl.c.b_2 {
	public a_2(org.andengine.opengl.c.e textureManager, AssetManager assetManager, String assetPath, org.andengine.opengl.c.g textureOptions) {
		this(readAssetBounds(assetManager, assetPath));
	}

	private a_2(int[] bounds) {
		super(bounds[0], bounds[1]);
	}

	/** Width and height of an asset image; 64x64 if it cannot be opened. */
	public static int[] readAssetBounds(AssetManager assetManager, String assetPath) {
		try {
			InputStream in = assetManager.open(assetPath);
			try {
				return b.readBounds(in);
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			// A missing asset gives 64x64 and a log line here, whereas AndEngine's
			// AssetBitmapTexture throws IOException.
			org.andengine.f.d.a_2.b("Missing asset " + assetPath);
			return new int[] { b.FALLBACK_SIZE, b.FALLBACK_SIZE };
		}
	}
}
