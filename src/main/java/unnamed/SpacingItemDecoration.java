package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around the items of a list, decided per item from its adapter position.
 */
public abstract class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public abstract void getItemOffsets(int position, Rect outRect, View view, RecyclerView parent, RecyclerView.State state);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            getItemOffsets(position, outRect, view, parent, state);
        }
    }
}
