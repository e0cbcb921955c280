// Stand-in for AndEngine: ThreadUtils (org.andengine.util.ThreadUtils), tells whether the caller runs on the UI thread.
package org.andengine.f;

import android.os.Looper;

public final class a_2 {
	/** isUIThread */
	public static boolean a() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
