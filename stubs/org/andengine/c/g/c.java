// Stand-in for AndEngine: TextOptions (org.andengine.entity.text.TextOptions): wrapping and wrap width.
package org.andengine.c.g;

public class c {
	private final a_2 autoWrap;
	private final float autoWrapWidth;

	/**
	 * Alignment and leading are dropped in this stub; AndEngine's TextOptions keeps both.
	 */
	public c(a_2 autoWrap, float autoWrapWidth, org.andengine.f.a.a.a_2 horizontalAlign, float leading) {
		this.autoWrap = autoWrap;
		this.autoWrapWidth = autoWrapWidth;
	}

	public c(org.andengine.f.a.a.a_2 horizontalAlign) {
		this(a_2.NONE, 0, horizontalAlign, 0);
	}

	public a_2 getAutoWrap() {
		return autoWrap;
	}

	public float getAutoWrapWidth() {
		return autoWrapWidth;
	}
}
