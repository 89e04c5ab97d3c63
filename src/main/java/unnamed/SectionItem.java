package unnamed;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalFollower;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.HasMoreList;
import com.elvavik.library.core.model.SubscriptionChannel;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.library.core.screen.search.model.SearchQuery;
import com.elvavik.library.core.screen.search.model.SearchSection;
import com.elvavik.library.core.screen.search.model.Tile;
import com.elvavik.library.core.screen.search.model.ViewMoreTile;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Common base for every row kind. Each subclass passes a fixed view type to the constructor and
 * supplies its display, campaign and section index. Span, visibility and scrolling fall back to
 * the defaults set here unless a subclass overrides the matching getter.
 */
public abstract class SectionItem {
    /**
     * The single shared instance through which sortKeyOf reaches the key encoder. It is created
     * when the class loads, using the marker constructor.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned in the static block rather than at its declaration, so it is not a compile-time
     * constant and is not inlined into other classes; they read the value 8 from this field at run
     * time.
     */
    public static final int GRID_COLUMNS;
    /**
     * Starts false, and nothing in this class sets it. Only subclasses that do not override
     * isHidden report it, such as HorizontalList, SectionTitle, SeeAll and AccommodationStay.
     */
    public boolean hidden;
    /**
     * The row kind chosen by each subclass. Values from 2000 up (ArtistItem 2000 through
     * AccommodationStay 2600) get a display offset in the sort key; smaller ones, such as
     * SectionTitle 300 or Sponsor 800, are used as the key unchanged.
     */
    public final int viewType;
    /**
     * Defaults to 1.0F, a full span. Subclasses that take a span argument declare their own field
     * of the same name and override getSpanPercent, which hides this one, so callers must read
     * spans through getSpanPercent and not through the field.
     */
    public final float spanPercent;
    /**
     * Defaults to true. HorizontalList and SectionTitle override isScrollable to derive the answer
     * from their own state, so this field matters only for rows that keep the base isScrollable.
     */
    public final boolean scrollable;
    /**
     * Holds a boxed Integer once it has been forced; getSortKey unboxes it through Number.
     */
    public final Lazy sortKey;

    static {
        GRID_COLUMNS = 8;
    }

    /**
     * Runs before any subclass field is assigned, which is why the sort key lambda is only stored
     * here and not evaluated: calling getDisplay at this point would read a subclass display field
     * that is still null. NONE mode uses no locking, so the first getSortKey call should not race
     * between threads.
     */
    public SectionItem(int viewType) {
        this.viewType = viewType;
        spanPercent = 1.0F;
        scrollable = true;
        // The sort key depends on the subclass display, so it is computed on first use
        sortKey = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> sortKeyOf(this));
    }

    /**
     * The overload every subclass calls with a null marker. The marker only tells the two
     * signatures apart and is ignored, so both constructors build the same state.
     */
    public SectionItem(int viewType, DefaultConstructorMarker marker) {
        this(viewType);
    }

    /**
     * Called by the sortKey delegate on first access. It reads the item's display at that moment
     * and the result is cached from then on. Example: UserItem always returns VERTICAL, so its key
     * is 2400 + 1 = 2401.
     */
    public static int sortKeyOf(SectionItem item) {
        return Companion.sortKeyFor(Companion, item.viewType, item.getDisplay());
    }

    /**
     * Uses exact float comparison, so only 0.0F or -0.0F counts as no span, and NaN makes both
     * this and hasFullSpan false. It goes through the overridable getter, so a subclass's own span
     * is what gets tested.
     */
    public final boolean hasNoSpan() {
        return getSpanPercent() == 0.0F;
    }

    public final int getViewType() {
        return viewType;
    }

    /**
     * Subclasses with their own span field override this. Rows such as SeeAll, Sponsor or ViewMore
     * inherit it and always report the base value 1.0F.
     */
    public float getSpanPercent() {
        return spanPercent;
    }

    /**
     * The first call runs sortKeyOf and caches the result; later calls return the cached number
     * without recomputing it. Example: a VenueItem built with FEATURED maps to case 3, which gets
     * offset 4, giving 2200 + 4 = 2204.
     */
    public final int getSortKey() {
        return ((Number) sortKey.getValue()).intValue();
    }

    /**
     * True only for exactly 1.0F, so a span such as 0.999F left by rounding counts as partial. For
     * any value strictly between 0 and 1, both hasNoSpan and hasFullSpan are false.
     */
    public final boolean hasFullSpan() {
        return getSpanPercent() == 1.0F;
    }

    /**
     * The base answer comes from the hidden field. Payload rows such as TileItem, EventItem and
     * VenueItem override it to report hidden exactly when their payload is null.
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * The base answer is the scrollable field, which is true for every kind that does not override
     * this method.
     */
    public boolean isScrollable() {
        return scrollable;
    }

    /**
     * Null for row kinds without a display. computeSortKey treats a null display on a type of 2000
     * or more exactly like VERTICAL, with offset 1.
     */
    public abstract SearchSection.Display getDisplay();

    /**
     * May be null; SectionHasMore and Sponsor always return null. Every subclass's equals and
     * hashCode either null-checks the campaign or leaves it out, so a null campaign never breaks
     * them.
     */
    public abstract String getSectionCampaign();

    /**
     * The index of the section the row belongs to. Every subclass includes it in both equals and
     * hashCode, so rows from different sections never compare equal.
     */
    public abstract int getSectionIndex();

    /**
     * Holds no fields; its key methods depend only on their arguments, so the shared instance
     * needs no setup beyond construction.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        /**
         * Static bridge used by sortKeyOf. It forwards to the given instance, so a null companion
         * would throw NullPointerException before any key is computed.
         */
        public static final int sortKeyFor(Companion companion, int viewType, SearchSection.Display display) {
            return companion.computeSortKey(viewType, display);
        }

        // Item types from 2000 upward get an offset that encodes their display
        public final int computeSortKey(int viewType, SearchSection.Display display) {
            // The offsets 1 to 6 must match the codes in displayForCode, and every item type must
            // be a multiple of 100. Then key % 100 yields the display and roundDownToHundred yields
            // the type. Example: TileItem 2500 with GRID gives 2503, which decodes to GRID and
            // rounds down to 2500. Types below 2000 keep offset 0, so their key equals their type.
            int displayOffset = 0;
            // Types below 2000 skip the switch entirely, so their display is never read and a null
            // display is harmless there. Example: SectionTitle 300 yields key 300, and
            // HorizontalList 400 yields 400.
            if (viewType >= 2000) {
                // Maps the enum through the WhenMappings table instead of using the ordinal
                // directly, so the case numbers stay the same even if the Display constants are
                // reordered. Null is mapped to -1 by hand, because calling ordinal on null would
                // throw.
                switch (display == null ? -1 : WhenMappings.$EnumSwitchMapping$0[display.ordinal()]) {
                    // A null display and VERTICAL share offset 1, so displayForCode on such a key
                    // returns VERTICAL. Example: EventItem 2100 with a null display gives 2101,
                    // which decodes as VERTICAL.
                    case -1:
                    case 4:
                        displayOffset = 1;
                        break;
                    // Case numbers come from the table (1 HORIZONTAL, 2 GRID, 3 FEATURED, 4
                    // VERTICAL). The switch reorders them so that each offset matches the code
                    // that displayForCode decodes for the same Display.
                    case 1:
                        displayOffset = 2;
                        break;
                    case 2:
                        displayOffset = 3;
                        break;
                    case 3:
                        displayOffset = 4;
                        break;
                    case 5:
                        displayOffset = 5;
                        break;
                    case 6:
                        displayOffset = 6;
                        break;
                    // Reached for a non-null display whose slot in the table stayed 0, meaning a
                    // Display constant not listed in WhenMappings. After Assertions.unreachable is
                    // called, any return from it yields a key of 0 rather than one based on the
                    // type.
                    default:
                        Assertions.unreachable();
                        return 0;
                }
            }
            // Offsets stay between 0 and 6, so the keys of distinct types never overlap. Example:
            // ArtistItem 2000 with HORIZONTAL_CHIP maps to case 6 and gives 2006.
            return viewType + displayOffset;
        }

        // The last two digits of a sort key encode the display
        public final SearchSection.Display displayForCode(int sortKey) {
            // Uses Java remainder, which keeps the sign of the dividend, so a negative key such as
            // -97 gives -97 and falls to default. Keys of types below 2000 give 0 and also return
            // null. Example: 2204 % 100 = 4, which is FEATURED.
            switch (sortKey % 100) {
                case 1:
                    return SearchSection.Display.VERTICAL;
                case 2:
                    return SearchSection.Display.HORIZONTAL;
                case 3:
                    return SearchSection.Display.GRID;
                case 4:
                    return SearchSection.Display.FEATURED;
                case 5:
                    return SearchSection.Display.GRID_CHIP;
                case 6:
                    return SearchSection.Display.HORIZONTAL_CHIP;
                // Returns null for a remainder of 0 and for anything outside 1 to 6. A null result
                // therefore cannot tell a type below 2000 apart from an unknown code.
                default:
                    return null;
            }
        }

        /**
         * Strips the display offset to recover the type. Example: 2503 - 3 = 2500. For negative
         * input the remainder is negative, so -150 becomes -150 - (-50) = -100, rounding toward
         * zero rather than down.
         */
        public final int roundDownToHundred(int sortKey) {
            return sortKey - (sortKey % 100);
        }

        /**
         * A lookup table from Display ordinal to a case number from 1 to 6, filled once when the
         * class is first used. It is abstract and has only static members, so it is never
         * instantiated.
         */
        public abstract static class WhenMappings {
            public static final int[] $EnumSwitchMapping$0;

            static {
                // Sized from the enum as it exists at run time, so every ordinal has a slot. Slots
                // left unset stay 0, and a 0 sends computeSortKey to its default branch.
                int[] mapping = new int[SearchSection.Display.values().length];
                // Each assignment sits in its own try block. If a constant is missing from the
                // Display enum at run time, NoSuchFieldError skips only that entry and the
                // remaining entries are still filled.
                try {
                    mapping[SearchSection.Display.HORIZONTAL.ordinal()] = 1;
                } catch (NoSuchFieldError e) {}
                try {
                    mapping[SearchSection.Display.GRID.ordinal()] = 2;
                } catch (NoSuchFieldError e) {}
                try {
                    mapping[SearchSection.Display.FEATURED.ordinal()] = 3;
                } catch (NoSuchFieldError e) {}
                try {
                    mapping[SearchSection.Display.VERTICAL.ordinal()] = 4;
                } catch (NoSuchFieldError e) {}
                try {
                    mapping[SearchSection.Display.GRID_CHIP.ordinal()] = 5;
                } catch (NoSuchFieldError e) {}
                try {
                    mapping[SearchSection.Display.HORIZONTAL_CHIP.ordinal()] = 6;
                } catch (NoSuchFieldError e) {}
                // Published only after all six entries have been attempted. Because static
                // initialization finishes before other code can use the class, readers never see a
                // partly filled table.
                $EnumSwitchMapping$0 = mapping;
            }
        }
    }

    /**
     * A row holding a whole list of entries for one section plus an optional view-more tile. Its
     * type is 400, so its key is always 400, and getDisplay is fixed at null.
     */
    public static final class HorizontalList extends SectionItem {
        public final int sectionIndex;
        public final SearchSection searchSection;
        public final HasMoreList items;
        public final ViewMoreTile viewMoreTile;
        public final boolean scrollingEnabled;
        /**
         * Copied from searchSection at construction, so it always follows the section passed in.
         * It is left out of equals and hashCode because it derives from searchSection, which both
         * of them already include.
         */
        public final String sectionCampaign;

        /**
         * Calls searchSection.getCampaignName() immediately, so passing a null searchSection
         * throws NullPointerException here rather than later.
         */
        public HorizontalList(int sectionIndex, SearchSection searchSection, HasMoreList items, ViewMoreTile viewMoreTile, boolean scrollingEnabled) {
            super(400, null);
            this.sectionIndex = sectionIndex;
            this.searchSection = searchSection;
            this.items = items;
            this.viewMoreTile = viewMoreTile;
            this.scrollingEnabled = scrollingEnabled;
            this.sectionCampaign = searchSection.getCampaignName();
        }

        /**
         * Each set bit of mask replaces the matching argument with this item's current value: 1
         * sectionIndex, 2 searchSection, 4 items, 8 viewMoreTile, 16 scrollingEnabled. Example:
         * with mask = 6, searchSection and items are kept, and the rest come from the arguments.
         */
        public static /* synthetic */ HorizontalList copy$default(HorizontalList horizontalList, int sectionIndex, SearchSection searchSection, HasMoreList items, ViewMoreTile viewMoreTile, boolean scrollingEnabled, int mask, Object marker) {
            if ((mask & 1) != 0) {
                sectionIndex = horizontalList.getSectionIndex();
            }
            if ((mask & 2) != 0) {
                searchSection = horizontalList.searchSection;
            }
            if ((mask & 4) != 0) {
                items = horizontalList.items;
            }
            if ((mask & 8) != 0) {
                viewMoreTile = horizontalList.viewMoreTile;
            }
            if ((mask & 16) != 0) {
                scrollingEnabled = horizontalList.scrollingEnabled;
            }
            // copy runs the constructor again, so the campaign is recomputed from whichever
            // searchSection was chosen by the mask.
            return horizontalList.copy(sectionIndex, searchSection, items, viewMoreTile, scrollingEnabled);
        }

        @Override
        public SearchSection.Display getDisplay() {
            return null;
        }

        @Override
        public String getSectionCampaign() {
            return this.sectionCampaign;
        }

        @Override
        public int getSectionIndex() {
            return this.sectionIndex;
        }

        /**
         * Always builds a new instance. The searchSection, items and viewMoreTile references are
         * passed through as they are.
         */
        public final HorizontalList copy(int sectionIndex, SearchSection searchSection, HasMoreList items, ViewMoreTile viewMoreTile, boolean scrollingEnabled) {
            return new HorizontalList(sectionIndex, searchSection, items, viewMoreTile, scrollingEnabled);
        }

        /**
         * Compares all five constructor inputs. viewMoreTile may be null on either side, since
         * Intrinsics.areEqual treats two nulls as equal.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof HorizontalList)) {
                return false;
            }
            HorizontalList horizontalList = (HorizontalList) other;
            return getSectionIndex() == horizontalList.getSectionIndex() && Intrinsics.areEqual(this.searchSection, horizontalList.searchSection) && Intrinsics.areEqual(this.items, horizontalList.items) && Intrinsics.areEqual(this.viewMoreTile, horizontalList.viewMoreTile) && this.scrollingEnabled == horizontalList.scrollingEnabled;
        }

        public final HasMoreList getItems() {
            return this.items;
        }

        public final SearchSection getSearchSection() {
            return this.searchSection;
        }

        public final ViewMoreTile getViewMoreTile() {
            return this.viewMoreTile;
        }

        /**
         * A standard fold that multiplies by 31, taking fields in constructor order. searchSection
         * and items must be non-null here, while a null viewMoreTile adds 0.
         */
        public int hashCode() {
            int hashCode = ((((getSectionIndex() * 31) + this.searchSection.hashCode()) * 31) + this.items.hashCode()) * 31;
            ViewMoreTile viewMoreTile = this.viewMoreTile;
            return ((hashCode + (viewMoreTile == null ? 0 : viewMoreTile.hashCode())) * 31) + Boolean.hashCode(this.scrollingEnabled);
        }

        /**
         * Scrollable exactly when items reports that it is not empty, so items must be non-null
         * whenever this is asked.
         */
        @Override
        public boolean isScrollable() {
            return this.items.isNotEmpty();
        }

        /**
         * The derived campaign is not printed, since it follows from searchSection, which is.
         */
        public String toString() {
            return "HorizontalList(sectionIndex=" + getSectionIndex() + ", searchSection=" + this.searchSection + ", items=" + this.items + ", viewMoreTile=" + this.viewMoreTile + ", scrollingEnabled=" + this.scrollingEnabled + ")";
        }
    }

    /**
     * A marker row that carries only a section index. Its type is 600, giving key 600, and it
     * never has a campaign or a display.
     */
    public static final class SectionHasMore extends SectionItem {
        public final int sectionIndex;
        /**
         * Always 1.0F, the same as the base default; the getSpanPercent override returns this
         * copy.
         */
        public final float spanPercent;

        public SectionHasMore(int sectionIndex) {
            super(600, null);
            this.sectionIndex = sectionIndex;
            this.spanPercent = 1.0f;
        }

        /**
         * Bit 1 keeps the current index; with mask 0 the index passed in is used.
         */
        public static /* synthetic */ SectionHasMore copy$default(SectionHasMore sectionHasMore, int sectionIndex, int mask, Object marker) {
            if ((mask & 1) != 0) {
                sectionIndex = sectionHasMore.getSectionIndex();
            }
            return sectionHasMore.copy(sectionIndex);
        }

        @Override
        public SearchSection.Display getDisplay() {
            return null;
        }

        @Override
        public String getSectionCampaign() {
            return null;
        }

        @Override
        public int getSectionIndex() {
            return this.sectionIndex;
        }

        @Override
        public float getSpanPercent() {
            return this.spanPercent;
        }

        public final SectionHasMore copy(int sectionIndex) {
            return new SectionHasMore(sectionIndex);
        }

        /**
         * Equality and hash rest on sectionIndex alone, so two markers for the same section are
         * interchangeable.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof SectionHasMore) && getSectionIndex() == ((SectionHasMore) other).getSectionIndex();
        }

        public int hashCode() {
            return Integer.hashCode(getSectionIndex());
        }

        public String toString() {
            return "SectionHasMore(sectionIndex=" + getSectionIndex() + ")";
        }
    }

    /**
     * A header row for a section. Its type is 300, giving key 300, and it can hold another
     * SectionItem in seeAll, whose equality and hash feed into its own.
     */
    public static final class SectionTitle extends SectionItem {
        public final int sectionIndex;
        public final String sectionTitle;
        public final String sectionSubtitle;
        public final boolean addTopPadding;
        /**
         * Also the answer that isScrollable gives for this row.
         */
        public final boolean isVisible;
        public final String sectionCampaign;
        /**
         * Nullable. Through equals and hashCode, two titles are equal only if their seeAll rows
         * are also equal.
         */
        public final SectionItem seeAll;

        public SectionTitle(int sectionIndex, String sectionTitle, String sectionSubtitle, boolean addTopPadding, boolean isVisible, String sectionCampaign, SectionItem seeAll) {
            super(300, null);
            this.sectionIndex = sectionIndex;
            this.sectionTitle = sectionTitle;
            this.sectionSubtitle = sectionSubtitle;
            this.addTopPadding = addTopPadding;
            this.isVisible = isVisible;
            this.sectionCampaign = sectionCampaign;
            this.seeAll = seeAll;
        }

        public /* synthetic */ SectionTitle(int sectionIndex, String sectionTitle, String sectionSubtitle, boolean addTopPadding, boolean isVisible, String sectionCampaign, SectionItem seeAll, int mask, DefaultConstructorMarker marker) {
            // Bit 64 of mask marks seeAll as omitted, and it then becomes null. The other bits do
            // not change any argument here.
            this(sectionIndex, sectionTitle, sectionSubtitle, addTopPadding, isVisible, sectionCampaign, (mask & 64) != 0 ? null : seeAll);
        }

        /**
         * Bits 1 to 64 keep, in order, sectionIndex, sectionTitle, sectionSubtitle, addTopPadding,
         * isVisible, sectionCampaign and seeAll. Example: mask 96 (32 + 64) keeps the campaign and
         * seeAll and takes the other five from the arguments.
         */
        public static /* synthetic */ SectionTitle copy$default(SectionTitle source, int sectionIndex, String sectionTitle, String sectionSubtitle, boolean addTopPadding, boolean isVisible, String sectionCampaign, SectionItem seeAll, int mask, Object marker) {
            if ((mask & 1) != 0) {
                sectionIndex = source.getSectionIndex();
            }
            if ((mask & 2) != 0) {
                sectionTitle = source.sectionTitle;
            }
            if ((mask & 4) != 0) {
                sectionSubtitle = source.sectionSubtitle;
            }
            if ((mask & 8) != 0) {
                addTopPadding = source.addTopPadding;
            }
            if ((mask & 16) != 0) {
                isVisible = source.isVisible;
            }
            if ((mask & 32) != 0) {
                sectionCampaign = source.sectionCampaign;
            }
            if ((mask & 64) != 0) {
                seeAll = source.seeAll;
            }
            return source.copy(sectionIndex, sectionTitle, sectionSubtitle, addTopPadding, isVisible, sectionCampaign, seeAll);
        }

        @Override
        public SearchSection.Display getDisplay() {
            return null;
        }

        @Override
        public String getSectionCampaign() {
            return this.sectionCampaign;
        }

        @Override
        public int getSectionIndex() {
            return this.sectionIndex;
        }

        public final SectionTitle copy(int sectionIndex, String sectionTitle, String sectionSubtitle, boolean addTopPadding, boolean isVisible, String sectionCampaign, SectionItem seeAll) {
            return new SectionTitle(sectionIndex, sectionTitle, sectionSubtitle, addTopPadding, isVisible, sectionCampaign, seeAll);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SectionTitle)) {
                return false;
            }
            SectionTitle sectionTitle = (SectionTitle) other;
            return getSectionIndex() == sectionTitle.getSectionIndex() && Intrinsics.areEqual(this.sectionTitle, sectionTitle.sectionTitle) && Intrinsics.areEqual(this.sectionSubtitle, sectionTitle.sectionSubtitle) && this.addTopPadding == sectionTitle.addTopPadding && this.isVisible == sectionTitle.isVisible && Intrinsics.areEqual(this.sectionCampaign, sectionTitle.sectionCampaign) && Intrinsics.areEqual(this.seeAll, sectionTitle.seeAll);
        }

        public final boolean getAddTopPadding() {
            return this.addTopPadding;
        }

        public final String getSectionSubtitle() {
            return this.sectionSubtitle;
        }

        public final String getSectionTitle() {
            return this.sectionTitle;
        }

        public final SectionItem getSeeAll() {
            return this.seeAll;
        }

        /**
         * Every field is handled null-safely, so a title whose strings and seeAll are all null
         * still hashes. seeAll contributes its own hashCode, computed by whatever subclass it is.
         */
        public int hashCode() {
            int hashCode = ((getSectionIndex() * 31) + (this.sectionTitle == null ? 0 : this.sectionTitle.hashCode())) * 31;
            String sectionSubtitle = this.sectionSubtitle;
            int hashCode2 = (((((hashCode + (sectionSubtitle == null ? 0 : sectionSubtitle.hashCode())) * 31) + Boolean.hashCode(this.addTopPadding)) * 31) + Boolean.hashCode(this.isVisible)) * 31;
            String sectionCampaign = this.sectionCampaign;
            int hashCode3 = (hashCode2 + (sectionCampaign == null ? 0 : sectionCampaign.hashCode())) * 31;
            SectionItem sectionItem = this.seeAll;
            return hashCode3 + (sectionItem != null ? sectionItem.hashCode() : 0);
        }

        /**
         * Tied to isVisible, so a hidden-looking title also reports that it cannot scroll.
         */
        @Override
        public boolean isScrollable() {
            return this.isVisible;
        }

        public String toString() {
            return "SectionTitle(sectionIndex=" + getSectionIndex() + ", sectionTitle=" + this.sectionTitle + ", sectionSubtitle=" + this.sectionSubtitle + ", addTopPadding=" + this.addTopPadding + ", isVisible=" + this.isVisible + ", sectionCampaign=" + this.sectionCampaign + ", seeAll=" + this.seeAll + ")";
        }
    }

    /**
     * A row for a see-all entry that keeps the entity type and query. Its type is 500, giving key
     * 500, with no display.
     */
    public static final class SeeAll extends SectionItem {
        public final int sectionIndex;
        public final String entityType;
        public final SearchQuery query;
        public final String sectionCampaign;

        public SeeAll(int sectionIndex, String entityType, SearchQuery query, String sectionCampaign) {
            super(500, null);
            this.sectionIndex = sectionIndex;
            this.entityType = entityType;
            this.query = query;
            this.sectionCampaign = sectionCampaign;
        }

        /**
         * Bits 1, 2, 4 and 8 keep sectionIndex, entityType, query and sectionCampaign from the
         * source. Example: mask 6 keeps entityType and query and takes the index and campaign from
         * the arguments.
         */
        public static /* synthetic */ SeeAll copy$default(SeeAll seeAll, int sectionIndex, String entityType, SearchQuery query, String sectionCampaign, int mask, Object marker) {
            if ((mask & 1) != 0) {
                sectionIndex = seeAll.getSectionIndex();
            }
            if ((mask & 2) != 0) {
                entityType = seeAll.entityType;
            }
            if ((mask & 4) != 0) {
                query = seeAll.query;
            }
            if ((mask & 8) != 0) {
                sectionCampaign = seeAll.sectionCampaign;
            }
            return seeAll.copy(sectionIndex, entityType, query, sectionCampaign);
        }

        @Override
        public SearchSection.Display getDisplay() {
            return null;
        }

        @Override
        public String getSectionCampaign() {
            return this.sectionCampaign;
        }

        @Override
        public int getSectionIndex() {
            return this.sectionIndex;
        }

        public final SeeAll copy(int sectionIndex, String entityType, SearchQuery query, String sectionCampaign) {
            return new SeeAll(sectionIndex, entityType, query, sectionCampaign);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SeeAll)) {
                return false;
            }
            SeeAll seeAll = (SeeAll) other;
            // All four fields take part, so two see-all rows with the same query but different
            // campaigns are not equal.
            return getSectionIndex() == seeAll.getSectionIndex() && Intrinsics.areEqual(this.entityType, seeAll.entityType) && Intrinsics.areEqual(this.query, seeAll.query) && Intrinsics.areEqual(this.sectionCampaign, seeAll.sectionCampaign);
        }

        public final String getEntityType() {
            return this.entityType;
        }

        public final SearchQuery getQuery() {
            return this.query;
        }

        /**
         * entityType and query must be non-null here, even though equals accepts nulls; only the
         * campaign is null-checked.
         */
        public int hashCode() {
            int hashCode = ((((getSectionIndex() * 31) + this.entityType.hashCode()) * 31) + this.query.hashCode()) * 31;
            String sectionCampaign = this.sectionCampaign;
            return hashCode + (sectionCampaign == null ? 0 : sectionCampaign.hashCode());
        }

        public String toString() {
            return "SeeAll(sectionIndex=" + getSectionIndex() + ", entityType=" + this.entityType + ", query=" + this.query + ", sectionCampaign=" + this.sectionCampaign + ")";
        }
    }

    /**
     * A row holding sponsor tile data. Its type is 800, giving key 800, and it has no campaign or
     * display.
     */
    public static final class Sponsor extends SectionItem {
        public final int sectionIndex;
        public final Tile.Sponsor sponsorData;

        public Sponsor(int sectionIndex, Tile.Sponsor sponsorData) {
            super(800, null);
            this.sectionIndex = sectionIndex;
            this.sponsorData = sponsorData;
        }

        /**
         * Bit 1 keeps sectionIndex and bit 2 keeps sponsorData; mask 3 returns an equal copy of
         * the source.
         */
        public static /* synthetic */ Sponsor copy$default(Sponsor sponsor, int sectionIndex, Tile.Sponsor sponsorData, int mask, Object marker) {
            if ((mask & 1) != 0) {
                sectionIndex = sponsor.getSectionIndex();
            }
            if ((mask & 2) != 0) {
                sponsorData = sponsor.sponsorData;
            }
            return sponsor.copy(sectionIndex, sponsorData);
        }

        @Override
        public SearchSection.Display getDisplay() {
            return null;
        }

        @Override
        public String getSectionCampaign() {
            return null;
        }

        @Override
        public int getSectionIndex() {
            return this.sectionIndex;
        }

        public final Sponsor copy(int sectionIndex, Tile.Sponsor sponsorData) {
            return new Sponsor(sectionIndex, sponsorData);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Casts other twice after the instanceof check; both the index and sponsorData must
            // match.
            return (other instanceof Sponsor) && getSectionIndex() == ((Sponsor) other).getSectionIndex() && Intrinsics.areEqual(this.sponsorData, ((Sponsor) other).sponsorData);
        }

        public final Tile.Sponsor getSponsorData() {
            return this.sponsorData;
        }

        /**
         * sponsorData must be non-null for hashing, although equals tolerates null.
         */
        public int hashCode() {
            return (getSectionIndex() * 31) + this.sponsorData.hashCode();
        }

        public String toString() {
            return "Sponsor(sectionIndex=" + getSectionIndex() + ", sponsorData=" + this.sponsorData + ")";
        }
    }

    /**
     * A smaller heading inside a section. Its type 200 is the lowest here, so its key is 200.
     */
    public static final class SubsectionTitle extends SectionItem {
        public final int sectionIndex;
        public final String title;
        public final String sectionCampaign;

        public SubsectionTitle(int sectionIndex, String title, String sectionCampaign) {
            super(200, null);
            this.sectionIndex = sectionIndex;
            this.title = title;
            this.sectionCampaign = sectionCampaign;
        }

        /**
         * Bits 1, 2 and 4 keep sectionIndex, title and sectionCampaign; mask 7 returns an equal
         * copy.
         */
        public static /* synthetic */ SubsectionTitle copy$default(SubsectionTitle subsectionTitle, int sectionIndex, String title, String sectionCampaign, int mask, Object marker) {
            if ((mask & 1) != 0) {
                sectionIndex = subsectionTitle.getSectionIndex();
            }
            if ((mask & 2) != 0) {
                title = subsectionTitle.title;
            }
            if ((mask & 4) != 0) {
                sectionCampaign = subsectionTitle.sectionCampaign;
            }
            return subsectionTitle.copy(sectionIndex, title, sectionCampaign);
        }

        @Override
        public SearchSection.Display getDisplay() {
            return null;
        }

        @Override
        public String getSectionCampaign() {
            return this.sectionCampaign;
        }

        @Override
        public int getSectionIndex() {
            return this.sectionIndex;
        }

        public final SubsectionTitle copy(int sectionIndex, String title, String sectionCampaign) {
            return new SubsectionTitle(sectionIndex, title, sectionCampaign);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SubsectionTitle)) {
                return false;
            }
            SubsectionTitle subsectionTitle = (SubsectionTitle) other;
            return getSectionIndex() == subsectionTitle.getSectionIndex() && Intrinsics.areEqual(this.title, subsectionTitle.title) && Intrinsics.areEqual(this.sectionCampaign, subsectionTitle.sectionCampaign);
        }

        public final String getTitle() {
            return this.title;
        }

        /**
         * title must be non-null here, while the campaign may be null.
         */
        public int hashCode() {
            int hashCode = ((getSectionIndex() * 31) + this.title.hashCode()) * 31;
            String sectionCampaign = this.sectionCampaign;
            return hashCode + (sectionCampaign == null ? 0 : sectionCampaign.hashCode());
        }

        public String toString() {
            return "SubsectionTitle(sectionIndex=" + getSectionIndex() + ", title=" + this.title + ", sectionCampaign=" + this.sectionCampaign + ")";
        }
    }

    /**
     * A row for a single tile. Type 2500 means its key carries a display offset from 1 to 6, and
     * the row counts as hidden while tile is null.
     */
    public static final class TileItem extends SectionItem {
        public final int sectionIndex;
        public final Tile tile;
        /**
         * Shadows the base field; the getSpanPercent override returns this value, so hasNoSpan and
         * hasFullSpan see it.
         */
        public final float spanPercent;
        public final SearchSection.Display display;
        public final String sectionCampaign;

        public TileItem(int sectionIndex, Tile tile, float spanPercent, SearchSection.Display display, String sectionCampaign) {
            super(2500, null);
            this.sectionIndex = sectionIndex;
            this.tile = tile;
            this.spanPercent = spanPercent;
            this.display = display;
            this.sectionCampaign = sectionCampaign;
        }

        /**
         * Bits 1 to 16 keep sectionIndex, tile, spanPercent, display and sectionCampaign. Fields
         * that have getters are read through them, which return the same stored values.
         */
        public static /* synthetic */ TileItem copy$default(TileItem tileItem, int sectionIndex, Tile tile, float spanPercent, SearchSection.Display display, String sectionCampaign, int mask, Object marker) {
            if ((mask & 1) != 0) {
                sectionIndex = tileItem.getSectionIndex();
            }
            if ((mask & 2) != 0) {
                tile = tileItem.tile;
            }
            if ((mask & 4) != 0) {
                spanPercent = tileItem.getSpanPercent();
            }
            if ((mask & 8) != 0) {
                display = tileItem.getDisplay();
            }
            if ((mask & 16) != 0) {
                sectionCampaign = tileItem.getSectionCampaign();
            }
            return tileItem.copy(sectionIndex, tile, spanPercent, display, sectionCampaign);
        }

        @Override
        public SearchSection.Display getDisplay() {
            return this.display;
        }

        @Override
        public String getSectionCampaign() {
            return this.sectionCampaign;
        }

        @Override
        public int getSectionIndex() {
            return this.sectionIndex;
        }

        @Override
        public float getSpanPercent() {
            return this.spanPercent;
        }

        public final TileItem copy(int sectionIndex, Tile tile, float spanPercent, SearchSection.Display display, String sectionCampaign) {
            return new TileItem(sectionIndex, tile, spanPercent, display, sectionCampaign);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TileItem)) {
                return false;
            }
            TileItem tileItem = (TileItem) other;
            // Float.compare treats 0.0F and -0.0F as different and NaN as equal to itself, unlike
            // the == comparison in hasNoSpan. display is compared by identity, which suffices for
            // enum constants.
            return getSectionIndex() == tileItem.getSectionIndex() && Intrinsics.areEqual(this.tile, tileItem.tile) && Float.compare(getSpanPercent(), tileItem.getSpanPercent()) == 0 && getDisplay() == tileItem.getDisplay() && Intrinsics.areEqual(getSectionCampaign(), tileItem.getSectionCampaign());
        }

        public final Tile getTile() {
            return this.tile;
        }

        /**
         * Dereferences getDisplay(), so hashing needs a non-null display even though the sort key
         * accepts null; tile and campaign may be null. floatToIntBits keeps the hash consistent
         * with the Float.compare used in equals.
         */
        public int hashCode() {
            int hashCode = ((((getSectionIndex() * 31) + (this.tile == null ? 0 : this.tile.hashCode())) * 31) + Float.floatToIntBits(getSpanPercent())) * 31;
            return ((hashCode + getDisplay().hashCode()) * 31) + (getSectionCampaign() == null ? 0 : getSectionCampaign().hashCode());
        }

        /**
         * Hidden exactly while tile is null; the base hidden field is not consulted.
         */
        @Override
        public boolean isHidden() {
            return this.tile == null;
        }

        public String toString() {
            return "TileItem(sectionIndex=" + getSectionIndex() + ", tile=" + this.tile + ", spanPercent=" + getSpanPercent() + ", display=" + getDisplay() + ", sectionCampaign=" + getSectionCampaign() + ")";
        }
    }

    /**
     * A row for a user. Type 2400 with a fixed VERTICAL display always gives key 2401, whatever
     * the other fields hold.
     */
    public static final class UserItem extends SectionItem {
        public final int sectionIndex;
        public final User user;
        public final float spanPercent;
        public final String sectionCampaign;

        public UserItem(int sectionIndex, User user, float spanPercent, String sectionCampaign) {
            super(2400, null);
            this.sectionIndex = sectionIndex;
            this.user = user;
            this.spanPercent = spanPercent;
            this.sectionCampaign = sectionCampaign;
        }

        /**
         * Bits 1, 2, 4 and 8 keep sectionIndex, user, spanPercent and sectionCampaign; there is no
         * display argument to keep.
         */
        public static /* synthetic */ UserItem copy$default(UserItem userItem, int sectionIndex, User user, float spanPercent, String sectionCampaign, int mask, Object marker) {
            if ((mask & 1) != 0) {
                sectionIndex = userItem.getSectionIndex();
            }
            if ((mask & 2) != 0) {
                user = userItem.user;
            }
            if ((mask & 4) != 0) {
                spanPercent = userItem.getSpanPercent();
            }
            if ((mask & 8) != 0) {
                sectionCampaign = userItem.getSectionCampaign();
            }
            return userItem.copy(sectionIndex, user, spanPercent, sectionCampaign);
        }

        /**
         * A constant, so it is neither stored nor compared in equals.
         */
        @Override
        public SearchSection.Display getDisplay() {
            return SearchSection.Display.VERTICAL;
        }

        @Override
        public String getSectionCampaign() {
            return this.sectionCampaign;
        }

        @Override
        public int getSectionIndex() {
            return this.sectionIndex;
        }

        @Override
        public float getSpanPercent() {
            return this.spanPercent;
        }

        public final UserItem copy(int sectionIndex, User user, float spanPercent, String sectionCampaign) {
            return new UserItem(sectionIndex, user, spanPercent, sectionCampaign);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof UserItem)) {
                return false;
            }
            UserItem userItem = (UserItem) other;
            return getSectionIndex() == userItem.getSectionIndex() && Intrinsics.areEqual(this.user, userItem.user) && Float.compare(getSpanPercent(), userItem.getSpanPercent()) == 0 && Intrinsics.areEqual(getSectionCampaign(), userItem.getSectionCampaign());
        }

        public final User getUser() {
            return this.user;
        }

        /**
         * user and campaign may be null; the span goes in through floatToIntBits to match
         * Float.compare in equals.
         */
        public int hashCode() {
            int hashCode = ((((getSectionIndex() * 31) + (this.user == null ? 0 : this.user.hashCode())) * 31) + Float.floatToIntBits(getSpanPercent())) * 31;
            return hashCode + (getSectionCampaign() == null ? 0 : getSectionCampaign().hashCode());
        }

        /**
         * Hidden exactly while user is null.
         */
        @Override
        public boolean isHidden() {
            return this.user == null;
        }

        public String toString() {
            return "UserItem(sectionIndex=" + getSectionIndex() + ", user=" + this.user + ", spanPercent=" + getSpanPercent() + ", sectionCampaign=" + getSectionCampaign() + ")";
        }
    }

    /**
     * A row for a venue, with an optional list of related events and a distance string. Its type
     * is 2200, so its key carries a display offset.
     */
    public static final class VenueItem extends SectionItem {
        public final int sectionIndex;
        public final VenueStub venue;
        public final float spanPercent;
        public final SearchSection.Display display;
        public final String sectionCampaign;
        /**
         * A raw List; equals compares it with the list's own equals, so element order and contents
         * both count.
         */
        public final List relatedEvents;
        public final String distanceTo;

        public VenueItem(int sectionIndex, VenueStub venue, float spanPercent, SearchSection.Display display, String sectionCampaign, List relatedEvents, String distanceTo) {
            super(2200, null);
            this.sectionIndex = sectionIndex;
            this.venue = venue;
            this.spanPercent = spanPercent;
            this.display = display;
            this.sectionCampaign = sectionCampaign;
            this.relatedEvents = relatedEvents;
            this.distanceTo = distanceTo;
        }

        public /* synthetic */ VenueItem(int sectionIndex, VenueStub venue, float spanPercent, SearchSection.Display display, String sectionCampaign, List relatedEvents, String distanceTo, int mask, DefaultConstructorMarker marker) {
            // Bits 32 and 64 of mask mark relatedEvents and distanceTo as omitted, and both then
            // become null.
            this(sectionIndex, venue, spanPercent, display, sectionCampaign, (mask & 32) != 0 ? null : relatedEvents, (mask & 64) != 0 ? null : distanceTo);
        }

        /**
         * Bits 1 to 64 keep, in order, sectionIndex, venue, spanPercent, display, sectionCampaign,
         * relatedEvents and distanceTo. Example: mask 96 keeps the event list and the distance.
         */
        public static /* synthetic */ VenueItem copy$default(VenueItem venueItem, int sectionIndex, VenueStub venue, float spanPercent, SearchSection.Display display, String sectionCampaign, List relatedEvents, String distanceTo, int mask, Object marker) {
            if ((mask & 1) != 0) {
                sectionIndex = venueItem.getSectionIndex();
            }
            if ((mask & 2) != 0) {
                venue = venueItem.venue;
            }
            if ((mask & 4) != 0) {
                spanPercent = venueItem.getSpanPercent();
            }
            if ((mask & 8) != 0) {
                display = venueItem.getDisplay();
            }
            if ((mask & 16) != 0) {
                sectionCampaign = venueItem.getSectionCampaign();
            }
            if ((mask & 32) != 0) {
                relatedEvents = venueItem.relatedEvents;
            }
            if ((mask & 64) != 0) {
                distanceTo = venueItem.distanceTo;
            }
            return venueItem.copy(sectionIndex, venue, spanPercent, display, sectionCampaign, relatedEvents, distanceTo);
        }

        @Override
        public SearchSection.Display getDisplay() {
            return this.display;
        }

        @Override
        public String getSectionCampaign() {
            return this.sectionCampaign;
        }

        @Override
        public int getSectionIndex() {
            return this.sectionIndex;
        }

        @Override
        public float getSpanPercent() {
            return this.spanPercent;
        }

        public final VenueItem copy(int sectionIndex, VenueStub venue, float spanPercent, SearchSection.Display display, String sectionCampaign, List relatedEvents, String distanceTo) {
            return new VenueItem(sectionIndex, venue, spanPercent, display, sectionCampaign, relatedEvents, distanceTo);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof VenueItem)) {
                return false;
            }
            VenueItem venueItem = (VenueItem) other;
            return getSectionIndex() == venueItem.getSectionIndex() && Intrinsics.areEqual(this.venue, venueItem.venue) && Float.compare(getSpanPercent(), venueItem.getSpanPercent()) == 0 && getDisplay() == venueItem.getDisplay() && Intrinsics.areEqual(getSectionCampaign(), venueItem.getSectionCampaign()) && Intrinsics.areEqual(this.relatedEvents, venueItem.relatedEvents) && Intrinsics.areEqual(this.distanceTo, venueItem.distanceTo);
        }

        public final String getDistanceTo() {
            return this.distanceTo;
        }

        public final List getRelatedEvents() {
            return this.relatedEvents;
        }

        public final VenueStub getVenue() {
            return this.venue;
        }

        /**
         * Needs a non-null display, since getDisplay().hashCode() is called directly. venue,
         * campaign, relatedEvents and distanceTo may each be null.
         */
        public int hashCode() {
            int hashCode = ((((getSectionIndex() * 31) + (this.venue == null ? 0 : this.venue.hashCode())) * 31) + Float.floatToIntBits(getSpanPercent())) * 31;
            int hashCode2 = (((hashCode + getDisplay().hashCode()) * 31) + (getSectionCampaign() == null ? 0 : getSectionCampaign().hashCode())) * 31;
            List relatedEvents = this.relatedEvents;
            int hashCode3 = (hashCode2 + (relatedEvents == null ? 0 : relatedEvents.hashCode())) * 31;
            String distanceTo = this.distanceTo;
            return hashCode3 + (distanceTo != null ? distanceTo.hashCode() : 0);
        }

        /**
         * Hidden exactly while venue is null.
         */
        @Override
        public boolean isHidden() {
            return this.venue == null;
        }

        public String toString() {
            return "VenueItem(sectionIndex=" + getSectionIndex() + ", venue=" + this.venue + ", spanPercent=" + getSpanPercent() + ", display=" + getDisplay() + ", sectionCampaign=" + getSectionCampaign() + ", relatedEvents=" + this.relatedEvents + ", distanceTo=" + this.distanceTo + ")";
        }
    }

    /**
     * A row for a view-more tile, with a compact flag. Its type is 700, giving key 700, with no
     * display.
     */
    public static final class ViewMore extends SectionItem {
        public final int sectionIndex;
        public final ViewMoreTile viewMoreTile;
        public final String sectionCampaign;
        public final boolean compact;

        public ViewMore(int sectionIndex, ViewMoreTile viewMoreTile, String sectionCampaign, boolean compact) {
            super(700, null);
            this.sectionIndex = sectionIndex;
            this.viewMoreTile = viewMoreTile;
            this.sectionCampaign = sectionCampaign;
            this.compact = compact;
        }

        /**
         * Bits 1, 2, 4 and 8 keep sectionIndex, viewMoreTile, sectionCampaign and compact.
         */
        public static /* synthetic */ ViewMore copy$default(ViewMore viewMore, int sectionIndex, ViewMoreTile viewMoreTile, String sectionCampaign, boolean compact, int mask, Object marker) {
            if ((mask & 1) != 0) {
                sectionIndex = viewMore.getSectionIndex();
            }
            if ((mask & 2) != 0) {
                viewMoreTile = viewMore.viewMoreTile;
            }
            if ((mask & 4) != 0) {
                sectionCampaign = viewMore.getSectionCampaign();
            }
            if ((mask & 8) != 0) {
                compact = viewMore.compact;
            }
            return viewMore.copy(sectionIndex, viewMoreTile, sectionCampaign, compact);
        }

        @Override
        public SearchSection.Display getDisplay() {
            return null;
        }

        @Override
        public String getSectionCampaign() {
            return this.sectionCampaign;
        }

        @Override
        public int getSectionIndex() {
            return this.sectionIndex;
        }

        public final ViewMore copy(int sectionIndex, ViewMoreTile viewMoreTile, String sectionCampaign, boolean compact) {
            return new ViewMore(sectionIndex, viewMoreTile, sectionCampaign, compact);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ViewMore)) {
                return false;
            }
            ViewMore viewMore = (ViewMore) other;
            return getSectionIndex() == viewMore.getSectionIndex() && Intrinsics.areEqual(this.viewMoreTile, viewMore.viewMoreTile) && Intrinsics.areEqual(getSectionCampaign(), viewMore.getSectionCampaign()) && this.compact == viewMore.compact;
        }

        public final boolean getCompact() {
            return this.compact;
        }

        public final ViewMoreTile getViewMoreTile() {
            return this.viewMoreTile;
        }

        /**
         * viewMoreTile and the campaign may be null; compact goes in through Boolean.hashCode.
         */
        public int hashCode() {
            int hashCode = ((getSectionIndex() * 31) + (this.viewMoreTile == null ? 0 : this.viewMoreTile.hashCode())) * 31;
            return ((hashCode + (getSectionCampaign() != null ? getSectionCampaign().hashCode() : 0)) * 31) + Boolean.hashCode(this.compact);
        }

        public String toString() {
            return "ViewMore(sectionIndex=" + getSectionIndex() + ", viewMoreTile=" + this.viewMoreTile + ", sectionCampaign=" + getSectionCampaign() + ", compact=" + this.compact + ")";
        }
    }

    /**
     * A row for an event with an optional subscription channel. Its type is 2100, so its key
     * carries a display offset.
     */
    public static final class EventItem extends SectionItem {
        public final int sectionIndex;
        public final EventStub event;
        public final SubscriptionChannel channel;
        public final float spanPercent;
        public final SearchSection.Display display;
        public final String sectionCampaign;

        public EventItem(int sectionIndex, EventStub event, SubscriptionChannel channel, float spanPercent, SearchSection.Display display, String sectionCampaign) {
            super(2100, null);
            this.sectionIndex = sectionIndex;
            this.event = event;
            this.channel = channel;
            this.spanPercent = spanPercent;
            this.display = display;
            this.sectionCampaign = sectionCampaign;
        }

        /**
         * Bits 1 to 32 keep sectionIndex, event, channel, spanPercent, display and
         * sectionCampaign.
         */
        public static /* synthetic */ EventItem copy$default(EventItem eventItem, int sectionIndex, EventStub event, SubscriptionChannel channel, float spanPercent, SearchSection.Display display, String sectionCampaign, int mask, Object marker) {
            if ((mask & 1) != 0) {
                sectionIndex = eventItem.getSectionIndex();
            }
            if ((mask & 2) != 0) {
                event = eventItem.event;
            }
            if ((mask & 4) != 0) {
                channel = eventItem.channel;
            }
            if ((mask & 8) != 0) {
                spanPercent = eventItem.getSpanPercent();
            }
            if ((mask & 16) != 0) {
                display = eventItem.getDisplay();
            }
            if ((mask & 32) != 0) {
                sectionCampaign = eventItem.getSectionCampaign();
            }
            return eventItem.copy(sectionIndex, event, channel, spanPercent, display, sectionCampaign);
        }

        @Override
        public SearchSection.Display getDisplay() {
            return this.display;
        }

        @Override
        public String getSectionCampaign() {
            return this.sectionCampaign;
        }

        @Override
        public int getSectionIndex() {
            return this.sectionIndex;
        }

        @Override
        public float getSpanPercent() {
            return this.spanPercent;
        }

        public final EventItem copy(int sectionIndex, EventStub event, SubscriptionChannel channel, float spanPercent, SearchSection.Display display, String sectionCampaign) {
            return new EventItem(sectionIndex, event, channel, spanPercent, display, sectionCampaign);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof EventItem)) {
                return false;
            }
            EventItem eventItem = (EventItem) other;
            return getSectionIndex() == eventItem.getSectionIndex() && Intrinsics.areEqual(this.event, eventItem.event) && Intrinsics.areEqual(this.channel, eventItem.channel) && Float.compare(getSpanPercent(), eventItem.getSpanPercent()) == 0 && getDisplay() == eventItem.getDisplay() && Intrinsics.areEqual(getSectionCampaign(), eventItem.getSectionCampaign());
        }

        public final SubscriptionChannel getChannel() {
            return this.channel;
        }

        public final EventStub getEvent() {
            return this.event;
        }

        /**
         * event, channel and campaign may be null, but display must not be, because
         * getDisplay().hashCode() is called directly.
         */
        public int hashCode() {
            int hashCode = ((((getSectionIndex() * 31) + (this.event == null ? 0 : this.event.hashCode())) * 31) + (this.channel != null ? this.channel.hashCode() : 0)) * 31;
            return ((((hashCode + Float.floatToIntBits(getSpanPercent())) * 31) + getDisplay().hashCode()) * 31) + (getSectionCampaign() == null ? 0 : getSectionCampaign().hashCode());
        }

        /**
         * Hidden exactly while event is null.
         */
        @Override
        public boolean isHidden() {
            return this.event == null;
        }

        public String toString() {
            return "EventItem(sectionIndex=" + getSectionIndex() + ", event=" + this.event + ", channel=" + this.channel + ", spanPercent=" + getSpanPercent() + ", display=" + getDisplay() + ", sectionCampaign=" + getSectionCampaign() + ")";
        }
    }

    /**
     * A row for an artist. Type 2000 is the lowest value that still gets a display offset, so its
     * keys run from 2001 to 2006.
     */
    public static final class ArtistItem extends SectionItem {
        public final int sectionIndex;
        public final ArtistStub artist;
        public final float spanPercent;
        public final SearchSection.Display display;
        public final String sectionCampaign;

        public ArtistItem(int sectionIndex, ArtistStub artist, float spanPercent, SearchSection.Display display, String sectionCampaign) {
            super(2000, null);
            this.sectionIndex = sectionIndex;
            this.artist = artist;
            this.spanPercent = spanPercent;
            this.display = display;
            this.sectionCampaign = sectionCampaign;
        }

        /**
         * Bits 1 to 16 keep sectionIndex, artist, spanPercent, display and sectionCampaign.
         */
        public static /* synthetic */ ArtistItem copy$default(ArtistItem artistItem, int sectionIndex, ArtistStub artist, float spanPercent, SearchSection.Display display, String sectionCampaign, int mask, Object marker) {
            if ((mask & 1) != 0) {
                sectionIndex = artistItem.getSectionIndex();
            }
            if ((mask & 2) != 0) {
                artist = artistItem.artist;
            }
            if ((mask & 4) != 0) {
                spanPercent = artistItem.getSpanPercent();
            }
            if ((mask & 8) != 0) {
                display = artistItem.getDisplay();
            }
            if ((mask & 16) != 0) {
                sectionCampaign = artistItem.getSectionCampaign();
            }
            return artistItem.copy(sectionIndex, artist, spanPercent, display, sectionCampaign);
        }

        @Override
        public SearchSection.Display getDisplay() {
            return this.display;
        }

        @Override
        public String getSectionCampaign() {
            return this.sectionCampaign;
        }

        @Override
        public int getSectionIndex() {
            return this.sectionIndex;
        }

        @Override
        public float getSpanPercent() {
            return this.spanPercent;
        }

        public final ArtistItem copy(int sectionIndex, ArtistStub artist, float spanPercent, SearchSection.Display display, String sectionCampaign) {
            return new ArtistItem(sectionIndex, artist, spanPercent, display, sectionCampaign);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ArtistItem)) {
                return false;
            }
            ArtistItem artistItem = (ArtistItem) other;
            return getSectionIndex() == artistItem.getSectionIndex() && Intrinsics.areEqual(this.artist, artistItem.artist) && Float.compare(getSpanPercent(), artistItem.getSpanPercent()) == 0 && getDisplay() == artistItem.getDisplay() && Intrinsics.areEqual(getSectionCampaign(), artistItem.getSectionCampaign());
        }

        public final ArtistStub getArtist() {
            return this.artist;
        }

        /**
         * artist and campaign may be null; display must be non-null for getDisplay().hashCode().
         */
        public int hashCode() {
            int hashCode = ((((getSectionIndex() * 31) + (this.artist == null ? 0 : this.artist.hashCode())) * 31) + Float.floatToIntBits(getSpanPercent())) * 31;
            return ((hashCode + getDisplay().hashCode()) * 31) + (getSectionCampaign() == null ? 0 : getSectionCampaign().hashCode());
        }

        /**
         * Hidden exactly while artist is null.
         */
        @Override
        public boolean isHidden() {
            return this.artist == null;
        }

        public String toString() {
            return "ArtistItem(sectionIndex=" + getSectionIndex() + ", artist=" + this.artist + ", spanPercent=" + getSpanPercent() + ", display=" + getDisplay() + ", sectionCampaign=" + getSectionCampaign() + ")";
        }
    }

    /**
     * A row for a festival, with a follower record that can be replaced after construction. Its
     * type is 2300, so its key carries a display offset.
     */
    public static final class FestivalItem extends SectionItem {
        public final int sectionIndex;
        public final FestivalStub festival;
        /**
         * The one non-final field among the row classes. setFollower replaces it in place, and
         * equals and hashCode both read it.
         */
        public FestivalFollower follower;
        public final float spanPercent;
        public final SearchSection.Display display;
        public final String sectionCampaign;

        public FestivalItem(int sectionIndex, FestivalStub festival, FestivalFollower follower, float spanPercent, SearchSection.Display display, String sectionCampaign) {
            super(2300, null);
            this.sectionIndex = sectionIndex;
            this.festival = festival;
            this.follower = follower;
            this.spanPercent = spanPercent;
            this.display = display;
            this.sectionCampaign = sectionCampaign;
        }

        /**
         * Bits 1 to 32 keep sectionIndex, festival, follower, spanPercent, display and
         * sectionCampaign.
         */
        public static /* synthetic */ FestivalItem copy$default(FestivalItem festivalItem, int sectionIndex, FestivalStub festival, FestivalFollower follower, float spanPercent, SearchSection.Display display, String sectionCampaign, int mask, Object marker) {
            if ((mask & 1) != 0) {
                sectionIndex = festivalItem.getSectionIndex();
            }
            if ((mask & 2) != 0) {
                festival = festivalItem.festival;
            }
            if ((mask & 4) != 0) {
                follower = festivalItem.follower;
            }
            if ((mask & 8) != 0) {
                spanPercent = festivalItem.getSpanPercent();
            }
            if ((mask & 16) != 0) {
                display = festivalItem.getDisplay();
            }
            if ((mask & 32) != 0) {
                sectionCampaign = festivalItem.getSectionCampaign();
            }
            return festivalItem.copy(sectionIndex, festival, follower, spanPercent, display, sectionCampaign);
        }

        @Override
        public SearchSection.Display getDisplay() {
            return this.display;
        }

        @Override
        public String getSectionCampaign() {
            return this.sectionCampaign;
        }

        @Override
        public int getSectionIndex() {
            return this.sectionIndex;
        }

        @Override
        public float getSpanPercent() {
            return this.spanPercent;
        }

        public final FestivalItem copy(int sectionIndex, FestivalStub festival, FestivalFollower follower, float spanPercent, SearchSection.Display display, String sectionCampaign) {
            return new FestivalItem(sectionIndex, festival, follower, spanPercent, display, sectionCampaign);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FestivalItem)) {
                return false;
            }
            FestivalItem festivalItem = (FestivalItem) other;
            // Includes follower, so two rows for the same festival differ once their followers
            // differ.
            return getSectionIndex() == festivalItem.getSectionIndex() && Intrinsics.areEqual(this.festival, festivalItem.festival) && Intrinsics.areEqual(this.follower, festivalItem.follower) && Float.compare(getSpanPercent(), festivalItem.getSpanPercent()) == 0 && getDisplay() == festivalItem.getDisplay() && Intrinsics.areEqual(getSectionCampaign(), festivalItem.getSectionCampaign());
        }

        public final FestivalStub getFestival() {
            return this.festival;
        }

        public final FestivalFollower getFollower() {
            return this.follower;
        }

        public int hashCode() {
            // festival and follower may be null, but display must be non-null for the hash.
            int hashCode = ((((getSectionIndex() * 31) + (this.festival == null ? 0 : this.festival.hashCode())) * 31) + (this.follower != null ? this.follower.hashCode() : 0)) * 31;
            return ((((hashCode + Float.floatToIntBits(getSpanPercent())) * 31) + getDisplay().hashCode()) * 31) + (getSectionCampaign() == null ? 0 : getSectionCampaign().hashCode());
        }

        /**
         * Hidden exactly while festival is null; follower plays no part.
         */
        @Override
        public boolean isHidden() {
            return this.festival == null;
        }

        /**
         * Changes the results of equals and hashCode without touching the cached sort key. An item
         * held in a hash-based set or map should be removed before this call and added back after
         * it.
         */
        public final void setFollower(FestivalFollower festivalFollower) {
            this.follower = festivalFollower;
        }

        public String toString() {
            return "FestivalItem(sectionIndex=" + getSectionIndex() + ", festival=" + this.festival + ", follower=" + this.follower + ", spanPercent=" + getSpanPercent() + ", display=" + getDisplay() + ", sectionCampaign=" + getSectionCampaign() + ")";
        }
    }

    /**
     * A row tied to a festival for a stay. It has no display of its own, yet type 2600 puts it in
     * the offset range.
     */
    public static final class AccommodationStay extends SectionItem {
        public final FestivalStub festival;
        public final int sectionIndex;
        public final String sectionCampaign;

        public AccommodationStay(FestivalStub festival, int sectionIndex, String sectionCampaign) {
            super(2600, null);
            this.festival = festival;
            this.sectionIndex = sectionIndex;
            this.sectionCampaign = sectionCampaign;
        }

        /**
         * The parameter order differs from the other rows: bit 1 keeps festival, bit 2 keeps
         * sectionIndex and bit 4 keeps sectionCampaign.
         */
        public static /* synthetic */ AccommodationStay copy$default(AccommodationStay accommodationStay, FestivalStub festival, int sectionIndex, String sectionCampaign, int mask, Object marker) {
            if ((mask & 1) != 0) {
                festival = accommodationStay.festival;
            }
            if ((mask & 2) != 0) {
                sectionIndex = accommodationStay.getSectionIndex();
            }
            if ((mask & 4) != 0) {
                sectionCampaign = accommodationStay.getSectionCampaign();
            }
            return accommodationStay.copy(festival, sectionIndex, sectionCampaign);
        }

        /**
         * Null, but since type 2600 is at least 2000, the key gets offset 1 and becomes 2601,
         * which displayForCode reads as VERTICAL.
         */
        @Override
        public SearchSection.Display getDisplay() {
            return null;
        }

        @Override
        public String getSectionCampaign() {
            return this.sectionCampaign;
        }

        @Override
        public int getSectionIndex() {
            return this.sectionIndex;
        }

        public final AccommodationStay copy(FestivalStub festival, int sectionIndex, String sectionCampaign) {
            return new AccommodationStay(festival, sectionIndex, sectionCampaign);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof AccommodationStay)) {
                return false;
            }
            AccommodationStay accommodationStay = (AccommodationStay) other;
            // Compares festival first, following its constructor order, then the index and
            // campaign.
            return Intrinsics.areEqual(this.festival, accommodationStay.festival) && getSectionIndex() == accommodationStay.getSectionIndex() && Intrinsics.areEqual(getSectionCampaign(), accommodationStay.getSectionCampaign());
        }

        public final FestivalStub getFestival() {
            return this.festival;
        }

        /**
         * festival must be non-null here, while the campaign may be null.
         */
        public int hashCode() {
            return (((this.festival.hashCode() * 31) + getSectionIndex()) * 31) + (getSectionCampaign() == null ? 0 : getSectionCampaign().hashCode());
        }

        public String toString() {
            return "AccommodationStay22(festival=" + this.festival + ", sectionIndex=" + getSectionIndex() + ", sectionCampaign=" + getSectionCampaign() + ")";
        }
    }
}
