// Stand-in for the third-party ViewPager page transformer that the room pager names com.a.a.a.b (not served here).
package com.a.a.a;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Shrinks and dims pages by their distance from the middle. */
public class b implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		float distance = Math.min(1f, Math.abs(position));
		float scale = 1f - 0.15f * distance;
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1f - 0.5f * distance);
	}
}
