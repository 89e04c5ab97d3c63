/*
 * Spaces the cells of a RecyclerView grid so the outer edges and each gap between columns get the
 * full horizontal spacing, and each column gives up the same total width.
 */
package com.elvavik.library.ticketing.ticketmaster.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PriceGridItemDecoration  extends RecyclerView.ItemDecoration {

    private final int mColumnCount;
    private final int mVerticalSpacing;
    private final int mHorizontalSpacing;

    public PriceGridItemDecoration(int columnCount, int horizontalSpacing, int verticalSpacing) {
        this.mColumnCount = columnCount;
        this.mVerticalSpacing = verticalSpacing;
        this.mHorizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        int column = position % mColumnCount;

        // With 3 columns and a spacing of 30, columns 0, 1 and 2 get left/right offsets of 30/10,
        // 20/20 and 10/30, so each inner gap adds up to 30.
        outRect.left = mHorizontalSpacing - column * mHorizontalSpacing / mColumnCount;
        outRect.right = (column + 1) * mHorizontalSpacing / mColumnCount;

        // Only the first row gets top space. Later rows are separated by the bottom space of the
        // row above.
        if (position < mColumnCount) {
            outRect.top = mVerticalSpacing;
        }

        outRect.bottom = mVerticalSpacing;

    }

}
