// Stand-in for the carousel library's centring scroll listener (com.azoft.carousellayoutmanager, named c by its caller).
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

/** When scrolling stops, scrolls on so that the nearest item is in the middle. */
public class c extends RecyclerView.OnScrollListener {

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			recyclerView.smoothScrollBy(((CarouselLayoutManager) recyclerView.getLayoutManager()).getOffsetToCenterItem(), 0);
		}
	}
}
