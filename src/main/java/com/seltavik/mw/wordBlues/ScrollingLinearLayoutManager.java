/*
 * Grid layout manager that overrides smooth scrolling to a position. The scroll distance is
 * estimated from the first visible child's height times the number of positions between it and the
 * target. PositionScroller converts that distance into a duration, so longer jumps take longer.
 * The scroll direction comes from the layout manager's own vector.
 */
package com.seltavik.mw.wordBlues;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.view.View;

public class ScrollingLinearLayoutManager extends GridLayoutManager {
    private final int scrollOffset = 0;

    public ScrollingLinearLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView,
                           final RecyclerView.State state, final int position) {

        // scroll distance estimated from the first child's height
        final View firstChild =recyclerView.getChildAt(0);
        // Needs at least one laid-out child. Distance is |height × (getChildLayoutPosition(firstChild) − position)|.
        // For example, a height of 100 and a difference of 6 gives 600 px.
        int dist = Math.abs(firstChild.getHeight() * (recyclerView.getChildLayoutPosition(firstChild) - position));
        // A zero distance happens when the first child is already the target. Its Y offset is then
        // used, so a partly hidden first child still scrolls into place.
        if(dist==0)
            dist = (int) Math.abs(firstChild.getY());
        PositionScroller scroller = new PositionScroller(recyclerView.getContext(), dist , 0);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    // Smooth scroller whose duration grows with the distance to scroll
    private class PositionScroller extends LinearSmoothScroller {
        private final float distance;
        private final float duration;

        public PositionScroller(final Context context, final int distance,
                                final int break_delta) {
            super(context);
            this.distance = distance;

            final float msPerPx = calculateSpeedPerPixel(context
                    .getResources().getDisplayMetrics());

            // duration is msPerPx × distance, truncated to an int. At 10000 px or more it becomes
            // break_delta, which is 0 from the caller above.
            duration = distance < 10000 ? (int) (msPerPx * Math
                    .abs(distance)) : break_delta;
        }


        @Override
        public PointF computeScrollVectorForPosition(int i) {
            // Delegates to the enclosing layout manager, which gives the direction toward position
            // i.
            return ScrollingLinearLayoutManager.this.computeScrollVectorForPosition(i);
        }

        @Override
        protected int calculateTimeForScrolling(final int dx) {
            // This works out to dx × msPerPx. For example, with distance 600 and msPerPx 0.5 the
            // duration is 300, and dx 200 gives 200 / 600 × 300 = 100 ms.
            return (int) (((dx / distance) * this.duration));
        }
    }

}
