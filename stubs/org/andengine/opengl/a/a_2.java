// Stand-in for AndEngine: Font (org.andengine.opengl.font.Font), keeps typeface, size and colour; texts are sized from it.
package org.andengine.opengl.a;

import android.graphics.Typeface;

public class a_2 {
	private final c fontManager;
	private final org.andengine.opengl.c.e textureManager;
	private final int textureWidth;
	private final int textureHeight;
	private final Typeface typeface;
	private final float size;
	private final int color;
	private boolean loaded;

	public a_2(c fontManager, org.andengine.opengl.c.e textureManager, int textureWidth, int textureHeight, Typeface typeface, float size, int color) {
		this.fontManager = fontManager;
		this.textureManager = textureManager;
		this.textureWidth = textureWidth;
		this.textureHeight = textureHeight;
		this.typeface = typeface;
		this.size = size;
		this.color = color;
	}

	/** load */
	public void d() {
		loaded = true;
		fontManager.loadFont(this);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public float getSize() {
		return size;
	}

	public int getColor() {
		return color;
	}

	/** Mean advance of one character. */
	public float getCharacterWidth() {
		return size * 0.6F;
	}

	public float getLineHeight() {
		return size * 1.2F;
	}
}
