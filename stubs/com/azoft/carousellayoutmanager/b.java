// Stand-in for the carousel library's zoom post-layout listener (com.azoft.carousellayoutmanager, named b by its caller).
package com.azoft.carousellayoutmanager;

import android.view.View;

/** Shrinks each child by its distance from the middle, in items. */
public class b {

	void transformChild(View child, float itemPositionToCenterDiff) {
		float scale = 1f / (1f + Math.abs(itemPositionToCenterDiff) / 2f);
		child.setScaleX(scale);
		child.setScaleY(scale);
	}
}
