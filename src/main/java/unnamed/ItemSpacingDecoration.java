package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces a horizontal pager's pages and draws one dot a page under them (of the given radius),
 * the shown page in the primary colour and the others in the secondary one; bottomSpace is the
 * room kept for the dots.
 */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final float radius;
    public final int spacing;
    public final int bottomSpace;
    public final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemSpacingDecoration(float radius, int spacing, int activeColor, int inactiveColor, int bottomSpace) {
        this.radius = radius;
        this.spacing = spacing;
        this.bottomSpace = bottomSpace;
        activePaint.setColor(activeColor);
        inactivePaint.setColor(inactiveColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, 0, spacing, bottomSpace);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemCount() < 2) {
            return;
        }
        int count = adapter.getItemCount();
        int active = parent.getLayoutManager() instanceof LinearLayoutManager
                ? ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition() : 0;
        float step = radius * 4;
        float x = (parent.getWidth() - step * (count - 1)) / 2f;
        float y = parent.getHeight() - bottomSpace / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + step * i, y, radius, i == active ? activePaint : inactivePaint);
        }
    }
}
