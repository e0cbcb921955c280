// Stand-in for AndEngine: FontFactory (org.andengine.opengl.font.FontFactory).
package org.andengine.opengl.a;

import android.graphics.Typeface;

public final class b {
	/** create */
	public static a_2 a(c fontManager, org.andengine.opengl.c.e textureManager, int textureWidth, int textureHeight, Typeface typeface, float size, int color) {
		return new a_2(fontManager, textureManager, textureWidth, textureHeight, typeface, size, color);
	}
}
