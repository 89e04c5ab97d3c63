/*
 * Gives every item of the list it decorates a right-hand gap of `spacing` pixels and no other
 * offset; SectionViewHolder installs it with its 6dp padding value.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public HorizontalSpacingDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, this.spacing, 0);
    }
}
