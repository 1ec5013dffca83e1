/*
 * Adds the same spacing on all four sides of every RecyclerView item. It also pads the list by
 * that amount, so the gaps between items and at the edges come out equal. For example, with 2 px
 * spacing, two neighbours are 4 px apart and an edge item sits 2 + 2 = 4 px from the border.
 */
package com.mivorio.dev660614.app721521;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ItemSpacingDecoration(Context context) {
        // Converted to pixels once here, and reused for both the item offsets and the list
        // padding.
        spacing = DimensionUtils.dpToPx(context, SPACING_DP);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The padding is only rewritten when the left padding differs, so repeated offset queries
        // skip setPadding. With clipToPadding off, items stay drawn while they scroll through the
        // padded edge.
        if (parent.getPaddingLeft() != spacing) {
            parent.setPadding(spacing, spacing, spacing, spacing);
            parent.setClipToPadding(false);
        }

        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }

    private static final float SPACING_DP = 2;

}
