/*
 * Adds even gaps between the cells of a grid list with a fixed column count, and can optionally
 * add outer margins.
 */
package com.allenia.setgujaraticallertunelatestringtone.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LIHTVOTN_RVGridSpacing extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public LIHTVOTN_RVGridSpacing(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column is derived from the adapter position, which assumes every item spans one
        // column and rows fill left to right.
        int column = position % spanCount;

        if (includeEdge) {
            // With spanCount 3 and spacing 30, the left/right insets for columns 0, 1 and 2 are
            // 30/10, 20/20 and 10/30. Adjacent cells are 30 apart and the outer edges are 30. Only
            // the first row gets a top inset, and every row gets a bottom inset.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spanCount 3 and spacing 30, the left/right insets for columns 0, 1 and 2 are
            // 0/20, 10/10 and 20/0. Gaps stay 30 and the outer edges are 0. Every row except the
            // first gets a top inset.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
