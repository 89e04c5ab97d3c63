/*
 * Sizes each outer-grid cell as the item's span percent times the adapter's span count, truncated
 * to whole spans.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchSectionAdapter sectionAdapter;

    public SectionSpanSizeLookup(SearchSectionAdapter sectionAdapter) {
        super();
        this.sectionAdapter = sectionAdapter;
    }

    @Override
    public int getSpanSize(int position) {
        int percent;
        // Positions past the list reuse the last item's size, and an empty list makes last throw;
        // 0.33 times 6 spans is 1.98, which becomes 1.
        if (position >= this.sectionAdapter.getItems().size()) {
            percent = (int) (((SectionItem) kotlin.collections.CollectionsKt.last(this.sectionAdapter.getItems())).getSpanPercent() * this.sectionAdapter.getSpanCount());
        } else {
            percent = (int) (((SectionItem) this.sectionAdapter.getItems().get(position)).getSpanPercent() * this.sectionAdapter.getSpanCount());
        }

        return percent;
    }
}
