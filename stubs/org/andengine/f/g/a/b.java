// Stand-in for AndEngine: an ease function (org.andengine.util.modifier.ease), here linear: progress in proportion to time.
package org.andengine.f.g.a;

public class b {
	private static final b INSTANCE = new b();

	/** getInstance */
	public static b a() {
		return INSTANCE;
	}

	/** getPercentage */
	public float a(float secondsElapsed, float duration) {
		return secondsElapsed / duration;
	}
}
