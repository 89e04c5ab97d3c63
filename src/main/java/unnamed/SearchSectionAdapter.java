/*
 * Drives a grid of search sections from SectionItem lists that submitItems passes to an
 * AsyncListDiffer, whose current list getItems returns. Each item's sort key is its view type, and
 * that key rounded by roundDownToHundred picks a SearchSectionRenderer from the SectionProvider;
 * built-in holders cover the codes no renderer claims. Code-400 rows nest a horizontal
 * SectionItemsAdapter whose scroll position is saved in sectionSizes and restored on rebind. Taps
 * from outer rows, nested tiles and view-more buttons all end in dispatchItemClick, which routes
 * them to SearchResultListener by item kind. A visibility tracker, attached with the RecyclerView,
 * reports sections seen and makes throttled load-more calls.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.Ticket;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.library.core.screen.search.model.SearchQuery;
import com.elvavik.library.core.screen.search.model.SearchSection;
import com.elvavik.library.core.screen.search.model.Tile;
import com.elvavik.library.core.screen.search.model.ViewMoreTile;
import com.elvavik.library.core.view.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.elvavik.R;

/**
 * Serves as its own span lookup provider: getSpanSizeLookup hands out the same cached
 * SectionSpanSizeLookup that the offset and row checks query, so the grid layout and the spacing
 * math agree on span indices.
 */
public final class SearchSectionAdapter extends RecyclerView.Adapter implements SpanLookupProvider, ItemViewBinder {

    public static final Companion Companion = new Companion(null);
    public static final int MAX_SPAN_COUNT = 8;
    public static final String TAG = SearchSectionAdapter.class.getSimpleName();
    public static final Object LOCK = new Object();
    /**
     * 300000 ms is five minutes: the least time between two load-more requests for one section,
     * until setLoadMore changes timeoutMs.
     */
    public static final long DEFAULT_TIMEOUT_MS = 300000L;
    /**
     * Treats every old and new item as the same entity and compares only contents with equals, so
     * the differ pairs items by their place in the list and reports a differing pair as a change
     * instead of a remove plus an insert.
     */
    public static final DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        @Override
        public boolean areItemsTheSame(Object item1, Object item2) {
            return alwaysMatch((SectionItem) item1, (SectionItem) item2);
        }

        @Override
        public boolean areContentsTheSame(Object item1, Object item2) {
            return equalMatch((SectionItem) item1, (SectionItem) item2);
        }

        public boolean alwaysMatch(SectionItem item1, SectionItem item2) {
            return true;
        }

        public boolean equalMatch(SectionItem item1, SectionItem item2) {
            return Intrinsics.areEqual(item1, item2);
        }
    };

    /**
     * Receives every routed tap; while it is null, dispatchItemClick does nothing.
     */
    public SearchResultListener listener;
    /**
     * Called with a section index and that section's campaign when a scrollable section comes into
     * view and its throttle window allows; null turns load-more off.
     */
    public Function2 loadMoreCallback;
    /**
     * Called at most once per section index with its campaign; see reportSectionVisible.
     */
    public Function2 sectionVisibleCallback;
    /**
     * Section indices already reported as visible; nothing in this class removes entries, so a
     * section is reported at most once per adapter.
     */
    public final java.util.Set visibleSections = new java.util.HashSet();
    /**
     * Set on attach and cleared on detach, so it is null while the adapter is not attached.
     */
    public RecyclerView recyclerView;
    /**
     * Column count of the outer grid; an item's span size is its span percent times this value.
     */
    public final int spanCount;
    public final SectionProvider sectionProvider;
    /**
     * May be null; logLastItemAccess calls it with null whenever the view type of a code-600 row
     * is requested.
     */
    public final Function1 onEmpty;
    /**
     * Throttle window in milliseconds for load-more requests, applied per section.
     */
    public long timeoutMs;
    /**
     * Maps a section index to the wall-clock millis of the last load-more request made for it.
     */
    public final HashMap lastLoadTimes;
    /**
     * Maps an outer adapter position to the first visible nested position and pixel offset that
     * the position's horizontal list last reported.
     */
    public final SparseArray sectionSizes;
    /**
     * Its current list is the adapter's data; diffs run off the main thread and arrive as notify
     * calls on this adapter.
     */
    public final AsyncListDiffer differ;
    /**
     * One RecycledViewPool shared by the nested lists of all code-400 rows, so tiles can move
     * between rows without being inflated again.
     */
    public final Lazy viewPool;
    /**
     * Watches which outer positions are on screen and calls onToggle whenever one changes state.
     */
    public final VisibilityTracker2 visibilityTracker;
    /**
     * Handed to each SectionViewHolder; it stores the scroll state that holder reports into
     * sectionSizes.
     */
    public final Function3 scrollCallback;
    /**
     * Built on first use, with the span-index and span-group caches turned on.
     */
    public final Lazy spanLookup;
    public final Lazy itemDecoration;
    /**
     * Handed to every code-500 TypeViewHolder.
     */
    public final OnItemClickListener sectionCallback;
    /**
     * Click handler given to renderer-built holders and view-more buttons; it forwards to
     * dispatchItemClick.
     */
    public final Function1 onItemClick;

    public SearchSectionAdapter(int spanCount, SectionProvider sectionProvider, Function1 onEmpty) {
        super();

        this.spanCount = spanCount;
        this.sectionProvider = sectionProvider;
        this.onEmpty = onEmpty;
        this.timeoutMs = DEFAULT_TIMEOUT_MS;
        this.lastLoadTimes = new HashMap();
        this.sectionSizes = new SparseArray();
        // AdapterListUpdateCallback turns the differ's results into notifyItem calls on this
        // adapter, so the list must change only through submitItems or submitItemsThen.
        this.differ = new AsyncListDiffer(new AdapterListUpdateCallback(this), new AsyncDifferConfig.Builder(DIFF_CALLBACK).build());
        this.viewPool = CacheUtilsKt.lazy(SearchSectionAdapter::createViewPool);

        // The provider receives this adapter before visibilityTracker, scrollCallback, the lazies
        // and the click handlers are assigned, so anything attach calls back into finds those
        // fields still null.
        sectionProvider.attach(this);
        this.visibilityTracker = new VisibilityTracker2(false, false, new PlaybackListener() {
            @Override
            public void onUpdate(int index, float startFraction, float endFraction, int startOffset, int endOffset) {
            }

            @Override
            public void onToggle(int index, boolean visible) {
                if (visible) {
                    reportSectionVisible(index);
                }
                // Nothing more happens when the item left the screen or no load-more callback is
                // set.
                if (!visible || SearchSectionAdapter.getLoadMoreCallback(SearchSectionAdapter.this) == null) {
                    return;
                }
                // getOrNull covers a tracked position that a newer list no longer has.
                SectionItem item = (SectionItem) CollectionsKt.getOrNull(SearchSectionAdapter.this.getItems(), index);
                if (item != null) {
                    // Only scrollable, shown items that belong to a real section (index 0 or more)
                    // can ask for more.
                    if (item.getSectionIndex() >= 0 && item.isScrollable() && !item.isHidden()) {
                        SectionProvider provider = SearchSectionAdapter.getSectionProvider(SearchSectionAdapter.this);
                        int typeCode = item.getSortKey();
                        Object section = provider.getSections().get(SectionItem.Companion.roundDownToHundred(typeCode));
                        SearchSectionRenderer viewMoreRenderer;
                        if (section instanceof SearchSectionRenderer) {
                            viewMoreRenderer = (SearchSectionRenderer) section;
                        } else {
                            viewMoreRenderer = null;
                        }
                        // The && binds first: a request goes out when the section's renderer shows
                        // a footer, or, with any renderer or none, when the item is a code-400
                        // row.
                        if (viewMoreRenderer != null && viewMoreRenderer.isFooterShown() || item.getSortKey() == 400) {
                            HashMap loadTimes = SearchSectionAdapter.getLastLoadTimes(SearchSectionAdapter.this);
                            // The throttle is keyed by section index, not position: with timeoutMs
                            // at 300000, a request at 1,000,000 ms blocks another for that section
                            // until the clock passes 1,300,000 ms.
                            Long t = (Long) loadTimes.get(item.getSectionIndex());
                            long now = System.currentTimeMillis();
                            if (t != null) {
                                if (now > (t.longValue() + SearchSectionAdapter.getTimeoutMs(SearchSectionAdapter.this))) {
                                    // The timestamp is stored before the callback runs, so a
                                    // callback that comes back here is throttled too.
                                    loadTimes.put(item.getSectionIndex(), now);
                                    Function2 callback = SearchSectionAdapter.getLoadMoreCallback(SearchSectionAdapter.this);
                                    if (callback != null) {
                                        callback.invoke(item.getSectionIndex(), item.getSectionCampaign());
                                    }
                                }
                            } else {
                                // The first sighting of a section asks for more at once and starts
                                // its window.
                                loadTimes.put(item.getSectionIndex(), now);
                                Function2 callback2 = SearchSectionAdapter.getLoadMoreCallback(SearchSectionAdapter.this);
                                if (callback2 != null) {
                                    callback2.invoke(item.getSectionIndex(), item.getSectionCampaign());
                                }
                            }
                        }
                    }
                }
            }
        });
        // The three values are the reporting row's outer position, the first visible nested
        // position and its pixel offset; the next bindSection at that outer position replays them.
        this.scrollCallback = (section, index, offset) -> {
            this.sectionSizes.put((Integer) section, new ScrollPosition((Integer) index, (Integer) offset));
            return Unit.INSTANCE;
        };
        this.spanLookup = CacheUtilsKt.lazy(() -> SearchSectionAdapter.createSpanSizeLookup(this));
        this.itemDecoration = CacheUtilsKt.lazy(() -> SearchSectionAdapter.createItemDecoration(this));
        this.sectionCallback = new MerchClickRouter(this);
        this.onItemClick = item -> dispatchItemTap(this, (SectionItem) item);
    }

    /**
     * Mask bit 1 replaces spanCount with 6 and bit 4 replaces onEmpty with null; sectionProvider
     * is passed through as given.
     */
    public SearchSectionAdapter(int spanCount, SectionProvider sectionProvider, Function1 onEmpty, int defaultMask, DefaultConstructorMarker marker) {
        this((defaultMask & 1) != 0 ? 6 : spanCount, sectionProvider, (defaultMask & 4) != 0 ? null : onEmpty);
    }

    /**
     * Static forms of the row checks, used by SectionSpacingDecoration.
     */
    public static final boolean isFirstInRow(SearchSectionAdapter adapter, int index) {
        return adapter.isFirstInRowAt(index);
    }

    public static final boolean isLastInRow(SearchSectionAdapter adapter, int index) {
        return adapter.isLastInRowAt(index);
    }

    // Fills in the default timeout when the matching bit of the mask is set.
    public static void setLoadMoreDefault(SearchSectionAdapter adapter, long timeoutMs, Function2 callback, int defaultMask, Object unused) {
        adapter.setLoadMore((defaultMask & 1) != 0 ? DEFAULT_TIMEOUT_MS : timeoutMs, callback);
    }

    /**
     * Click listener for nested tiles in code-400 rows; forwards to dispatchItemClick.
     */
    public static Unit forwardItemClick(SearchSectionAdapter adapter, SectionItem item) {
        adapter.dispatchItemClick(item);
        return Unit.INSTANCE;
    }

    public static RecyclerView.RecycledViewPool createViewPool() {
        return new RecyclerView.RecycledViewPool();
    }

    public static void invokeCallback(Function0 callback) {
        callback.invoke();
    }

    /**
     * Reads the position from the current list, so an index past its end throws.
     */
    public static void dispatchItemClick(SearchSectionAdapter adapter, int position) {
        adapter.dispatchItemClick((SectionItem) adapter.getItems().get(position));
    }

    public static Unit dispatchItemTap(SearchSectionAdapter adapter, SectionItem item) {
        adapter.dispatchItemClick(item);
        return Unit.INSTANCE;
    }

    /**
     * Both caches make the repeated getSpanIndex and getSpanGroupIndex calls from
     * computeItemOffsets and the row checks cheap; cached indices stay valid only while span sizes
     * change together with list updates GridLayoutManager is notified of.
     */
    public static SectionSpanSizeLookup createSpanSizeLookup(SearchSectionAdapter adapter) {
        SectionSpanSizeLookup lookup = new SectionSpanSizeLookup(adapter);
        lookup.setSpanGroupIndexCacheEnabled(true);
        lookup.setSpanIndexCacheEnabled(true);
        return lookup;
    }

    public static SectionSpacingDecoration createItemDecoration(SearchSectionAdapter adapter) {
        return new SectionSpacingDecoration(adapter);
    }

    /**
     * Static entry point used by SectionSpacingDecoration.
     */
    public static final void applyItemOffsets(SearchSectionAdapter adapter, Rect rect, View view, int position, SectionItem item, boolean includePadding) {
        adapter.computeItemOffsets(rect, view, position, item, includePadding);
    }

    public static final long getTimeoutMs(SearchSectionAdapter adapter) {
        return adapter.timeoutMs;
    }

    public static final Function2 getLoadMoreCallback(SearchSectionAdapter adapter) {
        return adapter.loadMoreCallback;
    }

    public static final SectionProvider getSectionProvider(SearchSectionAdapter adapter) {
        return adapter.sectionProvider;
    }

    public static final HashMap getLastLoadTimes(SearchSectionAdapter adapter) {
        return adapter.lastLoadTimes;
    }

    public static final String getTag() {
        return TAG;
    }

    public static final Object getLock() {
        return LOCK;
    }

    /**
     * Position of the first item equal to the given one in the current list, or -1 when there is
     * none.
     */
    public final int indexOfItem(SectionItem item) {
        return this.getItems().indexOf(item);
    }

    /**
     * Writes grid gaps from a 4dp unit s: full-span items get 2s left and right, the first column
     * 2s left and s right, a column reaching the last span s left and 2s right, others s on both
     * sides; top is 2s on the first row and bottom 2s on the last row, s elsewhere.
     */
    public final void computeItemOffsets(Rect outRect, View view, int position, SectionItem item, boolean includePadding) {
        int colSpan = 0;
        // A full-width renderer calls with includePadding false, which leaves its vertical-display
        // items with no gap at all.
        if (!includePadding && item.getDisplay() == SearchSection.Display.VERTICAL) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        Resources resources = view.getResources();
        int spacing = DimensionUtils.dpToPx(4, resources);
        // The span index is looked up only for items that share a row; full-span items keep
        // colSpan at 0 but return before it is read.
        if (!item.hasFullSpan()) {
            colSpan = getSpanLookup().getSpanIndex(position, spanCount);
        }

        int bottom;
        if (this.isLastInRowAt(position)) {
            bottom = spacing * 2;
        } else {
            bottom = spacing;
        }

        int top;
        if (this.isFirstInRowAt(position)) {
            top = spacing * 2;
        } else {
            top = spacing;
        }

        if (item.hasFullSpan()) {
            int horizontal = spacing * 2;
            outRect.set(horizontal, top, horizontal, bottom);
            return;
        }
        if (colSpan == 0) {
            outRect.set(spacing * 2, top, spacing, bottom);
            return;
        }
        // colSpan is raised by one before the edge test; with spanCount 6, span index 3 and
        // spanPercent 0.5 it becomes 4, and 4 + 3 = 7 reaches 6, so the item gets the wide right
        // gap of a row's last cell.
        float spanCountF = spanCount;
        colSpan++;
        if (spanCountF <= colSpan + (item.getSpanPercent() * spanCount)) {
            outRect.set(spacing, top, spacing * 2, bottom);
            return;
        }
        // An item in the middle of a row gets the plain gap on both sides.
        outRect.set(spacing, top, spacing, bottom);
    }

    /**
     * Collects every position whose sort key equals sectionId, in ascending order; the result is
     * empty when none match.
     */
    public final List findSectionPositions(int sectionId) {
        List positions = new ArrayList();
        Iterator iterator = this.getItems().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            Object element = iterator.next();
            int index = i + 1;
            // Throws instead of letting a counter past Integer.MAX_VALUE wrap to a negative index.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            if (((SectionItem) element).getSortKey() == sectionId) {
                positions.add(Integer.valueOf(i));
            }

            i = index;
        }

        return positions;
    }

    /**
     * Creates the shared pool on its first call.
     */
    public final RecyclerView.RecycledViewPool getViewPool() {
        return (RecyclerView.RecycledViewPool) this.viewPool.getValue();
    }

    public final int getSpanCount() {
        return this.spanCount;
    }

    public final SearchResultListener getListener() {
        return this.listener;
    }

    /**
     * Built once; it reads this adapter's current list on every offset pass.
     */
    public final RecyclerView.ItemDecoration getItemDecoration() {
        return (RecyclerView.ItemDecoration) this.itemDecoration.getValue();
    }

    public final GridLayoutManager.SpanSizeLookup getSpanLookup() {
        return (GridLayoutManager.SpanSizeLookup) this.spanLookup.getValue();
    }

    /**
     * Only SectionItem.SubsectionTitle entries, kept in list order.
     */
    public final List getHeaderItems() {
        Iterable items = this.getItems();
        ArrayList headers = new ArrayList();
        for (Object element : items) {
            if (element instanceof SectionItem.SubsectionTitle) {
                headers.add(element);
            }
        }

        return headers;
    }

    /**
     * True for position 0, or for any position before spanCount that lies in span group 0; with
     * spanCount 6 and half-width items, positions 0 and 1 fill group 0 while position 2 starts
     * group 1.
     */
    public final boolean isFirstInRowAt(int index) {
        return index == 0 || this.spanCount > index && getSpanLookup().getSpanGroupIndex(index, spanCount) == 0;
    }

    /**
     * True for the last position, or for a position at most spanCount before it that shares the
     * last item's span group; with 10 items and spanCount 6, position 5 is tested (9 <= 11) while
     * position 2 is not (9 > 8) and is false.
     */
    public final boolean isLastInRowAt(int index) {
        return index == this.getItemCount() - 1 || this.getItemCount() - 1 <= spanCount + index && getSpanLookup().getSpanGroupIndex(index, spanCount) == getSpanLookup().getSpanGroupIndex(this.getItemCount() - 1, spanCount);
    }

    /**
     * False as soon as any item is scrollable; an empty list gives true.
     */
    public final boolean isNotLoading() {
        Iterator iterator = this.getItems().iterator();
        while (iterator.hasNext()) {
            if (((SectionItem) iterator.next()).isScrollable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebinds every row with that sort key using the payload; on a SectionViewHolder a single
     * payload refreshes the nested list in place instead of rebuilding it.
     */
    public final void notifySectionChanged(int sectionId, Object payload) {
        Iterator iterator = findSectionPositions(sectionId).iterator();

        while (iterator.hasNext()) {
            notifyItemChanged(((Number) iterator.next()).intValue(), payload);
        }
    }

    /**
     * Routes a tap by item subclass to the matching listener method with the item's section index
     * and campaign; an item whose model is null, or any tap while listener is null, is dropped.
     */
    public final void dispatchItemClick(SectionItem item) {
        SearchResultListener listener = this.listener;
        if (listener != null) {
            if (item instanceof SectionItem.EventItem) {
                EventStub event = ((SectionItem.EventItem) item).getEvent();
                if (event != null) {
                    SearchResultListener eventListener = this.listener;
                    if (eventListener != null) {
                        eventListener.onEventClick(event, item.getSectionIndex(), item.getSectionCampaign());
                        return;
                    }
                }
            } else if (item instanceof SectionItem.AccommodationStay) {
                FestivalStub festival = ((SectionItem.AccommodationStay) item).getFestival();
                SearchResultListener stayListener = this.listener;
                if (stayListener != null) {
                    String url = Stay22UrlFactory.festivalLinks(festival).getLinkUrl().toString();
                    stayListener.onSearchClick(url, item.getSectionIndex(), item.getSectionCampaign());
                    return;
                }
            } else if (item instanceof SectionItem.ArtistItem) {
                ArtistStub artist = ((SectionItem.ArtistItem) item).getArtist();
                if (artist != null) {
                    SearchResultListener artistListener = this.listener;
                    if (artistListener != null) {
                        artistListener.onArtistClick(artist, item.getSectionIndex(), item.getSectionCampaign());
                        return;
                    }
                }
            } else if (item instanceof SectionItem.VenueItem) {
                VenueStub venue = ((SectionItem.VenueItem) item).getVenue();
                if (venue != null) {
                    SearchResultListener venueListener = this.listener;
                    if (venueListener != null) {
                        venueListener.onVenueClick(venue, item.getSectionIndex(), item.getSectionCampaign());
                        return;
                    }
                }
            } else if (item instanceof SectionItem.FestivalItem) {
                FestivalStub festival = ((SectionItem.FestivalItem) item).getFestival();
                if (festival != null) {
                    SearchResultListener festivalListener = this.listener;
                    if (festivalListener != null) {
                        festivalListener.onFestivalClick(festival, item.getSectionIndex(), item.getSectionCampaign());
                        return;
                    }
                }
            } else if (item instanceof SectionItem.UserItem) {
                User user = ((SectionItem.UserItem) item).getUser();
                if (user != null) {
                    SearchResultListener userListener = this.listener;
                    if (userListener != null) {
                        userListener.onUserClick(user, item.getSectionIndex(), item.getSectionCampaign());
                        return;
                    }
                }
            } else if (item instanceof SectionItem.TileItem) {
                Tile tile = ((SectionItem.TileItem) item).getTile();
                if (tile != null) {
                    SearchResultListener tileListener = this.listener;
                    if (tileListener != null) {
                        tileListener.onTileClick(tile, item.getSectionIndex(), item.getSectionCampaign());
                        return;
                    }
                }
            } else if (item instanceof SectionItem.ViewMore) {
                ViewMoreTile viewMoreTile = ((SectionItem.ViewMore) item).viewMoreTile;
                if (viewMoreTile != null) {
                    SearchResultListener viewMoreListener = this.listener;
                    if (viewMoreListener != null) {
                        viewMoreListener.onViewMoreClick(viewMoreTile, item.getSectionIndex(), item.getSectionCampaign());
                        return;
                    }
                }
            } else if (item instanceof SectionItem.SeeAll) {
                // See-all entries pass their own entity type and query instead of a section index.
                if (listener != null) {
                    listener.onQuerySelected(((SectionItem.SeeAll) item).entityType, ((SectionItem.SeeAll) item).query);
                    return;
                }
            } else {
                // Other item kinds only log a warning.
                Log2.logWarning(TAG, "not handled");
            }
        }
    }

    /**
     * Runs from getItemViewType for each code-600 row, which RecyclerView may query many times;
     * every call logs and fires onEmpty with null.
     */
    public final void logLastItemAccess(int position, int section) {
        Log2.logWarning(TAG, "accessed last item at position", position, "section", section);
        Function1 callback = this.onEmpty;
        if (callback != null) {
            callback.invoke(null);
        }
    }

    /**
     * Sets the window and callback together; a null callback stops all load-more requests, and
     * times already in lastLoadTimes stay, so a new window counts from each section's last
     * request.
     */
    public final void setLoadMore(long timeoutMs, Function2 callback) {
        this.timeoutMs = timeoutMs;
        this.loadMoreCallback = callback;
    }

    /**
     * The section list of the Discover and search screens, as SearchSectionsAdapterFactoryKt
     * builds it.
     */
    public static SearchSectionAdapter create(android.app.Activity activity, TrackerPresenter trackerPresenter, EventPresenter eventPresenter,
            FestivalPresenter festivalPresenter, SearchResultsAdapter resultsAdapter, SearchListOptions options, Function1 loadMore) {
        return SearchSectionsAdapterFactoryKt.create(Companion, activity, trackerPresenter, eventPresenter, festivalPresenter, resultsAdapter, options, loadMore);
    }

    public final void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * The callback gets a section's index and campaign the first time one of its items comes into
     * view.
     */
    public final void setSectionVisibleCallback(Function2 callback) {
        this.sectionVisibleCallback = callback;
    }

    /**
     * Ignores positions outside the list, items without a section (negative index) and calls made
     * while no callback is set; in that last case the section is not recorded, so it can still be
     * reported once a callback exists.
     */
    public final void reportSectionVisible(int position) {
        SectionItem item = (SectionItem) CollectionsKt.getOrNull(getItems(), position);
        if (item == null || item.getSectionIndex() < 0 || sectionVisibleCallback == null) {
            return;
        }
        // Set.add returns false for a section already reported, which keeps the callback to one
        // call per section.
        if (this.visibleSections.add(item.getSectionIndex())) {
            sectionVisibleCallback.invoke(item.getSectionIndex(), item.getSectionCampaign());
        }
    }

    /**
     * The differ computes the diff asynchronously; getItems keeps returning the old list until the
     * diff is applied, and a newer submission supersedes one still in progress.
     */
    public final void submitItems(List newItems) {
        Log2.logWarning(TAG, "submitting list change", newItems.size());
        this.differ.submitList(newItems);
    }

    /**
     * The callback runs once the new list has been committed, so code in it sees the new getItems.
     */
    public final void submitItemsThen(List newItems, Function0 callback) {
        Log2.logWarning(TAG, "submitting list change", newItems.size());
        this.differ.submitList(newItems, () -> invokeCallback(callback));
    }

    /**
     * Treats its argument as a type code: a renderer for that code's hundred gives its column
     * count, code 800 without a renderer gives -1, and anything else gives 0.
     */
    @Override
    public int getItemType(int position) {
        Object section = this.sectionProvider.getSections().get(SectionItem.Companion.roundDownToHundred(position));
        SearchSectionRenderer renderer;
        if (section instanceof SearchSectionRenderer) {
            renderer = (SearchSectionRenderer) section;
        } else {
            renderer = null;
        }

        if (renderer != null) {
            return renderer.getColumnCount();
        }
        if (position == 800) {
            return -1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.getItems().size();
    }

    /**
     * The sort key doubles as view type, so items with equal keys share holders and the same
     * renderer.
     */
    @Override
    public int getItemViewType(int position) {
        SectionItem item = (SectionItem) this.getItems().get(position);
        if (item.getSortKey() == 600) {
            this.logLastItemAccess(position, item.getSectionIndex());
        }

        return item.getSortKey();
    }

    /**
     * The differ's read-only current list; it changes only when a submitted diff is applied.
     */
    public final List getItems() {
        return this.differ.getCurrentList();
    }

    @Override
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return this.getSpanLookup();
    }

    @Override
    public void bindView(int index, View view) {
    }

    /**
     * Attaching starts visibility tracking and hands the provider the list's usable width.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.visibilityTracker.attach(recyclerView);
        // A list already laid out with no pending layout has a valid width right now.
        if (recyclerView.isLaidOut() && !recyclerView.isLayoutRequested()) {
            SearchSectionAdapter.getSectionProvider(this).setWidth(ViewUtils.getEffectiveWidth(recyclerView));
            return;
        }
        // Width is only known after the first layout pass.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removes itself first, so the width is pushed once, on the first layout after
                // attaching.
                view.removeOnLayoutChangeListener(this);
                SearchSectionAdapter.getSectionProvider(SearchSectionAdapter.this).setWidth(ViewUtils.getEffectiveWidth(recyclerView));
            }
        });
    }

    /**
     * Full binds go to the renderer for the code or to the built-in holder of that kind; a
     * non-empty payload on a SectionViewHolder only refreshes its nested adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        int itemType = holder.getItemViewType();
        List payloadList = CollectionsKt.toList(payloads);
        // Payloads take the partial path only on a SectionViewHolder; any other holder rebinds
        // fully and a renderer receives the payload list.
        if (payloadList.isEmpty() || !(holder instanceof SectionViewHolder)) {
            Map sections = sectionProvider.getSections();
            SectionItem.Companion itemCompanion = SectionItem.Companion;
            Object section = sections.get(itemCompanion.roundDownToHundred(itemType));
            SearchSectionRenderer sectionRenderer;
            if (section instanceof SearchSectionRenderer) {
                sectionRenderer = (SearchSectionRenderer) section;
            } else {
                sectionRenderer = null;
            }

            // The display style is derived from the same type code that chose the renderer.
            SearchSection.Display display = itemCompanion.displayForCode(itemType);
            if (sectionRenderer != null) {
                sectionRenderer.bind(holder, (SectionItem) this.getItems().get(position), display, payloadList);
                return;
            }
            // Holders of this kind take no item data, so they receive null.
            if (holder instanceof BindableHolder) {
                ((BindableHolder) holder).bind(null);
                return;
            }
            if (holder instanceof TypeViewHolder) {
                TypeViewHolder typeHolder = (TypeViewHolder) holder;
                Object item = this.getItems().get(position);
                // Only SeeAll items are expected at a TypeViewHolder (code 500); any other item
                // here fails the cast.
                typeHolder.bindType(((SectionItem.SeeAll) item).entityType);
                return;
            }
            if (holder instanceof SectionViewHolder) {
                // Restores where this row's nested list was last scrolled; a position never
                // scrolled starts at item 0 with offset 0.
                ScrollPosition scrollPosition = (ScrollPosition) sectionSizes.get(position);
                SectionViewHolder sectionHolder = (SectionViewHolder) holder;
                Object item = this.getItems().get(position);
                sectionHolder.bindSection((SectionItem.HorizontalList) item, scrollPosition != null ? scrollPosition.getPosition() : 0, scrollPosition != null ? scrollPosition.getOffset() : 0);
                return;
            }
            if (holder instanceof ViewMoreViewHolder) {
                ViewMoreViewHolder viewMoreHolder = (ViewMoreViewHolder) holder;
                Object item = this.getItems().get(position);
                viewMoreHolder.bind((SectionItem.ViewMore) item);
            }
            return;
        }
        // A single payload is forwarded to every nested item; several are collapsed into a plain
        // refresh of all of them.
        if (payloadList.size() == 1) {
            SectionItemsAdapter adapter = ((SectionViewHolder) holder).getSectionAdapter();
            if (adapter != null) {
                ViewUtils.refreshAllWithPayload(adapter, CollectionsKt.single(payloadList));
            }
        } else {
            SectionItemsAdapter adapter = ((SectionViewHolder) holder).getSectionAdapter();
            if (adapter != null) {
                ViewUtils.refreshAll(adapter);
            }
        }
    }

    /**
     * A renderer for the code's hundred builds the holder; otherwise exact codes pick built-in
     * holders and unknown codes get an empty holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Map sections = sectionProvider.getSections();
        SectionItem.Companion itemCompanion = SectionItem.Companion;
        Object section = sections.get(itemCompanion.roundDownToHundred(viewType));
        SearchSectionRenderer renderer;
        if (section instanceof SearchSectionRenderer) {
            renderer = (SearchSectionRenderer) section;
        } else {
            renderer = null;
        }

        if (renderer != null) {
            return renderer.create(parent, itemCompanion.displayForCode(viewType), this.onItemClick);
        }

        RecyclerView.ViewHolder holder;
        if (viewType == 100) {
            holder = ProgressViewHolder.create(parent);
        } else if (viewType == 400) {
            // Nested rows share one view pool, report their scroll state to scrollCallback and
            // send tile taps to dispatchItemClick.
            SectionViewHolder sectionHolder = SectionViewHolder.Companion.create(parent, this.sectionProvider);
            sectionHolder.getRecyclerView().setRecycledViewPool(getViewPool());
            sectionHolder.setScrollCallback(this.scrollCallback);
            sectionHolder.setItemClickListener(item -> forwardItemClick(this, (SectionItem) item));
            holder = sectionHolder;
        } else if (viewType == 500) {
            holder = new TypeViewHolder(parent, this.sectionCallback);
        } else if (viewType == 600) {
            holder = LoadingViewHolder.create(parent);
            View itemView = holder.itemView;
            // Loading rows are drawn on a transparent background.
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), android.R.color.transparent));
        } else if (viewType == 700) {
            ViewMoreViewHolder viewMoreHolder = ViewMoreViewHolder.Companion.create(parent);
            viewMoreHolder.setClickListener(this.onItemClick);
            holder = viewMoreHolder;
        } else {
            holder = EmptyViewHolder.create(parent);
        }

        return holder;
    }

    /**
     * Stops tracking and drops the reference to the detached list.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.visibilityTracker.detach(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Attach, detach and recycle events are passed on only to holders that implement ItemLifecycle
     * or Recyclable.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof ItemLifecycle) {
            ((ItemLifecycle) holder).onViewAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ItemLifecycle) {
            ((ItemLifecycle) holder).onViewDetached();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof Recyclable) {
            ((Recyclable) holder).recycle();
        }
    }

    /**
     * The two-argument bind is a full bind with no payloads.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, CollectionsKt.emptyList());
    }

    /**
     * Adapter for one horizontal row; its item list is fixed at construction, and bindSection
     * builds a new adapter on every outer bind instead of updating this one.
     */
    public static final class SectionItemsAdapter extends RecyclerView.Adapter {
        public Function1 itemClickListener;
        public final SectionProvider sectionProvider;
        public final List items;
        public final Function1 clickCallback;

        public SectionItemsAdapter(SectionProvider sectionProvider, List items) {
            super();
            this.sectionProvider = sectionProvider;
            this.items = items;
            // Every nested holder gets this handler, which reads itemClickListener at tap time, so
            // the listener may be set after holders exist.
            this.clickCallback = item -> forwardClick(this, (SectionItem) item);
        }

        public static Unit forwardClick(SectionItemsAdapter adapter, SectionItem item) {
            Function1 listener = adapter.itemClickListener;
            if (listener != null) {
                listener.invoke(item);
            }
            return Unit.INSTANCE;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Uses the same sort-key-as-view-type rule as the outer adapter; the last position is
         * logged each time its type is requested.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == this.getItemCount() - 1) {
                this.logLastItemAccess(position);
            }

            return ((SectionItem) this.items.get(position)).getSortKey();
        }

        public final void logLastItemAccess(int position) {
            Log2.logWarning(SearchSectionAdapter.Companion.getTag(), "accessed last item at position", position);
        }

        public final void setItemClickListener(Function1 callback) {
            this.itemClickListener = callback;
        }

        /**
         * Renderers bind with an empty payload list; a TileViewHolder gets a title and compact
         * flag only when its item is a ViewMore entry.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int itemType = holder.getItemViewType();
            Map sections = sectionProvider.getSections();
            SectionItem.Companion itemCompanion = SectionItem.Companion;
            Object section = sections.get(itemCompanion.roundDownToHundred(itemType));
            String title = null;
            SearchSectionRenderer sectionRenderer;
            if (section instanceof SearchSectionRenderer) {
                sectionRenderer = (SearchSectionRenderer) section;
            } else {
                sectionRenderer = null;
            }

            List payloads = CollectionsKt.emptyList();
            if (sectionRenderer != null) {
                sectionRenderer.bind(holder, (SectionItem) this.items.get(position), itemCompanion.displayForCode(holder.getItemViewType()), payloads);
                return;
            }
            if (holder instanceof BindableHolder) {
                ((BindableHolder) holder).bind(null);
                return;
            }
            if (holder instanceof TileViewHolder) {
                SectionItem item = (SectionItem) this.items.get(position);
                SectionItem.ViewMore viewMore;
                if (item instanceof SectionItem.ViewMore) {
                    viewMore = (SectionItem.ViewMore) item;
                } else {
                    viewMore = null;
                }

                TileViewHolder tileHolder = (TileViewHolder) holder;
                if (viewMore != null) {
                    ViewMoreTile tile = viewMore.viewMoreTile;
                    if (tile != null) {
                        title = tile.getUnformattedTitle();
                    }
                }

                // Tiles that are not ViewMore entries get a null title and the full-size layout.
                tileHolder.bind(item, title, viewMore != null ? viewMore.compact : false);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Map sectionMap = sectionProvider.getSections();
            SectionItem.Companion itemCompanion = SectionItem.Companion;
            Object section = sectionMap.get(itemCompanion.roundDownToHundred(viewType));
            SearchSectionRenderer renderer;
            if (section instanceof SearchSectionRenderer) {
                renderer = (SearchSectionRenderer) section;
            } else {
                renderer = null;
            }

            if (renderer != null) {
                return renderer.create(parent, itemCompanion.displayForCode(viewType), this.clickCallback);
            }
            // Codes 500, 600 and 700 without a renderer all use the tile layout; other codes get
            // an empty holder.
            if (viewType != 500 && viewType != 600 && viewType != 700) {
                return EmptyViewHolder.create(parent);
            }
            TileViewHolder tileHolder = TileViewHolder.Companion.create(parent);
            tileHolder.setClickListener(this.clickCallback);
            return tileHolder;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            if (holder instanceof Recyclable) {
                ((Recyclable) holder).recycle();
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        // Builds the row items of a horizontal section, adding a "view more" or "see all" entry when needed.
        public final List buildItems(SectionItem.HorizontalList section) {
            List items = section.getItems().getItems();
            // A mutable copy, so adding the extra entry leaves the section's own list unchanged.
            List list = CollectionsKt.toMutableList(items);
            // An empty section gets no extra entry and stays empty, which bindSection then hides.
            if (!list.isEmpty()) {
                // A view-more tile takes precedence over see-all, so at most one extra entry is
                // added.
                if (section.getViewMoreTile() != null) {
                    list.add(new SectionItem.ViewMore(section.getSectionIndex(), section.getViewMoreTile(), section.getSearchSection().getCampaignName(), section.getSearchSection().getDisplay().isCompact()));
                    return list;
                }
                // See-all is added only when more results exist, the query names a single entity
                // and the entity list has a first element.
                if (section.getItems().getHasMore()) {
                    SearchQuery query = section.getSearchSection().getQuery();
                    if (query != null && query.isSingleEntity()) {
                        SearchQuery query1 = section.getSearchSection().getQuery();
                        List<SearchQuery.Entity> entities;
                        SearchQuery.Entity entity;
                        if (query1 != null && (entities = query1.getEntities()) != null) {
                            entity = CollectionsKt.firstOrNull(entities);
                        } else {
                            entity = null;
                        }
                        if (entity != null) {
                            list.add(new SectionItem.SeeAll(section.getSectionIndex(), entity.getType(), Objects.requireNonNull(section.getSearchSection().getQuery()),
                                    section.getSearchSection().getCampaignName()));
                        }
                    }
                }
            }
            return list;
        }

        public final String getTag() {
            return SearchSectionAdapter.getTag();
        }

        public final Object getLock() {
            return SearchSectionAdapter.getLock();
        }
    }

    /**
     * Row holder for a code-400 section: hosts a horizontal RecyclerView whose adapter is rebuilt
     * on every bind, and reports scroll movement so the outer adapter can restore it.
     */
    public static final class SectionViewHolder extends RecyclerView.ViewHolder implements Recyclable {

        public static final Factory Companion = new Factory(null);
        public static final String TAG = SectionViewHolder.class.getSimpleName();

        public Function3 scrollCallback;
        public Function1 itemClickListener;
        public final SectionProvider sectionProvider;
        public final RecyclerView recyclerView;
        public final LinearLayoutManager layoutManager;
        public final Function1 itemClickHandler;

        public SectionViewHolder(View view, SectionProvider sectionProvider) {
            super(view);
            this.sectionProvider = sectionProvider;
            View found = view.findViewById(R.id.sectionRecyclerView);
            this.recyclerView = (RecyclerView) found;
            // Orientation 0 is horizontal, not reversed.
            this.layoutManager = new LinearLayoutManager(view.getContext(), 0, false);
            this.itemClickHandler = item -> handleItemClick(this, (SectionItem) item);
            this.recyclerView.setNestedScrollingEnabled(false);
            this.recyclerView.setHasFixedSize(false);
            // Prefetches four nested items when this row comes into view in the outer list.
            this.layoutManager.setInitialPrefetchItemCount(4);
            this.recyclerView.setLayoutManager(this.layoutManager);
            Resources res = view.getResources();
            int padding = DimensionUtils.dpToPx(6, res);
            // Left padding only, with clipToPadding off so items scroll into the padding; the
            // decoration adds the same width after each item.
            this.recyclerView.setPadding(padding, this.recyclerView.getPaddingTop(), 0, this.recyclerView.getPaddingBottom());
            this.recyclerView.setClipToPadding(false);
            this.recyclerView.addItemDecoration(new HorizontalSpacingDecoration(padding));
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The offset is the first visible item's left edge measured from the padding;
                    // with 18 px padding and the child's left at 8 px it is -10, which
                    // scrollToPositionWithOffset reproduces on the next bind.
                    int visiblePosition = SectionViewHolder.getLayoutManager(SectionViewHolder.this).findFirstVisibleItemPosition();
                    View child = SectionViewHolder.getLayoutManager(SectionViewHolder.this).findViewByPosition(visiblePosition);
                    int offset = child != null ? child.getLeft() - recyclerView.getPaddingLeft() : 0;
                    Function3 callback = SectionViewHolder.getScrollCallback(SectionViewHolder.this);
                    if (callback != null) {
                        // Keyed by this holder's outer adapter position at the moment of
                        // scrolling.
                        callback.invoke(SectionViewHolder.this.getBindingAdapterPosition(), visiblePosition, offset);
                    }
                }
            });
            Resources minHeightRes = view.getResources();
            this.recyclerView.setMinimumHeight(DimensionUtils.dpToPx(1, minHeightRes));
        }

        public static Unit handleItemClick(SectionViewHolder holder, SectionItem item) {
            Function1 listener = holder.itemClickListener;
            if (listener != null) {
                listener.invoke(item);
            }
            return Unit.INSTANCE;
        }

        public static final LinearLayoutManager getLayoutManager(SectionViewHolder holder) {
            return holder.layoutManager;
        }

        public static final Function3 getScrollCallback(SectionViewHolder holder) {
            return holder.scrollCallback;
        }

        @Override
        public void recycle() {
        }

        /**
         * Replaces the nested adapter with one built from the section's items plus any extra
         * entry, restores the saved scroll, then hides the list when it has no items.
         */
        public final void bindSection(SectionItem.HorizontalList section, int scrollPosition, int scrollOffset) {
            List list = SearchSectionAdapter.Companion.buildItems(section);
            SectionItemsAdapter adapter = new SectionItemsAdapter(this.sectionProvider, list);
            adapter.setItemClickListener(this.itemClickHandler);
            // true recycles the old adapter's views into the pool shared across rows.
            this.recyclerView.swapAdapter(adapter, true);
            // Must follow the swap so the position refers to the new adapter's items.
            this.layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
            RecyclerView sectionList = this.recyclerView;
            RecyclerView.Adapter current = sectionList.getAdapter();
            ViewUtils.setViewGone(sectionList, (current != null ? current.getItemCount() : 0) == 0);
        }

        public final RecyclerView getRecyclerView() {
            return this.recyclerView;
        }

        /**
         * Null before the first bindSection.
         */
        public final SectionItemsAdapter getSectionAdapter() {
            RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
            if (adapter instanceof SectionItemsAdapter) {
                return (SectionItemsAdapter) adapter;
            }
            return null;
        }

        public final void setScrollCallback(Function3 scrollCallback) {
            this.scrollCallback = scrollCallback;
        }

        public final void setItemClickListener(Function1 listener) {
            this.itemClickListener = listener;
        }

        public static final class Factory {

            public Factory(DefaultConstructorMarker marker) {
                this();
            }

            public Factory() {
            }

            public final SectionViewHolder create(ViewGroup parent, SectionProvider sectionProvider) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_section_row, parent, false);
                return new SectionViewHolder(view, sectionProvider);
            }
        }
    }

    /**
     * Receiver for the taps routed by dispatchItemClick; most methods also get the section index
     * and campaign of the tapped item.
     */
    public interface SearchResultListener {
        void onArtistClick(ArtistStub data, int sectionIndex, String campaignId);

        void onEventClick(EventStub data, int sectionIndex, String campaignId);

        void onTicketClick(EventStub event, Ticket ticket);

        void onFestivalClick(FestivalStub festival, int index, String campaignId);

        void onVenueClick(VenueStub venue, int index, String campaignId);

        void onUserClick(User user, int index, String campaignId);

        void onTileClick(Tile data, int sectionIndex, String campaignId);

        void onViewMoreClick(ViewMoreTile data, int sectionIndex, String campaignId);

        void onQuerySelected(String entityType, SearchQuery query);

        void onSearchClick(String url, int sectionIndex, String campaignId);
    }

    /**
     * Holder for a code-700 row: a single button whose tap sends the bound ViewMore item to
     * clickListener, which the outer adapter sets to onItemClick.
     */
    public static final class ViewMoreViewHolder extends RecyclerView.ViewHolder {
        public static final Factory Companion = new Factory(null);
        public SectionItem.ViewMore item;
        public Function1 clickListener;
        public final MaterialButton button;

        public ViewMoreViewHolder(View view) {
            super(view);
            View found = view.findViewById(R.id.viewMoreButton);
            this.button = (MaterialButton) found;
            this.button.setOnClickListener(clicked -> onButtonClick(this, clicked));
        }

        /**
         * Taps before the first bind, or while no listener is set, are ignored.
         */
        public static void onButtonClick(ViewMoreViewHolder holder, View view) {
            SectionItem.ViewMore item = holder.item;
            if (item != null) {
                Function1 listener = holder.clickListener;
                if (listener != null) {
                    listener.invoke(item);
                }
            }
        }

        public final void bind(SectionItem.ViewMore item) {
            this.item = item;
            TextView label = this.button;
            ViewMoreTile viewMoreTile;
            String title;
            // A missing item, tile or title shows an empty label.
            if (item == null || (viewMoreTile = item.viewMoreTile) == null || (title = viewMoreTile.getUnformattedTitle()) == null) {
                title = "";
            }
            label.setText(title);
        }

        public final void setClickListener(Function1 listener) {
            this.clickListener = listener;
        }

        public static final class Factory {
            public Factory(DefaultConstructorMarker marker) {
                this();
            }

            public Factory() {
            }

            public final ViewMoreViewHolder create(ViewGroup parent) {
                return new ViewMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_more_item, parent, false));
            }
        }
    }

    /**
     * Round tile used by nested rows for codes 500, 600 and 700; a null item turns it into a
     * spinner placeholder.
     */
    public static final class TileViewHolder extends RecyclerView.ViewHolder {

        public static final Factory Companion = new Factory(null);
        public SectionItem item;
        public Function1 clickListener;
        public final CardView card;
        public final View placeholder;
        public final TextView title;
        public final ImageView image;
        public final ProgressBar progress;

        public TileViewHolder(View view) {
            super(view);
            View found = view.findViewById(R.id.sectionTileCardContainer);
            this.card = (CardView) found;
            found = view.findViewById(R.id.sectionTilePlaceholder);
            this.placeholder = found;
            found = view.findViewById(R.id.sectionTileLabel);
            this.title = (TextView) found;
            found = view.findViewById(R.id.sectionTileImage);
            this.image = (ImageView) found;
            found = view.findViewById(R.id.sectionTileProgress);
            this.progress = (ProgressBar) found;
            view.setOnClickListener(clicked -> onTileClick(this, clicked));
        }

        public static void onTileClick(TileViewHolder holder, View view) {
            SectionItem item = holder.item;
            if (item != null) {
                Function1 listener = holder.clickListener;
                if (listener != null) {
                    listener.invoke(item);
                }
            }
        }

        /**
         * Sizes the card to 48dp when compact and 64dp otherwise, with a corner radius of half the
         * side so it draws as a circle; 64dp at 3x density is 192 px with radius 96.
         */
        public final void bind(SectionItem item, String title, boolean isCompact) {
            this.item = item;
            int size = isCompact ? 48 : 64;
            Resources res = this.itemView.getContext().getResources();
            int sizePx = DimensionUtils.dpToPx(size, res);
            ViewGroup.LayoutParams layoutParams = this.card.getLayoutParams();
            layoutParams.height = sizePx;
            layoutParams.width = sizePx;
            this.card.setRadius(sizePx / 2);
            // A real item shows the image and hides the spinner; when compact it passes no title
            // and hides the placeholder.
            if (item != null) {
                ViewUtils.setViewGone(this.image, false);
                ViewUtils.setViewGone(this.progress, true);
                ViewUtils.setTextOrHide(this.title, isCompact ? null : title);
                ViewUtils.setViewGone(this.placeholder, isCompact);
                return;
            }
            // Without an item only the progress spinner is shown.
            ViewUtils.setViewGone(this.image, true);
            ViewUtils.setViewGone(this.progress, false);
            ViewUtils.setViewGone(this.title, true);
            ViewUtils.setViewGone(this.placeholder, true);
        }

        public final void setClickListener(Function1 listener) {
            this.clickListener = listener;
        }

        public static final class Factory {
            public Factory(DefaultConstructorMarker marker) {
                this();
            }

            public Factory() {
            }

            public final TileViewHolder create(ViewGroup parent) {
                return new TileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_tile_item, parent, false));
            }
        }
    }
}
