// Stand-in for the carousel library's CarouselLayoutManager (com.azoft.carousellayoutmanager), with the member names its callers use.
package com.azoft.carousellayoutmanager;

import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays same-sized items out in a horizontal row with the item at the scroll position in the
 * middle, shows up to the set number of items on each side of it, and tells its listeners when
 * the centre item changes.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager
		implements RecyclerView.SmoothScroller.ScrollVectorProvider {

	/**
	 * This stub defines only HORIZONTAL; the library's CarouselLayoutManager also declares
	 * VERTICAL.
	 */
	public static final int HORIZONTAL = 0;

	private final List<c> centerListeners = new ArrayList<c>();
	private b postLayoutListener;
	private int maxVisibleItems = 2;
	private int itemWidth;
	private int itemHeight;
	// horizontal scroll in px; item n is in the middle at n * itemWidth
	private int scrollOffset;
	private int pendingPosition = RecyclerView.NO_POSITION;
	private int centerItemPosition = RecyclerView.NO_POSITION;

	/** Only HORIZONTAL is laid out here; a circular layout is not. */
	public CarouselLayoutManager(int orientation, boolean circleLayout) {
	}

	/** Sets the listener that changes each child after layout (the zoom). */
	public void a(b postLayoutListener) {
		this.postLayoutListener = postLayoutListener;
		requestLayout();
	}

	/** Number of items shown on each side of the centre one. */
	public void a(int maxVisibleItems) {
		this.maxVisibleItems = maxVisibleItems;
		requestLayout();
	}

	/** Adds a listener told of each change of the centre item. */
	public void a(c listener) {
		centerListeners.add(listener);
	}

	/** Scrolls so that the item at this position is in the middle. */
	public void e(int position) {
		scrollToPosition(position);
	}

	@Override
	public void scrollToPosition(int position) {
		pendingPosition = position;
		requestLayout();
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return true;
	}

	@Override
	public boolean canScrollHorizontally() {
		return true;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (state.getItemCount() == 0) {
			removeAndRecycleAllViews(recycler);
			selectCenterItem(RecyclerView.NO_POSITION);
			return;
		}
		// items are taken to be the size of the first one
		detachAndScrapAttachedViews(recycler);
		View first = recycler.getViewForPosition(0);
		addView(first);
		measureChildWithMargins(first, 0, 0);
		itemWidth = getDecoratedMeasuredWidth(first);
		itemHeight = getDecoratedMeasuredHeight(first);
		detachAndScrapView(first, recycler);
		if (pendingPosition != RecyclerView.NO_POSITION) {
			scrollOffset = pendingPosition * itemWidth;
			pendingPosition = RecyclerView.NO_POSITION;
		}
		scrollOffset = clampOffset(scrollOffset, state.getItemCount());
		fill(recycler, state);
	}

	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (getChildCount() == 0 || itemWidth == 0) {
			return 0;
		}
		int newOffset = clampOffset(scrollOffset + dx, state.getItemCount());
		int consumed = newOffset - scrollOffset;
		scrollOffset = newOffset;
		fill(recycler, state);
		return consumed;
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
			@Override
			public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
				return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
			}
		};
		scroller.setTargetPosition(position);
		startSmoothScroll(scroller);
	}

	@Override
	public PointF computeScrollVectorForPosition(int targetPosition) {
		return new PointF(Math.signum(targetPosition * itemWidth - scrollOffset), 0);
	}

	/** The position of the item in the middle, or NO_POSITION when there is none. */
	int getCenterItemPosition() {
		return centerItemPosition;
	}

	/** Horizontal scroll that brings the nearest item to the middle. */
	int getOffsetToCenterItem() {
		return Math.round((float) scrollOffset / itemWidth) * itemWidth - scrollOffset;
	}

	private int clampOffset(int offset, int itemCount) {
		// Scrolling here always stops at the first and last item; the library, given a circular
		// layout, wraps around past them.
		return Math.max(0, Math.min(offset, (itemCount - 1) * itemWidth));
	}

	private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
		detachAndScrapAttachedViews(recycler);
		int itemCount = state.getItemCount();
		float center = itemWidth == 0 ? 0 : (float) scrollOffset / itemWidth;
		int centerPosition = Math.round(center);
		int middleX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		int top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2);
		int from = Math.max(0, centerPosition - maxVisibleItems);
		int to = Math.min(itemCount - 1, centerPosition + maxVisibleItems);
		for (int position = from; position <= to; position++) {
			View child = recycler.getViewForPosition(position);
			addView(child);
			measureChildWithMargins(child, 0, 0);
			int width = getDecoratedMeasuredWidth(child);
			int height = getDecoratedMeasuredHeight(child);
			int left = middleX - itemWidth / 2 + position * itemWidth - scrollOffset + (itemWidth - width) / 2;
			layoutDecorated(child, left, top, left + width, top + height);
			if (postLayoutListener != null) {
				postLayoutListener.transformChild(child, position - center);
			}
		}
		for (RecyclerView.ViewHolder holder : new ArrayList<RecyclerView.ViewHolder>(recycler.getScrapList())) {
			recycler.recycleView(holder.itemView);
		}
		selectCenterItem(centerPosition);
	}

	private void selectCenterItem(int position) {
		if (position == centerItemPosition) {
			return;
		}
		centerItemPosition = position;
		for (c listener : new ArrayList<c>(centerListeners)) {
			listener.a(position);
		}
	}

	/** Told the position of each new centre item (NO_POSITION when there is none). */
	public interface c {
		void a(int position);
	}
}
