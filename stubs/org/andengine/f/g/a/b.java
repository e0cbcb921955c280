// Stand-in for AndEngine: an ease function (org.andengine.util.modifier.ease), here linear: progress in proportion to time.
package org.andengine.f.g.a;

public class b {
	private static b instance;

	private b() {
	}

	/** getInstance */
	public static b a() {
		if (instance == null) {
			instance = new b();
		}
		return instance;
	}

	/** getPercentage */
	public float a(float secondsElapsed, float duration) {
		return duration <= 0 ? 1.0F : Math.min(secondsElapsed / duration, 1.0F);
	}
}
