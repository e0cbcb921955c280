/*
 * Adds a fixed bottom gap, in pixels, under every RecyclerView item except the last, so the space
 * sits only between items.
 */
package com.seltavik.mw.lobby;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // every item except the last gets bottom spacing
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1)
            outRect.bottom = spacing;
    }

}
