/*
 * Draws a copy of the nearest section header over the top of a RecyclerView and slides it up as
 * the next header arrives. Each onDrawOver finds the top child's adapter position and searches
 * backward for a header. It binds that header into one cached headerViewHolder, measures it to
 * update headerHeight, and checks whether the child under the header's bottom edge is itself a
 * header. The resulting stickyTop is what isTouchInHeader tests.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;

import java.util.Collections;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * The adapter whose view types, holders and binding also produce the sticky header.
     */
    public RecyclerView.Adapter mDecorationAdapter;
    public ItemViewBinder mHeaderProvider;

    /** Height of the sticky header view. */
    public int headerHeight;

    /**
     * Current, Y top location of the sticky header view.
     * It needs to be updated during the cycle.
     */
    public int stickyTop = -1;

    /**
     * Reused across draws and replaced only when the header's view type changes; it stays null
     * until the first draw reaches getHeaderView.
     */
    public RecyclerView.ViewHolder headerViewHolder = null;

    public StickyHeaderDecoration(RecyclerView.Adapter mDecorationAdapter, ItemViewBinder headerProvider) {
        this.mDecorationAdapter = mDecorationAdapter;
        this.mHeaderProvider = headerProvider;
    }

    /** Returns 1 for the value 2 and 0 for any other value. */
    public static int flagForType(int type) {
        if (type == 2) {
            return 1;
        }
        return 0;
    }

    /**
     * The controller serves as the adapter, and DefaultHeaderProvider makes view type 2 the only
     * header type.
     */
    public static StickyHeaderDecoration create(Controller controller) {
        return new StickyHeaderDecoration(controller, new DefaultHeaderProvider());
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Reset before either early return, so an empty list or an unpositioned top child leaves
        // no touchable header area.
        stickyTop = 0;

        View topChildView = parent.getChildAt(0);

        if (topChildView == null) {
            return;
        }

        final int topChildPosition = parent.getChildAdapterPosition(topChildView);

        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        final int headerPosition = findHeaderPosition(topChildPosition);
        View currentHeader = getHeaderView(headerPosition, parent);

        measureAndLayout(parent, currentHeader);

        View pushingHeader = findPushingHeader(parent, currentHeader.getBottom(), headerPosition);

        // A pushing child moves the header only when it is a header itself. With headerHeight 100
        // and a header child at top 80, the copy is shifted up by 20 and stickyTop becomes 80.
        if (pushingHeader != null && isHeaderViewHolder(parent.getChildViewHolder(pushingHeader))) {
            drawStuckHeader(c, currentHeader, pushingHeader);
            stickyTop = pushingHeader.getTop();
        } else {
            drawHeader(c, currentHeader);
            stickyTop = headerHeight;
        }
    }

    /**
     * The position argument carries the view type from getHeaderView: NO_POSITION inflates
     * empty_header, and any other value goes to the adapter as a view type.
     */
    public final RecyclerView.ViewHolder createHeaderViewHolder(RecyclerView parent, int position) {
        if (position == RecyclerView.NO_POSITION) {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_header, parent, false);
            return new EmptyHeaderViewHolder(headerView);
        }

        return mDecorationAdapter.createViewHolder(parent, position);
    }

    public final void drawHeader(Canvas c, View child) {
        c.save();
        c.translate(0, 0);
        child.draw(c);
        c.restore();
    }

    /**
     * Measures & Layout the {@link View}
     *
     * @param parent ViewParent
     * @param child child
     */
    public final void measureAndLayout(ViewGroup parent, View child) {
        // Width is forced to the parent's width and height is left unspecified, so the header
        // takes its natural height within the parent's padding.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), child.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), child.getLayoutParams().height);

        child.measure(childWidth, childHeight);

        headerHeight = child.getMeasuredHeight();

        child.layout(0, 0, child.getMeasuredWidth(), headerHeight);
    }

    /**
     * Returns the first child whose span covers curViewTop, which is the header's bottom edge. A
     * header child below the top has its bottom adjusted by headerHeight minus its own height, so
     * with headerHeight 100, child height 60 and bottom 150, it counts as 190.
     */
    public final View findPushingHeader(RecyclerView parent, int curViewTop, int headerAdapterPosition) {
        for (int i = 0; i < parent.getChildCount(); ++i) {
            View nextChild = parent.getChildAt(i);

            int heightTolerance = 0;
            if (i != headerAdapterPosition) {
                RecyclerView.ViewHolder childViewHolder = parent.getChildViewHolder(nextChild);
                if (isHeaderViewHolder(childViewHolder)) {
                    heightTolerance = headerHeight - nextChild.getHeight();
                }
            }

            int childAdapterPosition = nextChild.getTop() > 0 ? nextChild.getBottom() + heightTolerance : nextChild.getBottom();

            if (childAdapterPosition > curViewTop && nextChild.getTop() <= curViewTop) {
                return nextChild;
            }
        }

        return null;
    }

    /**
     * Searches from fromPosition down to 0 inclusive. With types 2, 0, 0, 2, 0 and fromPosition 4
     * it returns 3; if no header lies above, it returns NO_POSITION.
     */
    public final int findHeaderPosition(final int fromPosition) {
        for (int position = fromPosition; position >= 0; --position) {
            int viewType = mDecorationAdapter.getItemViewType(position);
            if (isHeaderType(viewType)) {
                return position;
            }
        }

        return RecyclerView.NO_POSITION;
    }

    /**
     * A missing position, or a type the provider rejects with INVALID_TYPE, falls back to the
     * unbound empty header. A real header is bound by the adapter, with no payloads, and then by
     * the provider.
     */
    public final View getHeaderView(int position, RecyclerView parent) {
        int viewType;
        if (position > RecyclerView.NO_POSITION) {
            viewType = mDecorationAdapter.getItemViewType(position);
        } else {
            viewType = RecyclerView.NO_POSITION;
        }

        if (mHeaderProvider.getItemType(viewType) == RecyclerView.INVALID_TYPE) {
            viewType = RecyclerView.NO_POSITION;
        }

        // A holder from createViewHolder reports the type it was built for, so consecutive headers
        // of the same type reuse the holder and are only rebound.
        if (headerViewHolder == null || headerViewHolder.getItemViewType() != viewType) {
            headerViewHolder = createHeaderViewHolder(parent, viewType);
        }
        if (viewType != RecyclerView.NO_POSITION) {
            //noinspection unchecked
            mDecorationAdapter.onBindViewHolder(headerViewHolder, position, Collections.emptyList());
            mHeaderProvider.bindView(position, headerViewHolder.itemView);
        }
        return headerViewHolder.itemView;
    }

    public final boolean isHeaderType(int type) {
        int headerType = mHeaderProvider.getItemType(type);
        return headerType == 1 || headerType == RecyclerView.NO_POSITION;
    }

    public final boolean isHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        return isHeaderType(viewHolder.getItemViewType());
    }

    /**
     * Checks the touched point is located in header view or not.
     *
     * @param x float
     * @param y float
     * @return boolean
     */
    public boolean isTouchInHeader(float x, float y) {
        // Relies on stickyTop from the last onDrawOver; a touch at exactly y = 0 is excluded.
        return y > 0 && y < stickyTop;
    }

    /**
     * Draws header view to the given canvas which should be sticked in current status.
     *
     * @param canvas Canvas
     * @param currentHeader current header
     * @param nextHeader next header
     */
    public final void drawStuckHeader(Canvas canvas, View currentHeader, View nextHeader) {
        canvas.save();
        canvas.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Calls {@link View#performClick()} on the current header view.
     */
    public void performHeaderClick() {
        // Depends on headerViewHolder being set by an earlier onDrawOver; the click goes to the
        // drawn header copy, not to a child of the RecyclerView.
        headerViewHolder.itemView.performClick();
    }

    /** A Controller's headers are its items of type 2; they bind themselves in the adapter. */
    public static final class DefaultHeaderProvider implements ItemViewBinder {
        @Override
        public int getItemType(int type) {
            return flagForType(type);
        }

        @Override
        public void bindView(int position, View view) {
        }
    }

    /** Holds the empty header shown while no header stands above the top item. */
    public static final class EmptyHeaderViewHolder extends RecyclerView.ViewHolder {
        public EmptyHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
