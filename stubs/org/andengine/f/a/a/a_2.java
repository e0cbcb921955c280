// Stand-in for AndEngine: HorizontalAlign (org.andengine.util.adt.align.HorizontalAlign).
package org.andengine.f.a.a;

public enum a_2 {
	LEFT,
	/**
	 * No RIGHT here, unlike AndEngine's HorizontalAlign.
	 */
	CENTER
}
