// Stand-in for AndEngine: ScreenOrientation (org.andengine.engine.options.ScreenOrientation).
package org.andengine.b.c;

/**
 * Only PORTRAIT_FIXED exists in this stub; AndEngine's ScreenOrientation also has the landscape
 * and sensor values.
 */
public enum f {
	PORTRAIT_FIXED
}
