// Stand-in for the carousel library's centring scroll listener (com.azoft.carousellayoutmanager, named c by its caller).
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

/** When scrolling stops, scrolls on so that the nearest item is in the middle. */
public class c extends RecyclerView.OnScrollListener {

	public c() {
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof CarouselLayoutManager) {
			int dx = ((CarouselLayoutManager) layoutManager).getOffsetToCenterItem();
			if (dx != 0) {
				recyclerView.smoothScrollBy(dx, 0);
			}
		}
	}
}
