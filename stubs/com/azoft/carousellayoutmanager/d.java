// Stand-in for the carousel library's child click helper (com.azoft.carousellayoutmanager, named d by its caller).
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Hands a click on the centre item to the listener; a click on another item scrolls that item to
 * the middle.
 */
public class d {

	public static void a(final a_2 listener, final RecyclerView recyclerView,
			final CarouselLayoutManager layoutManager) {
		final View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = recyclerView.getChildLayoutPosition(v);
				if (position == layoutManager.getCenterItemPosition()) {
					listener.a(recyclerView, layoutManager, v);
				} else {
					recyclerView.smoothScrollToPosition(position);
				}
			}
		};
		recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				view.setOnClickListener(click);
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
				view.setOnClickListener(null);
			}
		});
	}

	/** Told of a click on the centre item. */
	public interface a_2 {
		void a(RecyclerView recyclerView, CarouselLayoutManager layoutManager, View view);
	}
}
