package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cells of a grid: the horizontal spacing is shared out between the columns and the
 * vertical spacing goes above every row but the first.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int columns;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingItemDecoration(int columns, int horizontalSpacing, int verticalSpacing) {
        this.columns = Math.max(1, columns);
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % columns;
        outRect.left = horizontalSpacing - column * horizontalSpacing / columns;
        outRect.right = (column + 1) * horizontalSpacing / columns;
        if (position >= columns) {
            outRect.top = verticalSpacing;
        }
    }
}
