/*
 * Flattens the section states reported by a SearchSectionManager into one list of SectionItem
 * rows, and hands each new list to itemsCallback. The presenter registers itself as the manager's
 * listener in refreshFromManager, which the init block calls. Every later onSectionState rebuilds
 * the whole list from buildSectionStates rather than patching the old one. setItemsFromSections
 * wraps the rows of each section in optional top and bottom sponsors, a view-more tile or a
 * trailing "has more" marker, then stores the list and may ask the manager for another page.
 * Horizontal sections become one carousel row under a header, vertical sections expand into single
 * rows that can be split by entity, day or month titles, and placeholder rows fill sections that
 * are still loading.
 */
package unnamed

import android.content.Context
import com.elvavik.R
import com.elvavik.library.core.model.DateRanged
import com.elvavik.library.core.model.HasMoreList
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchSection
import com.elvavik.library.core.screen.search.model.Tile
import com.elvavik.library.core.screen.search.model.ViewMoreTile
import com.elvavik.library.core.screen.search.model.asEntities
import com.elvavik.library.search.results.SearchSectionManager
import unnamed.SectionItem.ArtistItem
import unnamed.SectionItem.EventItem
import unnamed.SectionItem.FestivalItem
import unnamed.SectionItem.HorizontalList
import unnamed.SectionItem.SectionHasMore
import unnamed.SectionItem.SectionTitle
import unnamed.SectionItem.SeeAll
import unnamed.SectionItem.SubsectionTitle
import unnamed.SectionItem.TileItem
import unnamed.SectionItem.VenueItem
import unnamed.SectionItem.ViewMore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The items argument only seeds the list until the first rebuild; by default it is the preview
 * skeleton from getPreviewItems. With the default maxItems of 0, loadMoreIfNeeded never pages,
 * because no list size is below 0.
 */
class SearchResultsPresenter(
    private val context: Context,
    private var sectionManager: SearchSectionManager,
    private val showPlaceholders: Boolean,
    private val tbaText: String,
    private val maxItems: Int = 0,
    private val topSponsor: Tile.Sponsor? = null,
    private val bottomSponsor: Tile.Sponsor? = null,
    private val viewMoreTile: ViewMoreTile? = null,
    private val inlineSingleItem: Boolean = false,
    items: List<SectionItem> = getPreviewItems(),
    private val itemsCallback: ((List<SectionItem>) -> Unit),
) : SearchSectionManager.ResultListener {
    /**
     * formatDate sets the time zone of these shared formatters for each item, so each one keeps
     * the zone of the last item it formatted. The locale is read once, when the presenter is
     * built.
     */
    private val dayFormat = SimpleDateFormat("EEEE, MMM d", Locale.getDefault())
    private val monthFormat = SimpleDateFormat("MMMM", Locale.getDefault())

    fun getItems() = _items
    /**
     * Kotlin runs property initializers and init blocks in the order they are written, so this
     * must stay above the init block. refreshFromManager may call itemsCallback(getItems()) before
     * any rebuild has happened.
     */
    private var _items: List<SectionItem> = items.toMutableList()


    init {
        refreshFromManager()
    }

    /**
     * The reported state is ignored, and the full list is rebuilt from the manager's current
     * section states.
     */
    override fun onSectionState(sectionState: SectionState) {
        setItemsFromSections(sectionManager.buildSectionStates())
    }

    /**
     * Returns true exactly when the manager has at least one section state; both the normal branch
     * and the placeholder branch rebuild from it. With no sections, the callback receives the
     * current items unchanged (the preview list on first use) and the method returns false. A
     * single section with a null list counts as the placeholder case.
     */
    fun refreshFromManager(): Boolean {
        // Registering on every refresh keeps this presenter as the manager's listener, so later
        // section updates come back through onSectionState.
        sectionManager.setListener(this)
        val sectionStates = sectionManager.buildSectionStates()

        val showPlaceholder =
            sectionStates.size == 1 && sectionStates.firstOrNull()?.list == null
        return if (sectionStates.isNotEmpty() && !showPlaceholder) {
            setItemsFromSections(sectionStates)
            true
        } else {
            if (showPlaceholder) {
                setItemsFromSections(sectionStates)
                true
            } else {
                itemsCallback(getItems())
                false
            }
        }
    }

    /**
     * End matter is added only when at least one row was built. When no pages remain, the bottom
     * sponsor and the view-more tile follow. When pages remain, a trailing SectionHasMore with
     * index -1 is added unless the last section is vertical, still loading or has more items, and
     * is not capped at one page. In that case the list is published without the marker.
     */
    private fun setItemsFromSections(
        sections: List<SectionState>,
    ) {
        Log2.logWarning(TAG, "setItemsFromSectionManager", sections)
        val items = mutableListOf<SectionItem>()
        // topSponsor is a constructor val, so the null check smart-casts it. Sponsors with
        // isNotEmpty false add no row.
        if (topSponsor != null && topSponsor.isNotEmpty) {
            items.add(SectionItem.Sponsor(-1, topSponsor))
        }
        sections.forEach { section ->
            items.addAll(buildSectionItems(section, showPlaceholders))
        }
        //End matter
        if (items.isNotEmpty()) {
            val lastSection = sections.lastOrNull()

            if (!sectionManager.hasMorePages()) {
                if (bottomSponsor != null && bottomSponsor.isNotEmpty) {
                    items.add(SectionItem.Sponsor(-1, bottomSponsor))
                }
                if (viewMoreTile != null) {
                    items.add(
                        ViewMore(-1, viewMoreTile, null, false)
                    )
                }
            } else if ((lastSection == null || lastSection.list == null || lastSection.list.hasMore)
                && (lastSection == null || lastSection.section == null || lastSection.section.maxPages != 1)
            ) {
                // This is true whenever sections is non-empty. A null lastSection takes the else
                // path below.
                val startedLoading = lastSection != null
                // Only a horizontal last section gets the trailing marker here, since a carousel
                // row cannot show its own "has more" row inside the flat list.
                if (startedLoading && lastSection.section != null && isHorizontal(lastSection.section)) {
                    val pendingSection = sectionManager.pendingSection
                    if (pendingSection != null) {
                        buildSectionItems(pendingSection, showPlaceholders)
                    }
                    items.add(
                        SectionHasMore(-1)
                    )
                } else {
                    // No trailing marker is added. A vertical section whose list has hasMore
                    // already ends with its own SectionHasMore, added by buildVerticalSection. The
                    // early return repeats the publish and paging steps at the end of the method.
                    setItems(items)
                    loadMoreIfNeeded()
                    return
                }
            } else {
                val pendingSection = sectionManager.pendingSection
                if (pendingSection != null) {
                    buildSectionItems(pendingSection, showPlaceholders)
                }
                items.add(
                    SectionHasMore(-1)
                )
            }
        }
        // Every path that reaches here publishes the list first, so loadMoreIfNeeded counts the
        // rows just built.
        setItems(items)
        loadMoreIfNeeded()
    }

    private fun buildSectionItems(state: SectionState, showPlaceholder: Boolean): List<SectionItem> {
        // The when is written over every Display value, with no else branch, so a new display
        // value needs a branch here.
        return when (state.section.display) {
            SearchSection.Display.HORIZONTAL, SearchSection.Display.HORIZONTAL_CHIP -> {
                buildHorizontalSection(state)
            }

            SearchSection.Display.VERTICAL,
            SearchSection.Display.FEATURED,
            SearchSection.Display.GRID_CHIP,
            SearchSection.Display.GRID -> {
                buildVerticalSection(state, showPlaceholder)
            }
        }
    }

    private fun buildHorizontalSection(state: SectionState): List<SectionItem> {
        val items = mutableListOf<SectionItem>()
        val sectionHeader =
            createHeader(state)
        Log2.logWarning(
            TAG,
            "adding section",
            state.section.title,
            state.section.display
        )
        // This is false both for a null list and for a list that is loading and empty, so either
        // case shows placeholders.
        val hasData = state.list?.isLoadingAndEmpty == false
        val list =
            if (hasData) {
                HasMoreList.create(state.list!!.items, state.list.hasMore)
            } else {
                val placeholders = createPlaceholders(state.section, state.index)
                // createPlaceholders returns null for entity types it does not handle. The
                // carousel then has no items, so its header is dropped below.
                HasMoreList.create(placeholders ?: emptyList(), false)
            }
        val viewMore: ViewMoreTile? = state.section.generateViewMoreTile()
        // Example: inlineSingleItem is on, the section has no view-more tile, and it returns one
        // event. The header is followed by that event alone, full width and vertical, instead of a
        // one-card carousel.
        if (inlineSingleItem && viewMore == null && list.items.size == 1) {
            sectionHeader?.apply(items::add)
            items.add(list.items.first().copyWithDefaults())
        } else {
            // The last argument records whether the carousel holds real data rather than
            // placeholder cards.
            val section = HorizontalList(
                state.index,
                state.section,
                list,
                null,
                hasData,
            )

            // Placeholder cards count as results here, so a loading carousel still shows its
            // header.
            val hasResults = section.items.items.isNotEmpty()
            // A view-more tile from the section wins. Otherwise a SeeAll is offered only when the
            // list has more items and the section's query targets a single entity; it is built
            // from that query's first entity. In every other case the header gets no link.
            val seeAll = when {
                hasResults && viewMore != null -> {
                    ViewMore(
                        section.sectionIndex,
                        viewMore,
                        section.searchSection.campaignName,
                        section.searchSection.display.isCompact()
                    )
                }

                hasResults && section.items.hasMore -> {
                    val singleEntity = section.searchSection.query?.isSingleEntity == true
                    if (singleEntity) {
                        val entity =
                            section.searchSection.query?.entities?.let {
                                it.firstOrNull()
                            }
                        entity?.let {
                            SeeAll(
                                section.sectionIndex,
                                it.type,
                                section.searchSection.query!!,
                                section.searchSection.campaignName,
                            )
                        }
                    } else null
                }

                else -> null
            }
            // The header is only shown when the section has results
            if (hasResults) {
                // createHeader always leaves the last slot null. The copy keeps every other field
                // and puts the chosen link into that slot.
                val header = sectionHeader?.let { it.copy(it.sectionIndex, it.sectionTitle, it.sectionSubtitle, it.addTopPadding, it.isVisible, it.sectionCampaign, seeAll) }
                header?.apply(items::add)
            }
            items.add(section)
        }
        return items
    }

    private fun buildVerticalSection(state: SectionState, showPlaceholder: Boolean): List<SectionItem> {
        val items = mutableListOf<SectionItem>()
        // Only a list with at least one item renders rows. A loaded but empty list renders
        // nothing, not even a header.
        if (state.list?.items?.isNotEmpty() == true) {
            val list = state.list
            Log2.logWarning(
                TAG,
                "adding section",
                state.section.title,
                state.section.display,
                list.items.size,
                list.hasMore
            )
            val viewMore: ViewMoreTile? = state.section.generateViewMoreTile()
            // Vertical sections link only through the section's view-more tile. They never use the
            // single-entity SeeAll that carousels can use.
            val seeAll =
                viewMore?.let {
                    ViewMore(
                        state.index,
                        viewMore,
                        state.section.campaignName,
                        state.section.display.isCompact()
                    )
                }
            val sectionHeader = createHeader(state)
            val header = sectionHeader?.let { it.copy(it.sectionIndex, it.sectionTitle, it.sectionSubtitle, it.addTopPadding, it.isVisible, it.sectionCampaign, seeAll) }
            header?.apply(items::add)
            // With no split mode, items are added as they come. ENTITY groups items by sortKey.
            // The other split modes insert a title whenever the derived title changes.
            when (state.section.subsectionSplitMode) {
                null -> {
                    items.addAll(list.items)
                }

                SearchSection.SubsectionSplit.ENTITY -> {
                    addEntityItems(items, state)
                }

                else -> {
                    addSubsectionItems(items, state)
                }
            }

            // This per-section marker carries the section's own index, unlike the -1 markers added
            // at the end of the list.
            if (list.hasMore) {
                items.add(
                    SectionHasMore(state.index)
                )
            }
        } else if (showPlaceholder && (state.list == null || state.list.isLoadingAndEmpty)) {
            createHeader(state)?.also(items::add)
            (createPlaceholders(state.section, state.index))?.also(items::addAll)
        }
        return items
    }

    /**
     * A title is compared only with the last title added, not with all earlier ones. Events dated
     * Mon, Mon, Tue, Mon give the rows Mon, e1, e2, Tue, e3, Mon, e4. Items whose title comes out
     * null, such as artists under a DAY split, get no title row.
     */
    private fun addSubsectionItems(items: MutableList<SectionItem>, state: SectionState) {
        val subsections = mutableListOf<SubsectionTitle>()

        // The caller reaches this only after confirming the list is non-null and non-empty, so the
        // !! holds there.
        state.list!!.items.forEach { item ->
            val subsectionTitle = getSubsectionTitle(
                state.section.subsectionSplitMode!!,
                item,
                subsections
            )
            if (subsectionTitle != null) {
                SubsectionTitle(state.index, subsectionTitle, state.section.campaignName).also {
                    subsections.add(it)
                    items.add(it)
                }
            }
            items.add(item)
        }
    }

    /**
     * Consecutive items with the same sortKey form one run, with a label row before the run when
     * getEntityLabel knows the item type. The count map keeps adding across the whole list, so a
     * sortKey that comes back later continues its earlier count.
     */
    private fun addEntityItems(items: MutableList<SectionItem>, state: SectionState) {
        val allEntityItems = state.list!!.items
        val entityItemsCountMap = hashMapOf<Any?, Int>()
        allEntityItems.forEachIndexed { index, currentItem ->
            val previousItem = allEntityItems.getOrNull(index - 1)
            //Create entity header
            if (previousItem == null || currentItem.sortKey != previousItem.sortKey) {
                getEntityLabel(currentItem)?.let { label ->
                    SubsectionTitle(state.index, label, state.section.campaignName).also { header ->
                        items.add(
                            header
                        )
                    }

                }
            }
            //Add entity item
            items.add(currentItem)
            entityItemsCountMap[currentItem.sortKey] =
                (entityItemsCountMap[currentItem.sortKey] ?: 0) + 1

            // Create see all
            val nextItem = allEntityItems.getOrNull(index + 1)
            // A link is considered only at the last item of a run, and only when the section has a
            // query.
            if (state.section.query != null && (nextItem == null || currentItem.sortKey != nextItem.sortKey)) {
                val see_all = createViewMoreItem(currentItem, state.section.query!!)
                // The SeeAll is added only when the run's count equals the query's limit for that
                // entity type. With a limit of 5, five artists get a link after the fifth, and
                // four get none. This suggests more results may exist.
                if (see_all != null && entityItemsCountMap[currentItem.sortKey] == state.section.query!!.getLimitForEntityType(
                        see_all.entityType
                    )
                ) {
                    items.add(see_all)
                }
            }
        }
    }

    /**
     * Each supported item type gets a SeeAll whose query is narrowed to that one entity type, with
     * the entity's offset set back to 0 so the list starts from the first result. Any other item
     * type, such as a TileItem, gets null. Unlike the carousel's SeeAll, no campaign name is
     * passed.
     */
    private fun createViewMoreItem(item: SectionItem, query: SearchQuery): SeeAll? {
        return if (item is ArtistItem) {
            SeeAll(
                item.sectionIndex,
                "artist",
                query.toBuilder().filterEntitiesToSingleEntityOfType(
                    "artist"
                ) {
                    resetArtistEntity(this)
                }.build(),
                null
            )
        } else if (item is EventItem) {
            SeeAll(
                item.sectionIndex,
                "event",
                query.toBuilder().filterEntitiesToSingleEntityOfType(
                    "event"
                ) {
                    resetEventEntity(this)
                }.build(),
                null
            )
        } else if (item is VenueItem) {
            SeeAll(
                item.sectionIndex,
                "venue",
                query.toBuilder().filterEntitiesToSingleEntityOfType(
                    "venue"
                ) {
                    resetVenueEntity(this)
                }.build(),
                null
            )
        } else if (item is FestivalItem) {
            SeeAll(
                item.sectionIndex,
                "festival",
                query.toBuilder().filterEntitiesToSingleEntityOfType(
                    "festival"
                ) {
                    resetFestivalEntity(this)
                }.build(),
                null
            )
        } else null
    }

    /**
     * Labels come from string resources. A null label means no title row, for example before a
     * tile item.
     */
    private fun getEntityLabel(item: SectionItem): String? = when (item) {
        is EventItem -> {
            context.getString(R.string.all_caps_events)
        }

        is ArtistItem -> {
            context.getString(R.string.all_caps_artists)
        }

        is VenueItem -> {
            context.getString(R.string.all_caps_venues)
        }

        is FestivalItem -> {
            context.getString(R.string.all_caps_festivals)
        }

        else -> null
    }

    private fun getSubsectionTitle(
        split: SearchSection.SubsectionSplit,
        item: SectionItem,
        subsections: MutableList<SubsectionTitle>,
    ): String? {
        // Each case returns the new title only when it differs from the last one added, and null
        // otherwise. This makes runs of equal dates or types share one title.
        return when (split) {
            SearchSection.SubsectionSplit.ENTITY -> {
                val entityTitle = getEntityLabel(item)
                if (!entityTitle.equals(subsections.lastOrNull()?.title)) {
                    entityTitle
                } else {
                    null
                    //Not new, so ignore this
                }
            }

            SearchSection.SubsectionSplit.DAY -> {
                val day = formatDate(item, dayFormat)
                if (!day.equals(subsections.lastOrNull()?.title)) {
                    day
                } else null
            }

            SearchSection.SubsectionSplit.MONTH -> {
                val month = formatDate(item, monthFormat)
                if (!month.equals(subsections.lastOrNull()?.title)) {
                    month
                } else null
            }

            // An item whose date is a real range gets tbaText as its title, so consecutive ranged
            // items share one title row.
            SearchSection.SubsectionSplit.DAY_OR_TBA -> {
                val day = formatDate(item, dayFormat, true)
                if (!day.equals(subsections.lastOrNull()?.title)) {
                    day
                } else null
            }

            else -> {
                // Any split value not handled above goes through Assertions.unreachable and, if
                // that returns, gets no title.
                Assertions.unreachable()
                null
            }
        }
    }

    /**
     * The formatter parameter hides the dayFormat field of the same name, so the MONTH case passes
     * monthFormat through it. Only events and festivals have dates; other items give null.
     */
    private fun formatDate(
        item: SectionItem,
        dayFormat: SimpleDateFormat,
        showTbaForRange: Boolean = false,
    ): String? {
        val dateRangeData: DateRanged? = when (item) {
            is EventItem -> item.event
            is FestivalItem -> item.festival
            else -> null
        }
        val startDate = dateRangeData?.startsAtMillis
        // The range check runs before the start-date check, so a ranged item gets tbaText even
        // when it has a start time.
        return if (showTbaForRange && dateRangeData != null && dateRangeData.isActualRange) {
            tbaText
        } else if (startDate != null) {
            // A non-null startDate means dateRangeData is non-null, which allows the smart cast.
            // The zone is set on the shared formatter before each use.
            dayFormat.timeZone = DateRangeFormatter.getTimeZoneOrDefault(dateRangeData.timezone)
            dayFormat.format(
                Date(startDate)
            )
        } else null
    }

    private fun loadMoreIfNeeded() {
        // Example: with maxItems 20, 12 rows and more pages, the manager loads again. Header,
        // sponsor and marker rows count toward the 20 as well.
        if (getItems().size < maxItems && sectionManager.hasMorePages()) {
            sectionManager.loadMore()
        }
    }

    /**
     * The field is assigned before the callback runs, so getItems called inside the callback
     * already returns the new list.
     */
    private fun setItems(items: List<SectionItem>) {
        this._items = items
        this.itemsCallback(getItems())
    }

    private fun createHeader(state: SectionState): SectionTitle? {
        val title = state.section.getFormattedTitle(context)
        val subtitle = state.section.getFormattedSubtitle(context)
        // A section with no title, no subtitle and no padding gets no header row at all.
        return if (title != null || subtitle != null || state.section.padding) {
            // This value fills the visible flag. A title "Tonight" with a null list gives
            // state.list?.isNotEmpty() as null, which is not false, so the header is visible. The
            // flag is false only for a non-null empty list, or when the title is empty and there
            // is no padding.
            val containsData =
                ((!title.isNullOrEmpty() || state.section.padding) && state.list?.isNotEmpty() != false)
            SectionTitle(
                state.index,
                title,
                subtitle,
                state.section.padding,
                containsData,
                state.section.campaignName,
                null
            )
        } else {
            null
        }
    }

    private fun isHorizontal(section: SearchSection) =
        section.display == SearchSection.Display.HORIZONTAL ||
                section.display == SearchSection.Display.HORIZONTAL_CHIP

    /**
     * The width fraction follows the display: 0 for carousel cards, 1 for full-width rows and 0.5
     * for grid cells.
     */
    private fun createPlaceholders(section: SearchSection, index: Int): List<SectionItem>? {
        val itemWidth = when (section.display) {
            SearchSection.Display.HORIZONTAL, SearchSection.Display.HORIZONTAL_CHIP -> {
                0f
            }

            SearchSection.Display.VERTICAL, SearchSection.Display.FEATURED -> {
                1f
            }

            SearchSection.Display.GRID_CHIP, SearchSection.Display.GRID -> {
                0.5f
            }

            else -> {
                Assertions.unreachable()
                return null
            }
        }

        // The section's query entities are tried first, then entities derived from its search
        // results.
        var entity: SearchQuery.Entity? =
            section.query?.entities?.firstOrNull()
                ?: section.searchResults?.asEntities()?.firstOrNull()

        Log2.logWarning(TAG, "Generating placeholders for section", section.display, entity)
        return if (entity != null) {
            // Example: a limit of 20 on a VERTICAL section gives 12 rows, and a limit of 3 on a
            // GRID section gives 3.
            val placeholderCount = entity.limit.coerceAtMost(
                if (section.display == SearchSection.Display.VERTICAL) {
                    12
                } else {
                    4
                }
            )
            when (entity.type) {
                "artist" -> {
                    List(placeholderCount) {
                        ArtistItem(index, null, itemWidth, section.display, section.campaignName)
                    }
                }

                "tile" -> {
                    List(placeholderCount) {
                        TileItem(index, null, itemWidth, section.display, section.campaignName)
                    }
                }

                "event" -> {
                    List(placeholderCount) {
                        EventItem(
                            index,
                            null,
                            null,
                            itemWidth,
                            section.display,
                            section.campaignName
                        )
                    }
                }

                "venue" -> {
                    List(placeholderCount) {
                        VenueItem(
                            index,
                            null,
                            itemWidth,
                            section.display,
                            section.campaignName,
                            null,
                            null
                        )
                    }
                }

                "festival" -> {
                    List(placeholderCount) {
                        FestivalItem(
                            index,
                            null,
                            null,
                            itemWidth,
                            section.display,
                            section.campaignName
                        )
                    }
                }

                else -> null
            }
        } else {
            // With no entity to go by, four tile skeletons are shown.
            List(4) {
                TileItem(index, null, itemWidth, section.display, section.campaignName)
            }
        }
    }


    companion object {
        private val TAG = SearchResultsPresenter::class.java.simpleName

        const val SPAN_COUNT = 8

        /**
         * Each reset helper keeps the entity and sets its offset back to 0, so a see-all query
         * starts at the first result.
         */
        private fun resetEventEntity(original: SearchQuery.Entity): SearchQuery.Entity {
            return original.copy(offset = 0)
        }


        private fun resetVenueEntity(original: SearchQuery.Entity): SearchQuery.Entity {
            return original.copy(offset = 0)
        }

        private fun resetArtistEntity(original: SearchQuery.Entity): SearchQuery.Entity {
            return original.copy(offset = 0)
        }

        private fun resetFestivalEntity(original: SearchQuery.Entity): SearchQuery.Entity {
            return original.copy(offset = 0)
        }


        /**
         * Builds four title and carousel pairs with section indexes 0 to 3. Each carousel has four
         * blank event cards, and each title is a single space. This list is the default starting
         * content until a rebuild replaces it.
         */
        @JvmStatic
        fun getPreviewItems(): List<SectionItem> {
            val placeholderSection = createPreviewSection()
            return listOf(
                SectionTitle(0, " ", " ", false, true, null, null),
                HorizontalList(0, placeholderSection, createPreviewEvents(0), null, false),
                SectionTitle(1, " ", " ", false, true, null, null),
                HorizontalList(1, placeholderSection, createPreviewEvents(1), null, false),
                SectionTitle(2, " ", " ", false, true, null, null),
                HorizontalList(2, placeholderSection, createPreviewEvents(2), null, false),
                SectionTitle(3, " ", " ", false, true, null, null),
                HorizontalList(3, placeholderSection, createPreviewEvents(3), null, false),
            )
        }

        private fun createPreviewEvents(sectionIndex: Int) = List(4) {
            EventItem(sectionIndex, null, null, 0f, SearchSection.Display.HORIZONTAL, null)
        }.let {
            HasMoreList.create(it, false)
        }

        private fun getPlaceholderItems(): List<SectionItem> = listOf(
            SubsectionTitle(0, " ", null),
            createPreviewEvent(0),
            createPreviewEvent(0),
            createPreviewEvent(0),
            createPreviewEvent(0),
            SubsectionTitle(1, " ", null),
            createPreviewArtist(1),
            createPreviewArtist(1),
            createPreviewArtist(1),
            createPreviewArtist(1),
        )

        /**
         * A horizontal section capped at one page, shared by all four preview carousels.
         */
        private fun createPreviewSection() =
            SearchSection(null, _maxPages = 1, _display = SearchSection.Display.HORIZONTAL)

        private fun createPreviewEvent(sectionIndex: Int) =
            EventItem(sectionIndex, null, null, 1f, SearchSection.Display.VERTICAL, null)

        private fun createPreviewArtist(sectionIndex: Int) =
            ArtistItem(sectionIndex, null, 1f, SearchSection.Display.VERTICAL, null)


    }

}

/**
 * A section item to show on its own rather than in a carousel: full width, vertical display.
 */
private fun SectionItem.copyWithDefaults(): SectionItem = when (this) {
    is EventItem -> copy(sectionIndex, event, channel, 1f, SearchSection.Display.VERTICAL, sectionCampaign)
    is ArtistItem -> copy(sectionIndex, artist, 1f, SearchSection.Display.VERTICAL, sectionCampaign)
    is VenueItem -> copy(sectionIndex, venue, 1f, SearchSection.Display.VERTICAL, sectionCampaign, relatedEvents, distanceTo)
    is FestivalItem -> copy(sectionIndex, festival, follower, 1f, SearchSection.Display.VERTICAL, sectionCampaign)
    is TileItem -> copy(sectionIndex, tile, 1f, SearchSection.Display.VERTICAL, sectionCampaign)
    is SectionItem.UserItem -> copy(sectionIndex, user, 1f, sectionCampaign)
    else -> this
}
