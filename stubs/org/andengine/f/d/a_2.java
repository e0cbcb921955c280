// Stand-in for AndEngine: Debug (org.andengine.util.debug.Debug), writes to the Android log.
package org.andengine.f.d;

import android.util.Log;

public final class a_2 {
	private static final String TAG = "AndEngine";

	/** Debug.e */
	public static void a(Throwable throwable) {
		Log.e(TAG, throwable.toString(), throwable);
	}

	/** Debug.d */
	public static void b(String message) {
		Log.d(TAG, message);
	}
}
