// Stand-in for AndEngine: BitmapTexture (org.andengine.opengl.texture.bitmap.BitmapTexture), a texture read from a stream; its size comes from the image's bounds (64x64 if they cannot be read).
package org.andengine.opengl.c.b;

import android.graphics.BitmapFactory;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class b implements org.andengine.opengl.c.b_2 {
	static final int FALLBACK_SIZE = 64;
	/** Image headers sit at the start; reading stops here even on an endless stream. */
	private static final int BOUNDS_READ_LIMIT = 1 << 20;

	private final org.andengine.opengl.c.e textureManager;
	private final int width;
	private final int height;
	private boolean loaded;

	public b(org.andengine.opengl.c.e textureManager, org.andengine.f.a.c.a.b inputStreamOpener) throws IOException {
		this.textureManager = textureManager;
		InputStream in = inputStreamOpener.a();
		int[] bounds;
		try {
			bounds = readBounds(in);
		} finally {
			if (in != null) {
				in.close();
			}
		}
		width = bounds[0];
		height = bounds[1];
	}

	/** Width and height of the image in the stream, read with inJustDecodeBounds. */
	public static int[] readBounds(final InputStream in) {
		if (in == null) {
			return new int[] { FALLBACK_SIZE, FALLBACK_SIZE };
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new FilterInputStream(in) {
			private int remaining = BOUNDS_READ_LIMIT;

			@Override
			public int read() throws IOException {
				if (remaining <= 0) {
					return -1;
				}
				remaining--;
				return super.read();
			}

			@Override
			public int read(byte[] buffer, int offset, int length) throws IOException {
				if (remaining <= 0) {
					return -1;
				}
				int count = super.read(buffer, offset, Math.min(length, remaining));
				if (count > 0) {
					remaining -= count;
				}
				return count;
			}
		}, null, options);
		if (options.outWidth > 0 && options.outHeight > 0) {
			return new int[] { options.outWidth, options.outHeight };
		}
		return new int[] { FALLBACK_SIZE, FALLBACK_SIZE };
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
