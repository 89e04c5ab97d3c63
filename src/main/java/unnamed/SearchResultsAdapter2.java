/*
 * Feeds a RecyclerView with search results laid out as one flat list of rows, each row a ListItem
 * whose getType is also its view type. The codes are 0 section title, 1 event, 2 artist, 3 venue,
 * 4 user, 5 media header, 6 more link, 7 loading, 8 the errorItem row and 9 festival.
 * updateResults builds that list section by section in entityTypes order and swaps it in.
 * onCreateViewHolder picks a holder for each type, onBindViewHolder fills it by holder class, and
 * clickListener sends row clicks to Listener2 by the same codes. The list holds only the errorItem
 * row until updateResults first runs.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.library.core.screen.search.model.SearchResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsAdapter2 extends RecyclerView.Adapter implements ItemViewBinder {
    /**
     * The default section order, used when festivals are not highlighted or when no order is
     * given.
     */
    public static final String[] DEFAULT_TYPES = new String[]{"artist", "festival", "event", "venue", "user"};
    public String tag = SearchResultsAdapter2.class.getSimpleName();
    public BaseActivity activity;
    /**
     * The section order walked by updateResults; the constructor replaces a null argument with
     * DEFAULT_TYPES.
     */
    public String[] entityTypes;
    public SearchResultsAdapter2.Listener2 listener;
    /**
     * The rows currently shown. getItemCount, getItemViewType, binding and clicks all index into
     * this list, and setItems replaces the reference rather than editing the list.
     */
    public List items = new ArrayList();
    /**
     * Rows that carry only a view type, loadingItem with 7 and errorItem with 8. The same
     * instances are reused each time they are added.
     */
    public ListItem loadingItem = () -> 7;

    public ListItem errorItem = () -> 8;

    /**
     * Read only when artist and event holders are created, so a value assigned later reaches only
     * holders created after that.
     */
    public ArtistViewHolder7.ActionListener artistListener;
    public EventMenu.EventMenuListener eventListener;

    /**
     * doHighlightFestivals true moves festival to the front of the section order; false keeps
     * DEFAULT_TYPES.
     */
    public SearchResultsAdapter2(BaseActivity activity, boolean doHighlightFestivals) {
        this(activity, doHighlightFestivals ? new String[]{"festival", "event", "artist", "venue", "user"} : DEFAULT_TYPES);
    }

    public SearchResultsAdapter2(BaseActivity activity, String[] entityTypes) {
        this.activity = activity;
        this.entityTypes = entityTypes == null ? DEFAULT_TYPES : entityTypes;
        // The first list holds just errorItem, so the view shows one type 8 row before any results
        // arrive.
        this.items.add(this.errorItem);
        this.notifyDataSetChanged();
    }

    @Override
    public void bindView(int position, View convertView) {
        ItemViewBinders.bind(this, position, convertView);
    }

    /**
     * Routes a row click to Listener2 by the row's type, casting the row to the class that type
     * stands for, so a row's getType must match its class. A click is dropped when no listener is
     * set, the position is out of range or the row is null. Title, media header, loading and error
     * rows do nothing on click.
     */
    public OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onClick(int position) {
            if (SearchResultsAdapter2.this.listener != null && ListUtils.isValidIndex(SearchResultsAdapter2.this.items, position)) {
                ListItem listItem = (ListItem)SearchResultsAdapter2.this.items.get(position);
                if (listItem != null) {
                    switch(listItem.getType()) {
                        case 0:
                        case 5:
                        default:
                            break;
                        case 1:
                            SearchResultsAdapter2.this.listener.onEventClicked((EventStub)listItem);
                            break;
                        case 2:
                            SearchResultsAdapter2.this.listener.onArtistClicked((ArtistStub)listItem);
                            break;
                        case 3:
                            SearchResultsAdapter2.this.listener.onVenueClicked((VenueStub)listItem);
                            break;
                        case 4:
                            SearchResultsAdapter2.this.listener.onUserClicked((User)listItem);
                            break;
                        case 6:
                            // A more row passes its entity type, such as artist, to onMoreClicked.
                            SearchResultsAdapter2.this.listener.onMoreClicked(((EntityItem) listItem).getEntityType());
                            break;
                        case 9:
                            SearchResultsAdapter2.this.listener.onFestivalClicked((FestivalStub)listItem);
                    }
                }
            }

        }

        @Override
        public void openWebView(WebViewData data) {
            // Web view requests from holders are handed to ActionDispatcher.dispatch together with
            // this listener.
            ActionDispatcher.dispatch(this, data);
        }
    };
    public void setListener(SearchResultsAdapter2.Listener2 listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list itself, not a copy, and tells the RecyclerView that every row may have
     * changed.
     */
    private void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemType(int position) {
        // The ItemViewBinder type used by bindView: 1 for the first position and 0 for every
        // other; it is separate from getItemViewType.
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type code is the view type, which onCreateViewHolder switches on.
        return ((ListItem)this.items.get(position)).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding goes by the holder's class, so the row at position must be of the class its type
        // code created this holder for; otherwise the cast throws ClassCastException. A holder
        // that matches none of these classes is left as it was created.
        if (holder instanceof SectionHeaderViewHolder) {
            ((SectionHeaderViewHolder)holder).setTitle(((SectionRow)this.items.get(position)).getTitle());
            ((SectionHeaderViewHolder)holder).showDivider(((SectionRow)this.items.get(position)).hasDivider());
        } else if (holder instanceof EventMenu) {
            ((EventMenu)holder).bind((Event2)this.items.get(position), true, true, false);
        } else if (holder instanceof ArtistViewHolder7) {
            ((ArtistViewHolder7)holder).bind((ArtistStub)this.items.get(position));
        } else if (holder instanceof MediaHeaderViewHolder) {
            NullChecks.check(this.items.get(position));
            throw null;
        } else if (holder instanceof TypeViewHolder) {
            EntityItem moreItem = (EntityItem)this.items.get(position);
            ((TypeViewHolder)holder).bindType(moreItem.getEntityType());
        } else {
            VenueStub venueStub;
            if (holder instanceof VenueViewHolder2) {
                venueStub = (VenueStub)this.items.get(position);
                // The distance text is computed from the venue's latitude and longitude each time
                // the row is bound.
                String distance = DistanceFormatter.formatDistance(venueStub.getLatitude(), venueStub.getLongitude());
                ((VenueViewHolder2)holder).bind(venueStub, distance);
            } else if (holder instanceof FestivalViewHolder) {
                ((FestivalViewHolder)holder).bind((FestivalStub)this.items.get(position));
            } else if (holder instanceof UserViewHolder) {
                ((UserViewHolder)holder).bind((User)this.items.get(position), null);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These type codes must match the ones returned by the ListItem rows and the ones switched
        // on in clickListener.
        switch(viewType) {
        case 0:
            // Title rows get a header action; because listener is read at click time, a listener
            // set after the holder was created still receives it.
            return SectionHeaderViewHolder.create(parent).setOnActionClickListener((view) -> {
                if (this.listener != null) {
                    this.listener.onHeaderActionClicked();
                }

            });
        case 1:
            return EventMenu.create(parent).setClickListener(this.clickListener).setEventListener(this.eventListener);
        case 2:
            return ArtistViewHolder7.create(parent).setClickListener(this.clickListener).setActionListener(this.artistListener);
        case 3:
            return VenueViewHolder2.create(parent).setClickListener(this.clickListener);
            case 4:
                return UserViewHolder.create(parent).setClickListener(this.clickListener);
            case 5:
                return new MediaHeaderViewHolder(this.activity, parent);
            case 6:
                return new TypeViewHolder(parent, this.clickListener);
            case 7:
                return LoadingViewHolder.create(parent);
            case 8:
                return ProgressViewHolder.create(parent);
            case 9:
                return FestivalViewHolder.create(parent).withClickListener(this.clickListener);
            default:
                // An unknown type is passed to ViewTypes.unsupported, and null is returned if that
                // call returns.
                ViewTypes.unsupported("view type not found: ", viewType);
                return null;
        }
    }

    /**
     * Appends one section for entityType to items: a title row, every entity of that kind, then a
     * more row when canShowMore is set and the response has more of that kind. A null or empty
     * entity list adds nothing, not even the title, and an unknown type adds nothing.
     */
    public final void addEntitySection(String entityType, List items, SearchResponse response, boolean doLine, boolean canShowMore) {
        switch(entityType) {
            case "artist":
                if (response.getArtistStubs() != null && response.getArtistStubs().size() > 0) {
                    items.add(new SearchResultsAdapter2.TitleItem(this.activity.getString(DialogStrings.artistsTitle), doLine));
                    items.addAll(response.getArtistStubs());
                    if (canShowMore && response.hasMoreForEntity("artist")) {
                        items.add(new SearchResultsAdapter2.MoreItem("artist"));
                    }
                }
                break;
            case "user":
                if (response.getUsers() != null && response.getUsers().size() > 0) {
                    items.add(new SearchResultsAdapter2.TitleItem(this.activity.getString(DialogStrings.usersTitle), doLine));
                    items.addAll(response.getUsers());
                    if (canShowMore && response.hasMoreForEntity("user")) {
                        items.add(new SearchResultsAdapter2.MoreItem("user"));
                    }
                }
                break;
            case "event":
                if (response.getEventStubs() != null && response.getEventStubs().size() > 0) {
                    items.add(new SearchResultsAdapter2.TitleItem(this.activity.getString(DialogStrings.eventsTitle), doLine));
                    items.addAll(response.getEventStubs());
                    if (canShowMore && response.hasMoreForEntity("event")) {
                        items.add(new SearchResultsAdapter2.MoreItem("event"));
                    }
                }
                break;
            case "venue":
                if (response.getVenueStubs() != null && response.getVenueStubs().size() > 0) {
                    items.add(new SearchResultsAdapter2.TitleItem(this.activity.getString(DialogStrings.venuesTitle), doLine));
                    items.addAll(response.getVenueStubs());
                    if (canShowMore && response.hasMoreForEntity("venue")) {
                        items.add(new SearchResultsAdapter2.MoreItem("venue"));
                    }
                }
                break;
            case "festival":
                if (response.getFestivalStubs() != null && response.getFestivalStubs().size() > 0) {
                    // The festival title never gets a divider, whatever doLine says.
                    items.add(new SearchResultsAdapter2.TitleItem(this.activity.getString(DialogStrings.festivalsTitle), false));
                    items.addAll(response.getFestivalStubs());
                    if (canShowMore && response.hasMoreForEntity("festival")) {
                        items.add(new SearchResultsAdapter2.MoreItem("festival"));
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds a fresh list from response and swaps it in only at the end, so the rows shown change
     * all at once.
     */
    public void updateResults(SearchResponse response, boolean doHighlight, boolean showMore) {
        List items = new ArrayList();
        int entityTypes = response.getNumberOfEntitiesWithContent();
        // A divider is drawn only when highlighting is asked for and exactly one kind of entity
        // has content. Example: with only artists found and doHighlight true, entityTypes is 1, so
        // the artist title has a divider; with artists and venues it is 2, so neither title has
        // one.
        boolean doLine = doHighlight && entityTypes == 1;
        String[] types = this.entityTypes;
        int typeCount = types.length;

        for(int index = 0; index < typeCount; ++index) {
            String entityType = types[index];
            this.addEntitySection(entityType, items, response, doLine, showMore);
        }

        // A trailing loading row is added when the next query targets a single entity type.
        if (response.getNextQuery() != null && response.getNextQuery().isSingleEntity()) {
            items.add(this.loadingItem);
        }

        this.setItems(items);
    }

    /**
     * A type 6 row carrying the entity type that onMoreClicked receives.
     */
    public static class MoreItem implements EntityItem {
        public String entityType;

        public MoreItem(String type) {
            this.entityType = type;
        }

        @Override
        public int getType() {
            return 6;
        }

        @Override
        public String getEntityType() {
            return this.entityType;
        }
    }

    /**
     * A type 0 row holding the section title and the divider flag that onBindViewHolder passes to
     * the header.
     */
    public static class TitleItem implements SectionRow {
        public boolean divider;
        public String title;

        public TitleItem(String title, boolean line) {
            this.title = title;
            this.divider = line;
        }

        @Override
        public boolean hasDivider() {
            return this.divider;
        }

        @Override
        public String getTitle() {
            return this.title;
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    /**
     * A row that names an entity type; clickListener casts type 6 rows to this interface.
     */
    public interface EntityItem extends ListItem {
        String getEntityType();
    }

    /**
     * Callbacks for row clicks and for a section header's action. setListener stores one, and with
     * no listener set every click is dropped.
     */
    public interface Listener2 {
        void onHeaderActionClicked();

        void onArtistClicked(ArtistStub artist);

        void onVenueClicked(VenueStub venue);

        void onEventClicked(EventStub event);

        void onUserClicked(User user);

        void onMoreClicked(String type);

        void onFestivalClicked(FestivalStub festivalStub);
    }
}
