/*
 * Adds even spacing around the items of a RecyclerView grid. Each column's left and right insets
 * come from its column index, every item gets bottom spacing, and only the first row also gets top
 * spacing.
 */
package com.solvenor.photoediter.ui.deep;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if(position == RecyclerView.NO_POSITION) {
            return;
        }

        // With 3 columns and spacing 30, columns 0, 1 and 2 get left/right insets of 30/10, 20/20
        // and 10/30. Each outer edge is then 30, and each gap between neighbours adds up to 30.
        int column = position % spanCount;

        // spacing - column * ((1f / spanCount) * spacing)
        outRect.left = spacing - column * spacing / spanCount;

        // (column + 1) * ((1f / spanCount) * spacing)
        outRect.right = (column + 1) * spacing / spanCount;

        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
