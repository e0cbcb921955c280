// Stand-in for AndEngine: BitmapTexture (org.andengine.opengl.texture.bitmap.BitmapTexture), a texture read from a stream; its size comes from the image's bounds (64x64 if they cannot be read).
package org.andengine.opengl.c.b;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class b extends org.andengine.opengl.c.b_2 {
	static final int FALLBACK_SIZE = 64;

	public b(org.andengine.opengl.c.e textureManager, org.andengine.f.a.c.a.b inputStreamOpener) throws IOException {
		this(readBounds(inputStreamOpener));
	}

	private b(int[] bounds) {
		super(bounds[0], bounds[1]);
	}

	private static int[] readBounds(org.andengine.f.a.c.a.b inputStreamOpener) throws IOException {
		InputStream in = inputStreamOpener.a();
		try {
			return readBounds(in);
		} finally {
			in.close();
		}
	}

	/** Width and height of the image in the stream, read with inJustDecodeBounds. */
	public static int[] readBounds(InputStream in) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		if (options.outWidth > 0 && options.outHeight > 0) {
			return new int[] { options.outWidth, options.outHeight };
		}
		return new int[] { FALLBACK_SIZE, FALLBACK_SIZE };
	}
}
