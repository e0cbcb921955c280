// Stand-in for AndEngine: Font (org.andengine.opengl.font.Font), keeps its size; texts are sized from it.
package org.andengine.opengl.a;

import android.graphics.Typeface;

public class a_2 {
	private final float size;

	public a_2(c fontManager, org.andengine.opengl.c.e textureManager, int textureWidth, int textureHeight, Typeface typeface, float size, int color) {
		// Only the size is kept; texture, typeface and colour are ignored.
		this.size = size;
	}

	/** load; nothing is drawn here, so there is nothing to load. */
	public void d() {
	}

	/** Mean advance of one character. */
	public float getCharacterWidth() {
		return size * 0.6F;
	}

	public float getLineHeight() {
		return size * 1.2F;
	}
}
