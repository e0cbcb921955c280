// Stand-in for AndEngine: AssetBitmapTexture (org.andengine.opengl.texture.bitmap.AssetBitmapTexture), a texture read from an asset; its size comes from the image's bounds (64x64 if the asset is missing).
package org.andengine.opengl.c.b;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class a_2 implements org.andengine.opengl.c.b_2 {
	private final org.andengine.opengl.c.e textureManager;
	private final String assetPath;
	private final int width;
	private final int height;
	private boolean loaded;

	public a_2(org.andengine.opengl.c.e textureManager, AssetManager assetManager, String assetPath, org.andengine.opengl.c.g textureOptions) {
		this.textureManager = textureManager;
		this.assetPath = assetPath;
		int[] bounds = readAssetBounds(assetManager, assetPath);
		width = bounds[0];
		height = bounds[1];
	}

	/** Width and height of an asset image; 64x64 if it cannot be opened. */
	public static int[] readAssetBounds(AssetManager assetManager, String assetPath) {
		InputStream in = null;
		try {
			in = assetManager.open(assetPath);
			return b.readBounds(in);
		} catch (IOException ex) {
			org.andengine.f.d.a_2.b("Missing asset '" + assetPath + "', using " + b.FALLBACK_SIZE + "x" + b.FALLBACK_SIZE);
			return new int[] { b.FALLBACK_SIZE, b.FALLBACK_SIZE };
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					org.andengine.f.d.a_2.a(ex);
				}
			}
		}
	}

	public String getAssetPath() {
		return assetPath;
	}

	/** load */
	@Override
	public void f() {
		loaded = true;
		textureManager.loadTexture(this);
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}
}
