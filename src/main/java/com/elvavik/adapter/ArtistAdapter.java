/*
 * Builds the rows of an artist screen for a RecyclerView and binds each row type to its own nested
 * view holder. setArtist chooses what to build from the pane: buildHeader adds the track button,
 * trackers and similar-artist rows, while setItems adds the event rows. setItems turns the
 * artist's upcoming events into rows, joins each to its venue and marks those within the user's
 * radius as local. Those local rows are listed again under their own divider, ahead of the full
 * tour-date list. Tracking the artist through the track-button holder can insert a
 * suggested-artists card at a fixed index, and the card removes itself once its list is used up.
 */
package com.elvavik.adapter;

import android.animation.Animator;
import android.graphics.RectF;
import android.location.Location;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvavik.R;
import com.elvavik.animator.ViewHolderAnimator;
import com.elvavik.base.BaseActivity;
import com.elvavik.base.BaseMainActivity;
import com.elvavik.constant.Constants;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.interfaces.OnAllArtistsTrackedOrDismissedListener;
import com.elvavik.interfaces.OnArtistClickedListener;
import com.elvavik.interfaces.OnBubbleClickListener;
import com.elvavik.item.ArtistEventListItem;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyRequestListener;
import com.elvavik.object.Artist;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.EventStub;
import com.elvavik.object.VenueStub;
import com.elvavik.preferences.Preferences;
import com.elvavik.util.HelpBot;
import com.elvavik.util.PeopleHorizontalListViewHelper;
import com.elvavik.util.Print;
import com.elvavik.view.AlwaysWrapLinearLayoutManager;
import com.elvavik.view.CheckButton;
import com.elvavik.view.SmallCloudView;
import com.elvavik.viewholder.SimpleViewHolder;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Each row's view type is the ordinal of its ArtistEventListItem.Type, so getItemViewType and
 * onCreateViewHolder must stay in step through Type.getFromOrdinal.
 */
public class ArtistAdapter extends RecyclerView.Adapter {
    /**
     * The suggested-artists card is always inserted here, as the second row. With a single-pane
     * header that is right after the track button.
     */
    private final static int SUGGESTED_ARTISTS_SECTION_INDEX = 1;

    /**
     * Pane modes passed to the constructor: the left pane holds only the header rows, the right
     * pane only the event rows, and the single pane holds both.
     */
    public final static int SINGLE_PANE = 0;
    public final static int LEFT_PANE = 1;
    public final static int RIGHT_PANE = 2;
    /**
     * The rows in display order. onBindViewHolder, getItemViewType and the click handlers all read
     * it by adapter position.
     */
    private ArrayList<ArtistEventListItem> mItems = new ArrayList<>();
    /**
     * Local events from the last setItems run, cleared and refilled on each run; the same list is
     * returned by getNearByEvents.
     */
    private ArrayList<ArtistEventListItem> mNearByEvents = new ArrayList<>();
    private Artist mArtist;
    private BaseActivity mActivity;
    /**
     * Holds the last holder created for the track button, so that trackArtist can drive it from
     * outside the list.
     */
    private TrackButtonViewHolder mTrackButtonViewHolder;
    /**
     * Holds the last card holder created; showSuggestedArtistsSections asks it whether the card
     * still has anything to show.
     */
    private SuggestedArtistsCardViewHolder mSuggestedArtistsCardViewHolder;
    private OnSimilarArtistClickListener mOnSimilarArtistClickListener;
    private OnTourDateClickListener mOnTourDateClickListener;
    private OnTrackersClickListener mOnTrackersClickListener;
    /**
     * The placeholder row added while no artist is set. buildHeader removes it once an artist
     * arrives.
     */
    private ArtistEventListItem mLoading;
    private int mPane;

    /**
     * Kept and reused across inserts and removals, so hideSuggestedArtistsSection can remove this
     * exact object from mItems.
     */
    private ArtistEventListItem mSuggestedArtists;
    private boolean mSuggestedArtistsCardVisible = false;

    public ArtistAdapter(BaseActivity activity, int pane) {
        mActivity = activity;
        mPane = pane;
    }

    /**
     * Compares by reference, so passing the same instance again does nothing. A new artist clears
     * every row and rebuilds; the left pane gets only the header rows.
     */
    public void setArtist(Artist artist) {
        if (mArtist != artist) {
            mArtist = artist;
            mItems.clear();
            if (mPane != LEFT_PANE){
                setItems();
            }
            else {
                buildHeader();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * With no artist it appends a loading row. Otherwise it drops that row and adds the header
     * rows, each only if mItems doesn't already contain an equal item. This keeps repeat calls
     * from adding duplicates. The similar-artists row appears only when the artist has at least
     * one similar artist.
     */
    public void buildHeader() {
        if (mArtist == null) {
            mLoading = new ArtistEventListItem();
            mLoading.setType(ArtistEventListItem.Type.LOADING);
            mItems.add(mLoading);
            notifyDataSetChanged();
        }
        else {
            notifyItemChanged(0);
            if (mLoading != null) {
                mItems.remove(mLoading);
            }

            // track button
            ArtistEventListItem trackButton = new ArtistEventListItem();
            trackButton.setType(ArtistEventListItem.Type.TRACK_BUTTON);
            if (!mItems.contains(trackButton)) {
                mItems.add(trackButton);
            }

            // always show the trackers, even if it's zero
            ArtistEventListItem trackers = new ArtistEventListItem();
            trackers.setType(ArtistEventListItem.Type.TRACKERS);
            if (!mItems.contains(trackers)) {
                mItems.add(trackers);
            }

            if (mArtist.getSimilarArtists().size() > 0){
                ArtistEventListItem similar = new ArtistEventListItem();
                similar.setType(ArtistEventListItem.Type.SIMILAR_ARTISTS);
                if (!mItems.contains(similar)) {
                    mItems.add(similar);
                }
            }

        }
    }

    /**
     * Expects mArtist to be set. Example for the single pane, with similar artists and three
     * events of which one is local: track button, trackers, similar artists, the "in your area"
     * divider, the local event, the "tour dates" divider, then all three events. A local event is
     * therefore shown twice.
     */
    private void setItems() {
        if (mPane != RIGHT_PANE) {
            buildHeader();
        }
        ArrayList<ArtistEventListItem> items = new ArrayList<>();
        for (EventStub eventStub : mArtist.getUpcomingEvents()) {
            ArtistEventListItem item = new ArtistEventListItem();
            item.setEvent(eventStub);
            // Scans every venue and keeps the last one whose id matches the event's venue id.
            for (VenueStub venueStub : mArtist.getEventVenues()) {
                if (venueStub.getId() == eventStub.getVenueId()) {
                    item.setVenue(venueStub);
                }
            }
            // Each upcoming event must have its venue among the artist's event venues; otherwise
            // the whole build stops with this exception.
            if (item.getVenue() == null) {
                throw new NullPointerException("the venue was not found");
            }
            items.add(item);
        }

        if (items.size() > 0) {
            // update locations
            int radius = Preferences.getInstance().getRadius();
            // The user's position comes from the stored latitude and longitude preferences, not
            // from a live location fix.
            Location userLocation = new Location("");
            userLocation.setLatitude(Preferences.getInstance().getLatitude());
            userLocation.setLongitude(Preferences.getInstance().getLongitude());

            mNearByEvents.clear();
            for (ArtistEventListItem item : items) {
                Location eventLocation = new Location("");
                eventLocation.setLatitude(item.getVenue().getLatitude());
                eventLocation.setLongitude(item.getVenue().getLongitude());
                // Location.distanceTo gives meters, which are converted before being compared with
                // the radius preference. For example, with a radius of 50 an event 32.4 away is
                // marked local and one 75 away is not.
                double distance = HelpBot.metersToMiles(eventLocation.distanceTo(userLocation));
                if (distance <= radius) {
                    item.setLocal(true);
                    mNearByEvents.add(item);
                }
            }

            // if we have near by items, show those
            if (mNearByEvents.size() > 0) {
                ArtistEventListItem nearbyHeader = new ArtistEventListItem();
                nearbyHeader.setType(ArtistEventListItem.Type.DIVIDER_HEADER);
                nearbyHeader.setHeaderTitle(mActivity.getString(R.string.concerts_in_your_area));
                mItems.add(nearbyHeader);
                mItems.addAll(mNearByEvents);
            }


            ArtistEventListItem tourDatesHeader = new ArtistEventListItem();
            tourDatesHeader.setType(ArtistEventListItem.Type.DIVIDER_HEADER);
            tourDatesHeader.setHeaderTitle(mActivity.getString(R.string.tour_dates));
            mItems.add(tourDatesHeader);
            mItems.addAll(items);
        } else {
            ArtistEventListItem empty = new ArtistEventListItem();
            empty.setType(ArtistEventListItem.Type.EMPTY);
            mItems.add(empty);
        }

        // The card is inserted again here only if it was already visible before the rebuild. The
        // size check makes sure index 1 falls inside the list.
        if (mItems.size() > 1 && mSuggestedArtistsCardVisible) {
            if (mSuggestedArtists == null) {
                mSuggestedArtists = new ArtistEventListItem();
                mSuggestedArtists.setType(ArtistEventListItem.Type.SUGGESTED_ARTISTS);
            }
            mItems.add(SUGGESTED_ARTISTS_SECTION_INDEX, mSuggestedArtists);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds one holder per row type. Track-button and suggested-card holders are also stored
        // on the adapter, so later calls reach the most recently created one.
        switch (ArtistEventListItem.Type.getFromOrdinal(viewType)) {
            case TRACK_BUTTON:
                mTrackButtonViewHolder = new TrackButtonViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.header_sub_track_button, parent, false));
                return mTrackButtonViewHolder;
            case SUGGESTED_ARTISTS:
                mSuggestedArtistsCardViewHolder = new SuggestedArtistsCardViewHolder(
                        LayoutInflater.from(mActivity).inflate(R.layout.card_suggested_artists_recycler_view, parent, false),
                        new OnAllArtistsTrackedOrDismissedListener() {
                            @Override
                            public void onAllArtistsTrackedOrDismissed() {
                                hideSuggestedArtistsSection();
                            }
                        }, new OnArtistClickedListener() {
                            @Override
                            public void onArtistClickedListner(ArtistStub artistStub) {
                                if (mOnSimilarArtistClickListener != null) {
                                    mOnSimilarArtistClickListener.onSimilarArtistClick(artistStub.getId());
                                }
                            }
                        });
                return mSuggestedArtistsCardViewHolder;

            case TRACKERS:
                return new TrackersViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.card_people, parent, false));

            case SIMILAR_ARTISTS:
                return new SimilarArtistsViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.card_artists, parent, false));

            case EVENT_ITEM:
                return new ItemViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.listitem_artist_event, parent, false));

            case DIVIDER_HEADER:
                return new HeaderViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.artist_events_header_list_divider, parent, false));

            case LOADING:
                return new SimpleViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.listitem_loading, parent, false));

            case EMPTY:
                return new SimpleViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.widget_empty_list, parent, false));
        }
        // Reached only for a type with no case above. Types such as SUGGESTED_ARTISTS need their
        // matching holder here.
        throw new IllegalArgumentException("not a recognized item type");
    }

    /**
     * Called when the artist becomes tracked. It inserts the card only when there is more than one
     * row and an artist is set, the card isn't already shown, and the artist has similar artists.
     * If a card holder exists, it must also report that untracked, undismissed artists remain. The
     * flag set here also makes setItems put the card back after a rebuild.
     */
    private void showSuggestedArtistsSections() {
        if (mItems.size() > 1
                && mArtist != null
                && !mSuggestedArtistsCardVisible
                && !mArtist.getSimilarArtists().isEmpty()
                && (mSuggestedArtistsCardViewHolder == null || mSuggestedArtistsCardViewHolder.shouldLoadView(mArtist))) {

            if (mSuggestedArtists == null) {
                mSuggestedArtists = new ArtistEventListItem();
                mSuggestedArtists.setType(ArtistEventListItem.Type.SUGGESTED_ARTISTS);
            }

            mItems.add(SUGGESTED_ARTISTS_SECTION_INDEX, mSuggestedArtists);
            mSuggestedArtistsCardVisible = true;

            notifyItemInserted(SUGGESTED_ARTISTS_SECTION_INDEX);
        }
    }

    /**
     * Removes the card by object but reports the removal at index 1, which holds as long as the
     * card is still the second row.
     */
    private void hideSuggestedArtistsSection() {
        if (mSuggestedArtistsCardVisible) {
            mItems.remove(mSuggestedArtists);
            mSuggestedArtistsCardVisible = false;
            notifyItemRemoved(SUGGESTED_ARTISTS_SECTION_INDEX);
        }
    }

    /**
     * Only event rows, dividers and the suggested card are bound here. Track-button, trackers and
     * similar-artist holders fill their views once, in their constructors, from the artist current
     * at that time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArtistAdapter.ItemViewHolder) {
            ((ArtistAdapter.ItemViewHolder) holder).buildItem(mItems.get(position));
        } else if (holder instanceof ArtistAdapter.HeaderViewHolder) {
            ((ArtistAdapter.HeaderViewHolder) holder).setTitle(mItems.get(position).getHeaderTitle());
        } else if (holder instanceof SuggestedArtistsCardViewHolder) {
            ((SuggestedArtistsCardViewHolder) holder).loadView(mArtist);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType().ordinal();
    }

    /**
     * Returns the adapter's own list, which the next setItems call clears and refills.
     */
    public ArrayList<ArtistEventListItem> getNearByEvents() {
        return mNearByEvents;
    }

    public void setOnSimilarArtistClickListener(OnSimilarArtistClickListener listener) {
        mOnSimilarArtistClickListener = listener;
    }

    public void setOnTourDateClickListener(OnTourDateClickListener listener) {
        mOnTourDateClickListener = listener;
    }

    public void setOnTrackersClickListener(OnTrackersClickListener listener) {
        mOnTrackersClickListener = listener;
    }

    /**
     * Does nothing until the track-button row has been created. Once it has, this forces the
     * tracked state instead of toggling it.
     */
    public void trackArtist() {
        if (mTrackButtonViewHolder != null){
            mTrackButtonViewHolder.onTrackButtonClick(true);
        }
    }

    public interface OnTrackersClickListener {
        void onTrackersClick();
    }

    public interface OnSimilarArtistClickListener {
        void onSimilarArtistClick(int artistId);
    }

    public interface OnTourDateClickListener {
        void onTourDateClick(int eventId);
    }

    /**
     * Divider row showing a section title, indented on both sides by the header-margin dimension.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            int margin = (int) mActivity.getResources().getDimension(R.dimen.artist_event_list_header_margin);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.setMargins(margin, 0, margin, 0);
            itemView.setLayoutParams(params);
            mTitle = (TextView) itemView.findViewById(R.id.wlhd_title);
        }

        public void setTitle(String title) {
            mTitle.setText(title);
        }
    }

    /**
     * One tour-date row showing the month, day, title and location of an event.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mMonth;
        private TextView mDay;
        private TextView mTitle;
        private TextView mLocation;


        public ItemViewHolder(View itemView) {
            super(itemView);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.setMargins(16, 0, 16, 0);
            itemView.setLayoutParams(params);
            mMonth = (TextView) itemView.findViewById(R.id.lae_month);
            mDay = (TextView) itemView.findViewById(R.id.lae_day);
            mTitle = (TextView) itemView.findViewById(R.id.lae_title);
            mLocation = (TextView) itemView.findViewById(R.id.lae_location);
            // Caps the location text at a third of the screen width, which leaves room for the
            // title.
            mLocation.setMaxWidth(mActivity.getScreenSize().x / 3);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row through getAdapterPosition, so the click goes to the event
                    // currently at this position even after the card is inserted or removed above
                    // it.
                    ArtistEventListItem listItem = mItems.get(getAdapterPosition());
                    if (mOnTourDateClickListener != null) {
                        mOnTourDateClickListener.onTourDateClick(listItem.getEvent().getId());
                    }
                }
            });
        }

        /**
         * Both date fields are formatted from the same start time using different patterns. A
         * missing event title falls back to the venue name.
         */
        public void buildItem(ArtistEventListItem item) {
            mMonth.setText(HelpBot.formatDatetime(item.getEvent().getStartsAt(), Constants.DATE_FORMAT_MONTH_ABV));
            mDay.setText(HelpBot.formatDatetime(item.getEvent().getStartsAt(), Constants.DATE_FORMAT_DAY));
            mLocation.setText(item.getVenue().getLocation());
            if (item.getEvent().getTitle() != null) {
                mTitle.setText(item.getEvent().getTitle());
            } else {
                mTitle.setText(item.getVenue().getName());
            }
            // Local events get a location pin at the start of the location text. Other rows clear
            // the drawable, because holders are reused for different rows.
            if (item.isLocal()) {
                mLocation.setCompoundDrawables(mActivity.getResources().getDrawable(R.drawable.ic_location_on_grey600_18dp), null, null, null);
            } else {
                mLocation.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Track toggle for the current artist. A tracked status of 1 means tracked; the state is read
     * once, when the holder is created.
     */
    private class TrackButtonViewHolder extends RecyclerView.ViewHolder {
        private CheckButton mTrackButton;
        private boolean mTrackingArtist = mArtist.getTrackedStatus() == 1;

        public TrackButtonViewHolder(View itemView) {
            super(itemView);
            mTrackButton = (CheckButton) itemView.findViewById(R.id.hstb_track_button);
            updateTrackingButton();
            mTrackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTrackButtonClick(false);
                }
            });
        }

        /**
         * A user tap toggles the state, while forceTrack true always ends in the tracked state.
         * The button and the card change at once, before the server replies. Tracking sends status
         * 1 and untracking sends status 3.
         */
        public void onTrackButtonClick(boolean forceTrack){
            mActivity.getAnalyticsHelper().trackButtonClick("Track Artist");
            mTrackingArtist = forceTrack ? true : !mTrackingArtist;

            if (mTrackingArtist) {
                showSuggestedArtistsSections();
            }

            updateTrackingButton();
            makeTrackedArtistApiRequest(!mTrackingArtist ? 3 : 1);
        }

        private void updateTrackingButton(){
            mTrackButton.setChecked(mTrackingArtist);
            mTrackButton.setCheckedButtonText(mActivity.getString(mTrackingArtist ? R.string.tracking_artist : R.string.track_artist));
        }

        /**
         * On success, the new status is written to the local database and to the artist object,
         * and the tracked-artists expiration is reset to 0. On error the failure is only logged,
         * and the button keeps the state already shown.
         */
        private void makeTrackedArtistApiRequest(final int trackingStatus) {
            ApiHelper helper = new ApiHelper(mActivity);
            helper.updateTrackingStatus(mArtist.getArtistId(), trackingStatus, new VolleyRequestListener() {
                @Override
                public void onResponse(Object response) {
                    Print.log("Tracking/Untracking response --------> ", response);
                    DatabaseHelper.getInstance(mActivity).updateArtistTrackingStatus(mArtist.getArtistId(), trackingStatus);
                    mArtist.setTrackedStatus(trackingStatus);
                    Preferences.getInstance().getListData().setTrackedArtistsExpiration(0L);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Print.log("Tracking/Untracking error --------> ", error.getMessage());
                }
            });
        }
    }

    /**
     * Card holding a nested vertical list of suggested artists. Nested scrolling is off so the
     * outer list does all the scrolling.
     */
    private class SuggestedArtistsCardViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRecyclerView;
        private SuggestedArtistsAdapter mSuggestedArtistsAdapter;

        public SuggestedArtistsCardViewHolder(View itemView,
                                              OnAllArtistsTrackedOrDismissedListener onAllArtistsTrackedOrDismissedListener,
                                              OnArtistClickedListener onArtistsClickedListener) {
            super(itemView);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.csa_recycler_view);
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setHasFixedSize(false);
            mSuggestedArtistsAdapter = new SuggestedArtistsAdapter(mActivity,
                    onAllArtistsTrackedOrDismissedListener, onArtistsClickedListener);
            // The nested list uses AlwaysWrapLinearLayoutManager in vertical orientation rather
            // than RecyclerView's own LinearLayoutManager.
            AlwaysWrapLinearLayoutManager manager = new AlwaysWrapLinearLayoutManager(mActivity,
                    LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(mSuggestedArtistsAdapter);
        }

        /**
         * Called on each bind. It re-enables swipe-to-dismiss on the nested list and reloads its
         * items from the artist.
         */
        public void loadView(Artist artist) {
            mSuggestedArtistsAdapter.enableSwipeToDismiss(mRecyclerView);
            mSuggestedArtistsAdapter.setItems(artist);
        }

        /**
         * Returns false in two cases: every similar artist already has tracked status 1, or the
         * nested adapter's removed count equals the number of similar artists. For example, four
         * similar artists with four removed hides the card. An empty similar list also counts as
         * all tracked and returns false.
         */
        public boolean shouldLoadView(Artist artist) {
            boolean shouldLoad = true;

            // If all the similar artists are already tracked, do not show card
            boolean allAreTracked = true;
            for (ArtistStub artistStub : artist.getSimilarArtists()) {
                if (artistStub.getTrackedStatus() != 1) {
                    allAreTracked = false;
                    break;
                }
            }
            if (allAreTracked) {
                shouldLoad = false;
            } else {
                // If all items in the adapter are removed, do not show the card
                boolean allAreRemoved = false;
                if (mSuggestedArtistsAdapter != null) {
                    allAreRemoved = artist.getSimilarArtists().size()
                            == mSuggestedArtistsAdapter.getRemovedItemsSize();
                }
                if (allAreRemoved) shouldLoad = false;
            }

            return shouldLoad;
        }
    }

    /**
     * Trackers card showing a row of tracker avatars and the tracker count. The count is formatted
     * with grouping for the default locale, so 12345 reads as "12,345" in English.
     */
    private class TrackersViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mPeopleContainer;
        private TextView mPeopleTitle;
        private TextView mTrackerCount;

        public TrackersViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTrackersClickListener != null) {
                        mOnTrackersClickListener.onTrackersClick();
                    }
                }
            });
            mPeopleContainer = (LinearLayout) itemView.findViewById(R.id.cp_people_container);
            mPeopleTitle = (TextView) itemView.findViewById(R.id.cp_title);
            mTrackerCount = (TextView) itemView.findViewById(R.id.cp_count);
            mPeopleTitle.setText(R.string.trackers);
            PeopleHorizontalListViewHelper.buildView(mActivity, mPeopleContainer, mArtist.getTrackers(), 0);
            mTrackerCount.setText(NumberFormat.getInstance().format(mArtist.getTrackerCount()));
        }
    }

    /**
     * Similar-artists card showing a cloud of bubbles that can expand and collapse, with the card
     * height animated to follow.
     */
    private class SimilarArtistsViewHolder extends RecyclerView.ViewHolder {
        public SimilarArtistsViewHolder(View itemView) {
            super(itemView);
            ((TextView) itemView.findViewById(R.id.ca_title)).setText(R.string.similar_artists);

            // Padding and margins are doubled to cover both the left and right sides of the card.
            float cardHorizontalPadding = mActivity.getResources().getDimension(R.dimen.card_view_content_padding) * 2;
            float cardHorizontalMargins = mActivity.getResources().getDimension(R.dimen.card_view_horizontal_margin) * 2;

            int maxWidth;

            // In landscape inside a BaseMainActivity, the content takes only a weighted share of
            // the screen. For example, a 1920-pixel width with weight 2 of 3 gives 1280, and
            // subtracting 32 of margins and 32 of padding leaves 1216 for the bubbles.
            if (mActivity instanceof BaseMainActivity &&
                    mActivity.getResources().getBoolean(R.bool.isLandscape)) {
                maxWidth = (int) (mActivity.getScreenSize().x * mActivity.getResources()
                        .getInteger(R.integer.landscape_content_weight) / mActivity.getResources().
                        getInteger(R.integer.landscape_content_weight_sum) - cardHorizontalMargins - cardHorizontalPadding);
            } else {
                maxWidth = (int) (mActivity.getScreenSize().x - cardHorizontalMargins - cardHorizontalPadding);
            }

            final SmallCloudViewAdapter adapter2 = new SmallCloudViewAdapter(mActivity, maxWidth);
            adapter2.setItems(mArtist.getSimilarArtists());
            SmallCloudView cloudView = new SmallCloudView(mActivity);
            cloudView.setAdapter(adapter2);
            // The cloud fills the card width and wraps its height, with a top margin from the
            // artist-card dimension.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.setMargins(0, (int) mActivity.getResources().getDimension(R.dimen.artist_card_cloud_margin_top), 0, 0);
            cloudView.setLayoutParams(params);
            LinearLayout artistsCardLinearLayout = (LinearLayout) itemView.findViewById(R.id.ca_linear_layout);
            artistsCardLinearLayout.addView(cloudView);
            final View closeLineupArrow = itemView.findViewById(R.id.ca_close);
            // Collapsing hides the close arrow, tells the cloud adapter to show fewer bubbles and
            // animates the row to its new height.
            closeLineupArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeLineupArrow.setVisibility(View.INVISIBLE);
                    adapter2.onLessClick();
                    Animator animator = ViewHolderAnimator.ofItemViewHeight(SimilarArtistsViewHolder.this);
                    animator.start();
                }
            });
            cloudView.setBubbleClickListener(new OnBubbleClickListener() {
                @Override
                public void onBubbleClick(RectF bounds, ArtistStub artist) {
                    // A bubble with a negative id is not an artist: it expands the cloud, shows
                    // the close arrow and animates the height. Any other bubble is reported as a
                    // similar-artist click with its id.
                    if (artist.getId() < 0) {
                        closeLineupArrow.setVisibility(View.VISIBLE);
                        adapter2.onMoreClick();
                        ViewHolderAnimator.ofItemViewHeight(SimilarArtistsViewHolder.this).start();
                    } else if (mOnSimilarArtistClickListener != null) {
                        mOnSimilarArtistClickListener.onSimilarArtistClick(artist.getId());
                    }
                }
            });
        }
    }
}
