package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The sticky header of a search result list (Controller-based): the header drawn over the list is
 * the list's nearest header row at or above the top item, and none stands above the first section.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickyHeaderDecorationTest {

    /** A header "past" goes before the first item that starts with "old". */
    private static final class StringAdapter extends BaseItemAdapter<String, RecyclerView.ViewHolder> {
        @Override
        public boolean shouldShowLoadingInitially() {
            return false;
        }

        @Override
        public String getHeaderBetweenItems(String previous, String current, List<String> headers) {
            return headers.isEmpty() && current.startsWith("old") ? "past" : null;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, OnItemClickListener click, OnItemLongClickListener longClick) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, String item, int index) {
        }
    }

    @Test
    public void headerPosition_isNearestHeaderRowAboveTheTopItem() {
        StringAdapter adapter = new StringAdapter();
        adapter.setItems(Arrays.asList("new 1", "old 1", "old 2"), false, false);
        StickyHeaderDecoration decoration = StickyHeaderDecoration.create(adapter);

        // Rows: new 1, header "past", old 1, old 2.
        assertEquals(RecyclerView.NO_POSITION, decoration.findHeaderPosition(0));
        assertEquals(1, decoration.findHeaderPosition(1));
        assertEquals(1, decoration.findHeaderPosition(3));
    }
}
