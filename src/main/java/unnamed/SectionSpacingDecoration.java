/*
 * Computes outer-grid offsets from the adapter's current list: items whose renderer is not
 * clickable use SearchSectionAdapter's shared gap math, code-400 rows get 4dp above when first in
 * a row and 4dp below when last, and everything else, including positions not in the list, gets no
 * offset.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SectionSpacingDecoration extends RecyclerView.ItemDecoration {
    public final SearchSectionAdapter sectionAdapter;

    public SectionSpacingDecoration(SearchSectionAdapter sectionAdapter) {
        super();
        this.sectionAdapter = sectionAdapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // viewType here holds the adapter position; it is -1 while the view is being removed, and
        // getOrNull then yields null.
        int viewType = parent.getChildAdapterPosition(view);
        SectionItem item = (SectionItem) kotlin.collections.CollectionsKt.getOrNull(this.sectionAdapter.getItems(), viewType);

        if (item != null) {
            SectionProvider provider = SearchSectionAdapter.getSectionProvider(this.sectionAdapter);
            int retItem = item.getSortKey();
            Object section = provider.getSections().get(SectionItem.Companion.roundDownToHundred(retItem));
            SearchSectionRenderer sectionRenderer;
            if (section instanceof SearchSectionRenderer) {
                sectionRenderer = (SearchSectionRenderer) section;
            } else {
                sectionRenderer = null;
            }
            if (sectionRenderer != null && !sectionRenderer.isClickable()) {
                // Full-width renderers pass includePadding false, so their vertical-display items
                // end up with no gap.
                boolean includePadding = !sectionRenderer.isFullWidth();

                SearchSectionAdapter.applyItemOffsets(this.sectionAdapter, outRect, view, viewType, item, includePadding);
                return;
            }
            if (item.getSortKey() == 400) {
                int left;
                if (SearchSectionAdapter.isFirstInRow(this.sectionAdapter, viewType)) {
                    Resources resources = view.getResources();
                    left = DimensionUtils.dpToPx(4, resources);
                } else {
                    left = 0;
                }

                int right;
                if (SearchSectionAdapter.isLastInRow(this.sectionAdapter, viewType)) {
                    Resources resources = view.getResources();
                    right = DimensionUtils.dpToPx(4, resources);
                } else {
                    right = 0;
                }

                // The values named left and right land in the top and bottom slots of the rect.
                outRect.set(0, left, 0, right);
                return;
            }
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, 0, 0);
    }
}
