/*
 * RecyclerView adapter for a sort-option list: a header row, the options chosen by listType, and a
 * reset button as the footer. The constructor builds the rows once from listType and the
 * preselected key. Tapping an option logs an analytics event and then moves the single selection
 * with setSelectedPosition. The reset button selects a default that depends on listType. Callers
 * read the choice back with getSelectedFilterKey. View types are 0 for the header, 1 for an option
 * and 2 for the footer, and getItemViewType and onCreateViewHolder must agree on these codes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.screen.settings.HeaderViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate row layouts, resolve strings, colors and drawables, and reach the analytics
     * helper.
     */
    public final BaseActivity activity;
    /**
     * Rows in display order, so a RecyclerView position is an index into this list. buildItems
     * selects at most one row, because the keys within one list type are distinct.
     * setSelectedPosition keeps it that way by clearing the old row before it sets the new one.
     */
    public final List<FilterItem> items = new ArrayList<>();
    /**
     * "event", "artist", "festival" and "venue" each get their own options; any other value gets
     * only the footer. A null value would throw in the switch statements that read it.
     */
    public final String listType;

    /**
     * One row of the list. The header and footer flags decide its view type. Header and footer
     * rows keep a null key and are never selected by this code.
     */
    public static class FilterItem {
        public static FilterItem createFilterItem(String title, String key, boolean selected) {
            FilterItem filterItem = new FilterItem();
            filterItem.title = title;
            filterItem.key = key;
            filterItem.selected = selected;
            return filterItem;
        }

        /**
         * The key stays null, so key lookups must allow for null on header rows.
         */
        public static FilterItem createHeaderItem(String title) {
            FilterItem filterItem = new FilterItem();
            filterItem.title = title;
            filterItem.header = true;
            return filterItem;
        }

        /**
         * Title and key both stay null; the footer's button text is set in ResetViewHolder
         * instead.
         */
        public static FilterItem createFooterItem() {
            FilterItem filterItem = new FilterItem();
            filterItem.footer = true;
            return filterItem;
        }

        public static String getTitle(FilterItem item) {
            return item.title;
        }

        public static boolean isHeader(FilterItem item) {
            return item.header;
        }

        public static boolean isFooter(FilterItem item) {
            return item.footer;
        }

        public static String getKey(FilterItem item) {
            return item.key;
        }

        public static boolean isSelected(FilterItem item) {
            return item.selected;
        }

        /**
         * Returns the value it was given, not the previous state.
         */
        public static boolean setSelected(FilterItem item, boolean selected) {
            item.selected = selected;
            return selected;
        }

        public String title;
        public boolean header;
        public String key;
        public boolean selected;
        public boolean footer;
    }

    /**
     * Reads its item through getAdapterPosition on every bind and click, so it always uses the row
     * it currently shows rather than a cached item.
     */
    public class FilterItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final ImageView iconView;

        public FilterItemViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.filterItemTitle);
            this.iconView = view.findViewById(R.id.filterItemCheck);
            // The click is logged before the selection changes, so tapping the row that is already
            // selected still logs an event, even though setSelectedPosition then returns without
            // changing anything. Option rows always have a non-null key, which trackFilterClick
            // needs.
            view.setOnClickListener(view2 -> {
              FilterAdapter filterAdapter = getFilterAdapter();
              filterAdapter.trackFilterClick(FilterItem.getKey(items.get(getAdapterPosition())));
              getFilterAdapter().setSelectedPosition(getAdapterPosition());
            });
        }

        public void bind() {
            this.titleView.setText(FilterItem.getTitle(items.get(getAdapterPosition())));
            // The icon view's selected state mirrors the item's flag; setSelectedPosition calls
            // notifyItemChanged so that this runs again.
            this.iconView.setSelected(FilterItem.isSelected(items.get(getAdapterPosition())));
        }

        private FilterAdapter getFilterAdapter() {
            return FilterAdapter.this;
        }
    }

    /**
     * Footer row. Its button is styled and wired once, here, so onBindViewHolder has nothing to
     * bind for it.
     */
    public class ResetViewHolder extends RecyclerView.ViewHolder {
        public ResetViewHolder(View view) {
            super(view);
            Button button = view.findViewById(R.id.resetButton);
            button.setText(R.string.resetFilter);
            button.setTextColor(ContextCompat.getColor(FilterAdapter.getActivity(FilterAdapter.this), R.color.reset_button_text));
            button.setBackground(ContextCompat.getDrawable(FilterAdapter.getActivity(FilterAdapter.this), R.drawable.reset_button_background));
            button.setOnClickListener(view2 -> {
              // The reset is logged first; selectDefaultFilter may then find no default for this
              // list type and change nothing.
              FilterAdapter.getActivity(getFilterAdapter()).getAnalyticsHelper().trackEvent("Button Click", "Reset Filter");
              getFilterAdapter().selectDefaultFilter();
            });
        }

        private FilterAdapter getFilterAdapter() {
            return FilterAdapter.this;
        }
    }

    /**
     * selectedKey is the key to preselect. listType must be set before buildItems reads it.
     */
    public FilterAdapter(BaseActivity activity, String selectedKey, String listType) {
        this.activity = activity;
        this.listType = listType;
        buildItems(selectedKey);
    }

    public static BaseActivity getActivity(FilterAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The codes match getItemViewType: 0 is the header, 1 an option, 2 the reset footer.
        if (viewType == 0) {
            return HeaderViewHolder.create(parent);
        }
        if (viewType == 1) {
            return new FilterItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.search_sort_option, parent, false));
        }
        if (viewType == 2) {
            return new ResetViewHolder(LayoutInflater.from(activity).inflate(R.layout.search_sort_reset, parent, false));
        }

        // getItemViewType only returns 0, 1 or 2, so this path is reached only if those codes fall
        // out of step with the checks above.
        ErrorReporter.report("no viewholder for type:", viewType);
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Headers are bound by title here, and option rows bind themselves. Reset rows need no
        // binding.
        if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) viewHolder;
            headerHolder.setTitle(FilterItem.getTitle(items.get(position)));
        } else if (viewHolder instanceof FilterItemViewHolder) {
            ((FilterItemViewHolder) viewHolder).bind();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: the artist list [header, name, trackers, footer] gives the types 0, 1, 1, 2.
        FilterItem filterItem = items.get(position);
        if (FilterItem.isHeader(filterItem)) {
            return 0;
        }
        return FilterItem.isFooter(filterItem) ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps listType to a default key: "event" to "start date", "artist" to "name" and "venue" to
     * "distance". It selects the first row with that key. "festival" and any other type have no
     * default, so reset does nothing for them. Example: the venue list [header, distance, name,
     * footer] selects position 1.
     */
    private void selectDefaultFilter() {
        byte b;
        switch (listType) {
            case "event":
                b = 1;
                break;
            case "artist":
                b = 0;
                break;
            case "venue":
                b = 2;
                break;
            default:
                b = -1;
                break;
        }
        switch (b) {
            case 0:
                for (int i = 0; i < items.size(); i++) {
                    // The null check skips header and footer rows, whose keys are null.
                    if (FilterItem.getKey(items.get(i)) != null && FilterItem.getKey(items.get(i)).equals("name")) {
                        setSelectedPosition(i);
                        return;
                    }
                }
                return;
            case 1:
                for (int i = 0; i < items.size(); i++) {
                    if (FilterItem.getKey(items.get(i)) != null && FilterItem.getKey(items.get(i)).equals("start date")) {
                        setSelectedPosition(i);
                        return;
                    }
                }
                return;
            case 2:
                for (int i = 0; i < items.size(); i++) {
                    // Calling equals on the literal handles null keys without a separate check.
                    if ("distance".equals(FilterItem.getKey(items.get(i)))) {
                        setSelectedPosition(i);
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Deselects the current selection, selects position and refreshes both rows. Selecting the
     * already-selected row does nothing.
     */
    public final void setSelectedPosition(int position) {
        // Stops at the first selected row found, so only one earlier selection is cleared.
        // Example: row 2 is selected and position is 3. Row 2 is cleared, row 3 is set, and rows 3
        // and 2 are refreshed. With position 2 the method returns at once.
        int selectedIndex = -1;
        for (int index = 0; index < items.size(); index++) {
            if (FilterItem.isSelected(items.get(index))) {
                if (index == position) {
                    return;
                }
                FilterItem.setSelected(items.get(index), false);
                selectedIndex = index;
                break;
            }
        }
        FilterItem.setSelected(items.get(position), true);
        notifyItemChanged(position);
        // -1 means nothing was selected before, so only the row at position is refreshed.
        if (selectedIndex >= 0) {
            notifyItemChanged(selectedIndex);
        }
    }

    /**
     * key must be non-null, because a switch on a null String throws NullPointerException. Keys
     * without a case here are not tracked.
     */
    public final void trackFilterClick(String key) {
        switch (key) {
            case "start date":
                activity.getAnalyticsHelper().trackEvent("Filter Click", "On Sale Date");
                return;
            case "name":
                activity.getAnalyticsHelper().trackEvent("Filter Click", "Alphabetical Order");
                return;
            case "rsvps":
                activity.getAnalyticsHelper().trackEvent("Filter Click", "RSVPs");
                return;
            case "distance":
                activity.getAnalyticsHelper().trackEvent("Filter Click", "Order by Distance");
                return;
            case "trackers":
                activity.getAnalyticsHelper().trackEvent("Filter Click", "Number Of Trackers");
                return;
            default:
                return;
        }
    }

    /**
     * Returns the key of the first selected row. It returns null when nothing is selected, for
     * example when the preselected key matched no option and reset has not been used.
     */
    public String getSelectedFilterKey() {
        Iterator<FilterItem> it = items.iterator();
        while (it.hasNext()) {
            FilterItem next = it.next();
            if (FilterItem.isSelected(next)) {
                return FilterItem.getKey(next);
            }
        }
        return null;
    }

    /**
     * selectedKey must be non-null because each option calls selectedKey.equals. A key that
     * matches no option leaves nothing selected.
     */
    public final void buildItems(String selectedKey) {
        switch (listType) {
            case "event":
                // The header always comes first, followed by the options in the order they are
                // shown.
                items.add(FilterItem.createHeaderItem(activity.getString(R.string.eventSortTitle)));
                items.add(FilterItem.createFilterItem(activity.getString(R.string.sortByRsvps), "rsvps", selectedKey.equals("rsvps")));
                items.add(FilterItem.createFilterItem(activity.getString(R.string.sortByStartDate), "start date", selectedKey.equals("start date")));
                items.add(FilterItem.createFilterItem(activity.getString(R.string.sortByAnnouncementDate), "announcement date", selectedKey.equals("announcement date")));
                items.add(FilterItem.createFilterItem(activity.getString(R.string.sortByOnSaleDate), "on sale date", selectedKey.equals("on sale date")));
                break;
            case "artist":
                items.add(FilterItem.createHeaderItem(activity.getString(R.string.artistSortTitle)));
                items.add(FilterItem.createFilterItem(activity.getString(R.string.sortByName), "name", selectedKey.equals("name")));
                items.add(FilterItem.createFilterItem(activity.getString(R.string.sortByTrackers), "trackers", selectedKey.equals("trackers")));
                break;
            // The festival list also uses "start date", but selectDefaultFilter has no festival
            // case, so that option is not chosen on reset.
            case "festival":
                items.add(FilterItem.createHeaderItem(activity.getString(R.string.festivalSortTitle)));
                items.add(FilterItem.createFilterItem(activity.getString(R.string.sortByFestivalStartDate), "start date", selectedKey.equals("start date")));
                items.add(FilterItem.createFilterItem(activity.getString(R.string.sortByPopularity), "popularity", selectedKey.equals("popularity")));
                break;
            case "venue":
                items.add(FilterItem.createHeaderItem(activity.getString(R.string.venueSortTitle)));
                items.add(FilterItem.createFilterItem(activity.getString(R.string.sortByDistance), "distance", selectedKey.equals("distance")));
                items.add(FilterItem.createFilterItem(activity.getString(R.string.sortByName), "name", selectedKey.equals("name")));
                break;
            // Unknown list types add no header and no options, which leaves only the footer.
            default:
                break;
        }
        // The footer is always added last, whatever the list type, so the reset button ends every
        // list.
        items.add(FilterItem.createFooterItem());
        // Tells any attached RecyclerView that the whole list changed, because many rows were
        // added at once.
        notifyDataSetChanged();
    }
}
