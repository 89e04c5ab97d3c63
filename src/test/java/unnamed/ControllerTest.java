/*
 * Subclasses the base item adapter with string items and an empty view holder, then checks the
 * typed row list that setItems builds: row type numbers, the header title, the count of real
 * items, the load-more flag and the item that a click reports. The adapter is never attached to a
 * RecyclerView, so only its row bookkeeping is under test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.TypedListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules of the list adapter that the account tab's lists rest on: headers go before the item
 * that asks for them, a load-more row ends a list that can load more, top items stay first, and a
 * click reports the clicked item, not the row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControllerTest {

    /** Items are strings; a header "past" goes before the first item that starts with "old". */
    private static final class StringAdapter extends BaseItemAdapter<String, RecyclerView.ViewHolder> {
        /**
         * No loading row at the start, so the rows are exactly what setItems builds.
         */
        @Override
        public boolean shouldShowLoadingInitially() {
            return false;
        }

        /**
         * headers holds the headers already placed; "past" is returned only while it is empty, so
         * two "old" items still get one header.
         */
        @Override
        public String getHeaderBetweenItems(String previous, String current, List<String> headers) {
            return headers.isEmpty() && current.startsWith("old") ? "past" : null;
        }

        /**
         * The holder wraps a blank View and binding does nothing, since no row content is checked.
         */
        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, OnItemClickListener click, OnItemLongClickListener longClick) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, String item, int index) {
        }
    }

    /**
     * Maps each row to its type number; the tests expect 1 for an item, 2 for a header and 3 for
     * the load-more row.
     */
    private static List<Integer> types(Controller<?, ?> adapter) {
        List<Integer> types = new ArrayList<>();
        for (TypedListItem<Object> item : adapter.getItems()) {
            types.add(item.getType());
        }
        return types;
    }

    @Test
    public void setItems_putsOneHeaderBeforeFirstMatchingItemAndEndsWithLoadMore() {
        StringAdapter adapter = new StringAdapter();

        adapter.setItems(Arrays.asList("new 1", "old 1", "old 2"), true, false);

        // "new 1" gives 1, the header before "old 1" gives 2, "old 1" and "old 2" give 1 and 1,
        // and hasMore true ends with 3; items-only count is 3, leaving out the header and
        // load-more row.
        assertEquals(Arrays.asList(1, 2, 1, 1, 3), types(adapter));
        assertEquals("past", adapter.getItems().get(1).getTitle());
        assertEquals(3, adapter.getItemsOnlyCount());
        assertTrue(adapter.hasLoadMoreItem());
    }

    @Test
    public void setItems_withoutMore_hasNoLoadMoreRow_andKeepsTopItemsFirst() {
        StringAdapter adapter = new StringAdapter();
        // The factory for the custom type is registered before the top item that uses it; its
        // lambda is never called because no holders are created.
        adapter.registerAdditionalViewHolderFactory(Controller.CUSTOM_TYPES_START_AT,
                ItemFactory.create(RecyclerView.ViewHolder.class, parent -> null));
        adapter.addTopItem(Controller.CUSTOM_TYPES_START_AT, false);

        adapter.setItems(Arrays.asList("new 1"), false, false);

        // The top row keeps first place ahead of the item set afterwards, and hasMore false adds
        // no load-more row.
        assertEquals(Arrays.asList(Controller.CUSTOM_TYPES_START_AT, 1), types(adapter));
        assertFalse(adapter.hasLoadMoreItem());
    }

    @Test
    public void onClick_reportsTheItemOfTheClickedRow() {
        StringAdapter adapter = new StringAdapter();
        adapter.setItems(Arrays.asList("new 1", "old 1"), false, false);
        List<String> clicked = new ArrayList<>();
        adapter.setItemClickListener((item, index) -> clicked.add(item + "@" + index));

        // Rows are "new 1", the header, "old 1"; position 2 reports "old 1" with index 2, the row
        // position, not 1, its place among items.
        adapter.onClick(2);

        assertEquals(Arrays.asList("old 1@2"), clicked);
    }
}
