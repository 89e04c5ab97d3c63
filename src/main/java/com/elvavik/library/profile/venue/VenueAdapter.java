/*
 * Drives a RecyclerView list of venues. setItems turns VenueStub objects into TrackedVenueItem
 * rows: a filter row, then a block of managed venues under one header, then the remaining venues
 * under first-letter headers. getItemViewType picks a holder from each row's stored view type.
 * Text typed into the filter row reaches filterVenues through filterWatcher, which fills
 * filteredItems and sets the filtering flag; every position lookup then reads from whichever list
 * that flag selects. Taps go to a VenueClickListener, while long presses open an ActionMode from
 * the ActionModeProvider and record picks in selectedItems.
 */
package com.elvavik.library.profile.venue;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.screen.settings.HeaderViewHolder;
import com.elvavik.viewholder.FilterViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DimenRes;
import unnamed.DrawableResources;
import unnamed.ErrorReporter;
import unnamed.IdResources;
import unnamed.ImageLoader2;
import unnamed.LayoutResources;
import unnamed.Log2;
import unnamed.MenuResources;
import unnamed.Placeholders;
import unnamed.PluralResources;
import unnamed.ProgressViewHolder;
import unnamed.StaticMapUtil;
import unnamed.StringResources;
import unnamed.TrackedVenueItem;

public class VenueAdapter extends RecyclerView.Adapter {
    /**
     * Receives taps on venue rows, and the stub of a venue removed through the overflow menu;
     * removal is reported before the row leaves the adapter's lists.
     */
    public interface VenueClickListener {
        void onVenueClick(int venueId, VenueStub venue);

        void onVenueRemoved(VenueStub venue);
    }

    /**
     * Called on the first long press to start selection mode; it is handed the adapter's own lists
     * and selection set rather than copies.
     */
    public interface ActionModeProvider {
        ActionMode createActionMode(List<TrackedVenueItem> items, HashSet<TrackedVenueItem> selected, List<TrackedVenueItem> filtered);
    }

    /**
     * Row kinds stored on each TrackedVenueItem; ordinary rows get a VenueViewHolder and managed
     * rows the simpler CompactVenueViewHolder, both inflated from the same layout.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_MANAGED = 2;
    private static final int VIEW_TYPE_FILTER = 3;
    private static final int VIEW_TYPE_PROGRESS = 6;

    public final BaseActivity activity;
    /**
     * Progress row shown until the first setItems call, which removes it.
     */
    public final TrackedVenueItem searchPlaceholder;
    /**
     * Full row list built by setItems; positions index into it whenever filtering is false.
     */
    public List<TrackedVenueItem> items = new ArrayList<>();
    /**
     * Filter row followed by the rows that matched the last query with any match; a later query
     * that finds nothing leaves it unchanged.
     */
    public List<TrackedVenueItem> filteredItems = new ArrayList<>();
    /**
     * Rows picked during action mode; HashSet membership relies on the items' equals and hashCode.
     */
    public final HashSet<TrackedVenueItem> selectedItems = new HashSet<>();
    public VenueClickListener listener;
    public ActionMode actionMode;
    public ActionModeProvider actionModeProvider;
    /**
     * Chooses which list getItems, getItemAt and the holders read positions from.
     */
    public boolean filtering = false;
    /**
     * Current query, or null when the field is empty; handed back to the filter row on every bind.
     */
    public String filterText = null;
    /**
     * Created once by setItems and then reused, so the same object heads both lists and
     * isEmptyList can look for it.
     */
    public TrackedVenueItem filterHeader;

    public VenueAdapter(final BaseActivity activity) {
        this.activity = activity;
        searchPlaceholder = new TrackedVenueItem();
        // 6 is VIEW_TYPE_PROGRESS, so the list opens with a single progress row.
        searchPlaceholder.setViewType(6);
        items.add(searchPlaceholder);
    }

    /**
     * Every count and view-type lookup goes through here, so the filter flag decides what the
     * RecyclerView sees.
     */
    private List<TrackedVenueItem> getItems() {
        if (!filtering)
            return items;
        else
            return filteredItems;
    }

    /**
     * Swaps in prepared lists by reference and redraws every row; newFiltered is ignored unless a
     * filter is active.
     */
    public void updateLists(ArrayList<TrackedVenueItem> newItems, ArrayList<TrackedVenueItem> newFiltered) {
        items = newItems;

        if (filtering)
            filteredItems = newFiltered;

        notifyDataSetChanged();
    }

    /**
     * Rebuilds the filtered list from the query, then sends fine-grained notifications worked out
     * from the visible row counts before and after.
     */
    private void filterVenues(Editable s) {
        filterText = (s.length() > 0) ? s.toString() : null;

        // Captured before filteredItems is cleared below, because that may be the very list being
        // shown.
        int fromItemCount = filtering ? filteredItems.size() : items.size();
        ArrayList<TrackedVenueItem> newFilteredVenues = new ArrayList<>();
        boolean update = false;

        newFilteredVenues.clear();

        // Both the query and each name are lowercased, so matching ignores case.
        String query = s.toString().toLowerCase();

        if (query.length() > 0) {
            for (TrackedVenueItem item : items) {
                // Only venue rows are candidates; headers, the filter row and the progress row
                // never match.
                if (item.getViewType() == VIEW_TYPE_ITEM || item.getViewType() == VIEW_TYPE_MANAGED) {
                    String name = item.getVenue().getName().toLowerCase();
                    String[] words = name.split(" ");

                    // A query without a space matches the start of any word in a multi-word name,
                    // so 'no' finds 'Blue Note Club' through 'note'. A query with a space, or a
                    // one-word name, must match the start of the whole name, so 'blue n' still
                    // finds it but 'note c' does not.
                    if ((words.length >= 2) && (!query.contains(" "))) {
                        for (String word : words) {
                            if (word.startsWith(query)) {
                                newFilteredVenues.add(item);
                                update = true;

                                // One hit is enough; the break keeps a name with two matching
                                // words from being added twice.
                                break;
                            }
                        }
                    } else if (name.startsWith(query)) {
                        newFilteredVenues.add(item);
                        update = true;
                    }
                }
            }

            // Matches replace the filtered list in place with the filter row first, so position 0
            // holds the same row in both lists.
            if (!newFilteredVenues.isEmpty()) {
                filteredItems.clear();
                filteredItems.add(filterHeader);
                filteredItems.addAll(newFilteredVenues);
                filtering = true;
            } else {
                // With no match the earlier filtered list stays; rows are notified only when this
                // switches the view back to it.
                update = !filtering && !filteredItems.isEmpty();
                filtering = !filteredItems.isEmpty();
            }
        } else {
            // An empty query always goes back to the full list and always notifies.
            filtering = false;
            update = true;
        }

        // notify rows below the filter header according to the old and new list sizes
        int toItemCount = getItemCount();
        if (update) {
            // Position 0, the filter row, is never notified, so the row holding the text field is
            // not rebound from here. Example: going from 10 rows to 4 changes rows 1 to 3 and
            // removes rows 9 down to 4.
            if (fromItemCount > toItemCount) {
                for (int i = 1; i < toItemCount; i++) {
                    notifyItemChanged(i);
                }

                // Removals run from the highest index down, so the indices still to be announced
                // are not shifted by the earlier ones.
                for (int i = fromItemCount - 1; i >= toItemCount; i--) {
                    notifyItemRemoved(i);
                }
            } else if (fromItemCount == toItemCount) {
                for (int i = 1; i < toItemCount; i++) {
                    notifyItemChanged(i);
                }
            } else {
                for (int i = 1; i < fromItemCount; i++) {
                    notifyItemChanged(i);
                }

                // Example: growing from 4 rows to 10 changes rows 1 to 3 and inserts rows 4 to 9.
                for (int i = fromItemCount; i < toItemCount; i++) {
                    notifyItemInserted(i);
                }
            }
        }
    }

    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    public void setActionModeProvider(ActionModeProvider actionModeProvider) {
        this.actionModeProvider = actionModeProvider;
    }

    public void setListener(VenueClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holder for ordinary venue rows with a selection checkbox and an overflow menu. Its listeners
     * are attached once and look up their row through getAdapterPosition at click time, so they
     * follow the holder when it is reused.
     */
    public class VenueViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView nameView;
        public final TextView locationView;
        public final TextView detailsView;
        public final CheckBox checkBox;
        public final View menuButton;

        public VenueViewHolder(View view) {
            super(view);
            imageView = view.findViewById(IdResources.venue_image);
            nameView = view.findViewById(IdResources.venue_name);
            locationView = view.findViewById(IdResources.venue_location);
            detailsView = view.findViewById(IdResources.venue_details);
            checkBox = view.findViewById(IdResources.check_box);
            menuButton = view.findViewById(IdResources.overflow_button);
            // One popup per holder, built once and reused for every row the holder shows.
            final PopupMenu menu = new PopupMenu(activity, menuButton);

            menu.inflate(MenuResources.artist_overflow);

            VenueViewHolder holder = this;

            menuButton.setOnClickListener(v -> {
                // Each opening hides the share entry and attaches the remove handler again; that
                // handler reads the row's position only when the entry is chosen.
                menu.getMenu().findItem(IdResources.share_artist).setVisible(false);
                menu.getMenu().findItem(IdResources.remove_artist).setOnMenuItemClickListener(item -> {
                    if (listener != null) {
                        // A negative position means the row is no longer in the adapter; it is
                        // reported instead of acted on.
                        if (holder.getAdapterPosition() >= 0) {
                            TrackedVenueItem removedItem = holder.getItemAt(holder.getAdapterPosition());
                            VenueStub removedVenue = removedItem.getVenue();

                            if (removedVenue != null) {
                                // The listener is told before the row leaves the lists, while the
                                // stub is still in hand.
                                listener.onVenueRemoved(removedVenue);

                                // Removed from both lists, since the row may be present in either.
                                items.remove(removedItem);
                                filteredItems.remove(removedItem);
                                // The position is read after the lists change but before this
                                // notify call, so it still names the removed row.
                                notifyItemRemoved(holder.getAdapterPosition());
                            }
                        } else
                            Log2.reportException(
                                new Exception(
                                    "adapter position -1"
                                )
                            );
                    } else
                        Log2.reportException(new Exception("venue stub is null on menu click"));

                    return true;
                });

                menu.show();
            });

            view.setOnClickListener(v -> {
                if (holder.getAdapterPosition() >= 0) {
                    // During action mode a tap only toggles selection; otherwise the listener gets
                    // the venue's id and stub.
                    if (actionMode != null) {
                        toggleSelection(holder.getItemAt(holder.getAdapterPosition()), view);
                    } else {
                        if (listener != null) {
                            VenueStub stub = holder.getItemAt(holder.getAdapterPosition()).getVenue();
                            int venueId = stub.getId();

                            listener.onVenueClick(venueId, stub);
                        }
                    }
                }
            });

            view.setOnLongClickListener(v -> {
                if (holder.getAdapterPosition() >= 0) {
                    // The first long press asks the provider for an action mode, so a provider
                    // must be set by then; later long presses only toggle.
                    if (actionMode == null)
                        actionMode = actionModeProvider.createActionMode(items, selectedItems, filteredItems);

                    toggleSelection(holder.getItemAt(holder.getAdapterPosition()), view);

                    // Returning true consumes the long press, so the click handler does not also
                    // run.
                    return true;
                }

                return false;
            });
        }

        /**
         * Reads from the list the filter flag currently selects, matching getItemCount.
         */
        public final TrackedVenueItem getItemAt(int pos) {
            return filtering ? filteredItems.get(pos) : items.get(pos);
        }

        public void bind() {
            int position = getAdapterPosition();

            if (position < 0) {
                Log2.reportException(new Exception("adapter position less than 0: " + position));

                return;
            }

            TrackedVenueItem item = getItemAt(position);

            VenueStub venue = item.getVenue();

            nameView.setText(venue.getName());

            // With no source the details line is hidden; otherwise the provider name is shown in
            // bold inside the venue_source string, rendered through Html.fromHtml.
            String source = venue.getSource() == null ? null : AppUtils.getProviderName(activity, venue.getSource());
            String location = venue.getLocation();

            locationView.setText(location);

            if (source != null) {
                detailsView.setVisibility(View.VISIBLE);
                detailsView.setText(Html.fromHtml(activity.getString(StringResources.venue_source, "<b>" + source + "</b>")));
            } else
                detailsView.setVisibility(View.GONE);

            // The checkbox is checked from selectedItems and shown only while action mode exists;
            // toggleSelection's full refresh keeps every row in step.
            checkBox.setChecked(selectedItems.contains(item));
            checkBox.setVisibility(actionMode != null ? View.VISIBLE : View.GONE);

            String url;

            // A nonzero media id loads the venue's own image; otherwise a square static map of the
            // venue's coordinates is used. Example: a 72 dp venue_image_size on a density-2 screen
            // gives a 144 by 144 pixel map.
            if (venue.getMediaId() != 0) {
                url = venue.getMediaImageUrl(true);
            } else {
                int size = (int) itemView.getResources().getDimension(DimenRes.venue_image_size);

                url = StaticMapUtil.staticMapUrl(venue.getLatitude(), venue.getLongitude(), size, size);
            }

            ImageLoader2.newBuilder(activity).url(url).placeholder(DrawableResources.venue_placeholder).into(imageView);
        }
    }

    /**
     * Holder for managed venues: same layout, but the overflow button and location line are
     * hidden, and no long-press handler is set. Its location field points at the details view.
     */
    public class CompactVenueViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView nameView;
        public final TextView locationView;
        public final View menuButton;

        public CompactVenueViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(IdResources.venue_image);
            this.nameView = itemView.findViewById(IdResources.venue_name);
            this.locationView = itemView.findViewById(IdResources.venue_details);
            this.menuButton = itemView.findViewById(IdResources.overflow_button);
            CompactVenueViewHolder holder = this;

            itemView.setOnClickListener(view -> {
                // Taps do nothing during action mode, and without a long-press handler these rows
                // are never toggled by a press.
                if (listener != null && actionMode == null && holder.getAdapterPosition() >= 0) {
                    VenueStub venue;

                    if (filtering) {
                        venue = filteredItems.get(holder.getAdapterPosition()).getVenue();
                    } else {
                        venue = items.get(holder.getAdapterPosition()).getVenue();
                    }

                    int venueId = venue.getId();

                    listener.onVenueClick(venueId, venue);
                }
            });
        }

        public void bind() {
            int position = getAdapterPosition();

            if (position < 0) {
                Log2.reportException(new Exception("adapter position less than 0: " + position));

                return;
            }

            TrackedVenueItem item;

            if (filtering) {
                item = filteredItems.get(position);
            } else
                item = items.get(position);

            VenueStub venue = item.getVenue();

            nameView.setText(venue.getName());
            menuButton.setVisibility(View.GONE);
            locationView.setVisibility(View.GONE);

            // A positive image id loads a thumbnail built from that id; otherwise the default
            // placeholder is set directly with center crop.
            if (venue.getImageId() > 0) {
                String url = String.format("https://photos.example/thumb/%s.jpeg", venue.getImageId());

                ImageLoader2.newBuilder(activity).url(url).placeholder(Placeholders.defaultImage()).into(imageView);
            } else {
                imageView.setImageResource(Placeholders.defaultImage());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * Flips one item's membership and shows or hides the checkbox in the pressed view at once.
     * Callers reach here only with actionMode set, which the finish and setTitle calls need.
     */
    public final void toggleSelection(TrackedVenueItem item, View view) {
        View checkBox = view.findViewById(IdResources.check_box);
        boolean isSelected = selectedItems.contains(item);

        if (isSelected) {
            selectedItems.remove(item);
            checkBox.setVisibility(View.GONE);
        } else {
            selectedItems.add(item);
            checkBox.setVisibility(View.VISIBLE);
        }

        // An emptied selection finishes the action mode; otherwise the title shows the count
        // through the selected_venues plural, so 3 picks picks the plural form formatted with 3.
        if (selectedItems.isEmpty()) {
            actionMode.finish();
        } else {
            int count = selectedItems.size();

            actionMode.setTitle(view.getResources().getQuantityString(PluralResources.selected_venues, count, count));
        }

        // A full refresh follows so every bound row redraws its checkbox.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row carries its own type, set when the row was built.
        return getItems().get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VenueViewHolder) {
            ((VenueViewHolder) holder).bind();
        } else if (holder instanceof CompactVenueViewHolder) {
            ((CompactVenueViewHolder) holder).bind();
        } else if (holder instanceof FilterViewHolder) {
            FilterViewHolder filterHolder = (FilterViewHolder) holder;

            // The filter row gets the current text on each bind, so a recycled holder shows the
            // live query.
            filterHolder.setFilterText(filterText);
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).setTitle(items.get(position).getTitle());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown type is reported and yields null.
        switch (viewType) {
            case VIEW_TYPE_MANAGED:
                return new CompactVenueViewHolder(
                    LayoutInflater.from(activity).inflate(
                        LayoutResources.venue_list_item,
                        parent,
                        false
                    )
                );

            case VIEW_TYPE_HEADER:
                return HeaderViewHolder.create(parent);

            case VIEW_TYPE_ITEM:
                return new VenueViewHolder(
                    LayoutInflater.from(activity).inflate(
                        LayoutResources.venue_list_item,
                        parent,
                        false
                    )
                );

            case VIEW_TYPE_FILTER: {
                FilterViewHolder filterHolder = new FilterViewHolder(activity, LayoutInflater.from(activity).inflate(LayoutResources.search_filter, parent, false));

                // The field's edits feed filterWatcher, which runs filterVenues after each change.
                filterHolder.setEditTextListener(filterWatcher);
                filterHolder.setOnFilterClickListener(searchFilterListener);

                return filterHolder;
            }

            case VIEW_TYPE_PROGRESS:
                return ProgressViewHolder.create(parent);
        }

        ErrorReporter.report("viewtype not found");

        return null;
    }

    /**
     * Rebuilds the full list from stubs: managed venues looked up by id come first, then the rest
     * grouped by initial, with the filter row on top. Nothing is notified when the result equals
     * the current list.
     */
    public void setItems(List<VenueStub> venueStubs) {
        // The progress placeholder is dropped first, so it never survives into the rebuilt list or
        // the comparison below.
        items.remove(searchPlaceholder);

        List<TrackedVenueItem> mergedVenues = new ArrayList<>();
        List<TrackedVenueItem> managedVenueItems = new ArrayList<>();
        int managedVenueCount = 0;
        List<Integer> managedVenues = AppPreferences.peekInstance().getManagedArtistsList();

        if (!managedVenues.isEmpty()) {
            for (Integer managedVenue : managedVenues) {
                TrackedVenueItem venueItem = new TrackedVenueItem();
                VenueStub stub = DatabaseHelper.getInstance(activity).getVenueStub(managedVenue);

                // Ids with no stored stub are left out of the managed block, yet they are still
                // skipped below, since that check uses the id list.
                if (stub != null) {
                    venueItem.setViewType(VIEW_TYPE_MANAGED);
                    venueItem.setVenue(stub);
                    managedVenueItems.add(venueItem);
                }
            }

            // String.compareTo is case-sensitive, so 'Zoo' sorts before 'arena'.
            Collections.sort(managedVenueItems, new Comparator<TrackedVenueItem>() {
                @Override
                public int compare(TrackedVenueItem a, TrackedVenueItem b) {
                    return a.getVenue().getName().compareTo(b.getVenue().getName());
                }
            });

            if (!managedVenueItems.isEmpty()) {
                TrackedVenueItem header = new TrackedVenueItem();

                header.setViewType(VIEW_TYPE_HEADER);
                // The managed count only picks the plural form; no number is formatted into the
                // title.
                header.setTitle(activity.getResources().getQuantityString(
                    PluralResources.managed_venues, managedVenueItems.size()));
                managedVenueItems.add(0, header);
                mergedVenues.addAll(0, managedVenueItems);
                // Running insert position: it starts just past the managed block, and each row
                // added below moves it on by one, so rows are appended in input order.
                managedVenueCount = managedVenueItems.size();
            }
        }

        char letter = 0;

        for (VenueStub venue : venueStubs) {
            if (managedVenues.contains(venue.getId()))
                continue;

            // Headers follow the order of venueStubs; one is added whenever the initial differs
            // from the previous venue's. For example 'Arena', 'Atrium', 'bowl', '9 Club' give A,
            // Arena, Atrium, B, bowl, #, 9 Club, and all non-letters share the '#' header.
            char nextLetter = venue.getName().toUpperCase().charAt(0);

            if (!Character.isAlphabetic(nextLetter)) {
                nextLetter = '#';
            }

            TrackedVenueItem item = new TrackedVenueItem();

            item.setViewType(VIEW_TYPE_ITEM);
            item.setVenue(venue);

            if (letter == 0 || nextLetter != letter) {
                TrackedVenueItem header = new TrackedVenueItem();

                header.setViewType(VIEW_TYPE_HEADER);
                header.setTitle(String.valueOf(nextLetter));
                letter = nextLetter;
                mergedVenues.add(managedVenueCount, header);
                managedVenueCount++;
            }

            mergedVenues.add(managedVenueCount, item);
            managedVenueCount++;
        }

        // Reused across rebuilds, so the comparison below and isEmptyList see the same filter row
        // object.
        if (filterHeader == null) {
            filterHeader = new TrackedVenueItem();

            filterHeader.setViewType(VIEW_TYPE_FILTER);
        }

        // The filter row is added only next to at least one other row, so an empty result stays
        // empty.
        if (!mergedVenues.isEmpty())
            mergedVenues.add(0, filterHeader);

        // List.equals compares element by element, so unchanged content skips the redraw.
        if (!items.equals(mergedVenues)) {
            items.clear();
            items.addAll(mergedVenues);
            notifyDataSetChanged();
        }
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    /**
     * Only afterTextChanged acts, so filtering runs once per edit with the final text.
     */
    public final TextWatcher filterWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            filterVenues(s);
        }
    };

    /**
     * True when nothing but the filter row is present; the starting list with only the progress
     * row counts as not empty.
     */
    public boolean isEmptyList() {
        return items.isEmpty() || items.size() == 1 && items.contains(filterHeader);
    }

    public boolean isFilterActive() {
        return filtering;
    }

    /**
     * Only records an analytics event when the filter row is tapped.
     */
    public final FilterViewHolder.OnFilterClickListener searchFilterListener = new FilterViewHolder.OnFilterClickListener() {
        @Override
        public void onFilterClick() {
            activity.getAnalyticsHelper().trackEvent("Search Filter Click", "Venues");
        }
    };
}
