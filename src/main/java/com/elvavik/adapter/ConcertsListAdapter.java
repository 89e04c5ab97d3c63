/*
 * Flattens a list of event stubs into RecyclerView rows of three view types: 0 for a header, 1 for
 * an event and 2 for a load-more footer. setItems builds the rows: an optional explanation header
 * chosen by listType, day headers when the adapter type is 0 or 1, one row per event, and an
 * optional trailing footer. stopLoadingSpinner and hideLoadingSpinner then change or drop that
 * footer, and the shared mCantLoadMore flag decides how the footer binds. The inner event view
 * holder reads the adapter's mType to add widgets and hide parts, and looks up its event in mItems
 * by adapter position whenever it binds or is clicked.
 */
package com.elvavik.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.base.BaseMainActivity;
import com.elvavik.constant.Constants;
import com.elvavik.item.EventListItem;
import com.elvavik.object.EventStub;
import com.elvavik.util.HelpBot;
import com.elvavik.util.PeopleHorizontalListViewHelper;
import com.elvavik.util.Print;
import com.elvavik.view.ClockBubble;
import com.elvavik.viewholder.DividerHeaderViewHolder;
import com.elvavik.viewholder.LoadMoreViewHolder;
import com.elvavik.viewholder.SimpleViewHolder;

import java.text.NumberFormat;
import java.util.ArrayList;

public class ConcertsListAdapter extends RecyclerView.Adapter {

    /**
     * Adapter type value that, like types 2 to 4, gives each event row a date line.
     */
    public static final int RSVPS = 70;

    protected BaseMainActivity mActivity;
    private OnConcertListItemClickListener mListener;

    /**
     * Fixed at construction. Types 0 and 1 get day headers, 1 gets a reason line, 2 hides the RSVP
     * count, and 4 shows the clock bubble.
     */
    private int mType;

    protected ArrayList<EventListItem> mItems = new ArrayList<EventListItem>();
    /**
     * Set once the footer has been switched to its cannot-load-more state; onBindViewHolder reads
     * it to pick the footer's look.
     */
    private boolean mCantLoadMore = false;

    public ConcertsListAdapter(BaseMainActivity activity, int type) {
        mActivity = activity;
        mType = type;
    }

    public void setOnItemClickListener(OnConcertListItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Defaults dataSetChanged to false, so the row list reference is replaced rather than
     * refilled.
     */
    public void setItems(@NonNull ArrayList<EventStub> events, boolean showLoadMore, int listType) {
        setItems(events, showLoadMore, listType, false);
    }

    public void setItems(@NonNull ArrayList<EventStub> events, boolean showLoadMore, int listType, boolean dataSetChanged) {

        ArrayList<EventListItem> listItems = new ArrayList<EventListItem>();

        // An empty event list clears every row, footer included, and leaves mCantLoadMore
        // unchanged.
        if ( events.isEmpty() ) {
            mItems.clear();
            notifyDataSetChanged();
        }

        else {
            EventListItem firstHeader = null;
            // Only list types 2, 3 and 4 get an explanation header; any other value starts
            // straight with dates or events.
            switch (listType) {

                case 2 :
                    firstHeader = new EventListItem();
                    firstHeader.setType(0);
                    firstHeader.setHeaderTitle(mActivity.getString(R.string.friends_events_explanation_header));
                    break;

                case 3 :
                    firstHeader = new EventListItem();
                    firstHeader.setType(0);
                    firstHeader.setHeaderTitle(mActivity.getString(R.string.popular_events_explanation_header));
                    break;

                case 4 :
                    firstHeader = new EventListItem();
                    firstHeader.setType(0);
                    firstHeader.setHeaderTitle(mActivity.getString(R.string.new_events_explanation_header));
                    break;
            }

            if (firstHeader != null) {
                listItems.add(firstHeader);
            }

            // Day headers only group consecutive events. A new header starts whenever an event
            // falls on a different day from the last header's time. For example, events on Mon,
            // Mon, Tue give header Mon, two rows, header Tue, one row; Mon, Tue, Mon would show
            // Mon twice.
            String lastHeader = events.get(0).getStartsAt();

            if (mType == 0 || mType == 1) {
                listItems.add(buildHeader(lastHeader));
            }

            for (EventStub eventStub : events) {
                if ( !(HelpBot.isSameDay(lastHeader, eventStub.getStartsAt()))
                        && (mType == 0 || mType == 1) ) {
                    lastHeader = eventStub.getStartsAt();
                    listItems.add(buildHeader(lastHeader));
                }

                EventListItem listItem = new EventListItem();
                listItem.setType(1);
                listItem.setEventStub(eventStub);
                listItems.add(listItem);
            }

            if (showLoadMore) {
                // Resets the flag so a fresh footer binds as a loading spinner again, even after
                // an earlier stopLoadingSpinner.
                mCantLoadMore = false;

                EventListItem load = new EventListItem();
                load.setType(2);
                listItems.add(load);
            }

            // With existing rows and dataSetChanged, the built rows are copied into the current
            // list object; otherwise the list reference is replaced. Both paths refresh the whole
            // set.
            if (mItems.size() > 0 && dataSetChanged) {
                mItems.clear();
                mItems.addAll(listItems);
                notifyDataSetChanged();
            }

            else {
                mItems = listItems;
                notifyDataSetChanged();
            }
        }
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Swaps the footer for a new footer row and calls notifyItemChanged, so it rebinds with
     * mCantLoadMore true and shows its cannot-load-more state. This runs only once until
     * showLoadMore resets the flag. lastPosition > 0 needs at least two rows, so a footer standing
     * alone at index 0 is left alone.
     */
    public void stopLoadingSpinner() {
        int lastPosition = mItems.size() - 1;

        if (lastPosition > 0) {
            try {
                EventListItem last = mItems.get(lastPosition);

                if (last.getType() == 2 && !mCantLoadMore) {
                    mCantLoadMore = true;

                    mItems.remove(lastPosition);

                    EventListItem load = new EventListItem();
                    load.setType(2);
                    mItems.add(lastPosition, load);

                    notifyItemChanged(lastPosition);
                }
            }

            catch (Exception e) {
                Print.exception(e);
            }
        }
    }

    /**
     * Removes the footer row outright with a single removal notification. Like stopLoadingSpinner,
     * it ignores a list of only one row.
     */
    public void hideLoadingSpinner() {
        int lastPosition = mItems.size() - 1;

        if (lastPosition > 0) {
            try {
                EventListItem last = mItems.get(lastPosition);

                if (last.getType() == 2) {
                    mItems.remove(lastPosition);
                    notifyItemRemoved(lastPosition);
                }
            }

            catch (ArrayIndexOutOfBoundsException e) {
                Print.exception(e);
            }
        }
    }

    private static EventListItem buildHeader(String title) {
        EventListItem header = new EventListItem();
        header.setType(0);
        // The header title is the group's start time formatted with the day-of-week pattern, not
        // the raw timestamp.
        header.setHeaderTitle(HelpBot.formatDatetime(title, Constants.DATE_FORMAT_DAY_OF_WEEK));
        return header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder view;
        // viewType comes from getItemViewType. The value -1 it returns on a lookup failure, or any
        // other unknown type, falls to default, which logs an exception and shows a no-content
        // row.
        switch (viewType) {

            case 0 :
                view = new DividerHeaderViewHolder(mActivity, parent);
                break;

            case 1 :
                // Event rows are created through this overridable method, so a subclass can supply
                // a different event holder.
                view = getViewHolder(parent);
                break;

            case 2 :
                view = new LoadMoreViewHolder(
                        LayoutInflater.from(mActivity).inflate(R.layout.listitem_load_more, parent, false), mActivity);
                break;

            default :
                Print.exception(new IllegalArgumentException("view type not recognized"));
                view = new SimpleViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.listitem_no_content, parent, false));
                break;

        }

        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Event holders fetch their own item by adapter position, headers get their title from
        // mItems, and a footer changes its look only once mCantLoadMore is set.
        if (holder instanceof ConcertListItemViewHolder) {
            ((ConcertListItemViewHolder)holder).buildItem();
        }

        else if (holder instanceof DividerHeaderViewHolder) {
            ((DividerHeaderViewHolder)holder).setTitle(mItems.get(position).getHeaderTitle());
        }

        else if (holder instanceof LoadMoreViewHolder && mCantLoadMore) {
            ((LoadMoreViewHolder)holder).cantLoadMore();
        }

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int position) {
        EventListItem item = mItems.get(position);
        if (item.getType() == 1) {
            // Event rows use the event id; every other row uses the hash of its header title.
            return item.getEventStub().getId();
        }

        return item.getHeaderTitle().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        int value;
        try {
            // A position outside mItems is caught and logged, and yields -1 instead of throwing.
            value = mItems.get(position).getType();
        }

        catch (Exception e) {
            Print.log(e);
            value = -1;
        }
        return value;
    }


    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ConcertListItemViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.listitem_event, parent, false));
    }

    public interface OnConcertListItemClickListener {
        void onConcertItemClicked(EventStub eventStub);
    }

    /**
     * Binds one event row. Which extra widgets it has depends on the adapter's mType when the
     * holder is created.
     */
    public class ConcertListItemViewHolder extends RecyclerView.ViewHolder {

        private ClockBubble mClockBubble;
        private ImageView mImageView;
        private TextView mTitleView;
        private TextView mLocationView;
        private TextView mRsvpCountView;
        private LinearLayout mFriendsContainer;
        private ImageView mBadge;
        private View mTitleSection;
        private TextView mStartsAtView;
        private TextView mBasedOnView;

        @SuppressLint("WrongViewCast")
        public ConcertListItemViewHolder(View itemView) {
            super(itemView);

            // Type 1 adds a reason line to the info section, and types 2, 3, 4 and RSVPS add a
            // date line. Other types add neither, so those fields stay null and buildItem skips
            // them.
            LinearLayout infoSection = (LinearLayout) itemView.findViewById(R.id.le_info_section);
            mClockBubble = (ClockBubble) itemView.findViewById(R.id.le_clock_bubble);


            switch (mType) {

                case 1 :
                    mBasedOnView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.widget_listitem_based_on, infoSection, false);
                    infoSection.addView(mBasedOnView);
                    break;

                case 2 :
                case 3 :
                case 4 :
                case RSVPS :
                    mStartsAtView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.widget_listitem_date, infoSection, false);
                    infoSection.addView(mStartsAtView);
                    break;
            }

            mImageView = (ImageView) itemView.findViewById(R.id.le_image);
            mTitleView = (TextView) itemView.findViewById(R.id.le_title);
            mLocationView = (TextView) itemView.findViewById(R.id.le_location);
            mRsvpCountView = (TextView) itemView.findViewById(R.id.le_rsvp_count);
            mFriendsContainer = (LinearLayout) itemView.findViewById(R.id.le_friends_container);
            mBadge = (ImageView) itemView.findViewById(R.id.le_badge);
            mTitleSection = itemView.findViewById(R.id.le_title_section);

            if (mType == 2) {
                // The type 2 list shows no RSVP count line; buildItem then also leaves rsvp null
                // for the friends preview.
                mRsvpCountView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row has no current adapter position, for example while
                    // it is being removed, so the click is ignored. Analytics are tracked only
                    // when a listener is set.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    EventStub eventStub = mItems.get(position).getEventStub();
                    if (mListener != null) {
                        mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Event Click");
                        mListener.onConcertItemClicked(eventStub);
                    }
                }
            });
        }

        public void buildItem() {
            EventStub eventStub = mItems.get(getAdapterPosition()).getEventStub();

            // set image
            if (eventStub.getImageId() > 0) {
                // A positive image id is formatted into a thumbnail URL; zero or below shows the
                // placeholder with center-crop scaling.
                mActivity.displayListImage(String.format("http://photos.elvavik.com/thumb/%s.jpeg", eventStub.getImageId()), mImageView);
            }

            else {
                mImageView.setImageResource(R.drawable.placeholder_artist_small);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // set title
            String eventTitle = eventStub.getTitle();
            if (eventTitle != null) {
                // Events without their own title fall back to the artist's name.
                mTitleView.setText(eventTitle);
            }

            else {
                mTitleView.setText(eventStub.getArtistStub().getName());
            }

            // set location
            mLocationView.setText(mActivity.getString(R.string.venue_location_format,
                    eventStub.getVenueStub().getName(),
                    eventStub.getVenueStub().getLocation()));

            // set event date
            if (mStartsAtView != null) {
                mStartsAtView.setText(HelpBot.formatDatetime(
                        eventStub.getStartsAt(),
                        Constants.DATE_FORMAT_DAY_OF_WEEK));
            }

            // format reason
            if (mBasedOnView != null) {
                // The reason shows only when the artist's tracked status is not 1 and the event
                // has a basedOn value. The bold tags are passed as format arguments and rendered
                // by Html.fromHtml.
                if (eventStub.getArtistStub().getTrackedStatus() != 1) {
                    if (eventStub.getBasedOn() != null) {
                        mBasedOnView.setText(Html.fromHtml(mActivity.getString(R.string.based_on, "<b>", eventStub.getBasedOn(), "</b>")));
                        mBasedOnView.setVisibility(View.VISIBLE);
                    }
                    else {
                        // hide reason
                        mBasedOnView.setVisibility(View.GONE);
                    }
                }
                else {
                    mBasedOnView.setVisibility(View.GONE);
                }
            }
            // drop the title's top margin when a reason or date line is shown
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleSection.getLayoutParams();
            // A date line always removes the margin, while a reason line removes it only while it
            // is visible; otherwise the dimension resource sets it.
            if ((mBasedOnView != null && mBasedOnView.getVisibility() != View.GONE)
                    || mStartsAtView != null) {
                params.topMargin = 0;
            }

            else {
                params.topMargin = (int) mActivity.getResources().getDimension(R.dimen.event_list_item_title_top_margin);
            }

            // RSVPs count
            String rsvp = null;
            // For type 2, rsvp stays null and is still passed on to the friends preview below.
            if (mType != 2) {
                rsvp = mActivity.getResources().getQuantityString(R.plurals.rsvps,
                        eventStub.getRsvpCount(),
                        NumberFormat.getInstance().format(eventStub.getRsvpCount()));
                mRsvpCountView.setText(rsvp);
            }

            // RSVP status badge
            switch (eventStub.getRsvpStatus()) {
                // Status 1 shows the going badge and 2 the maybe badge; any other value hides the
                // badge, so recycled rows don't keep an old one.
                case 1 :
                    mBadge.setVisibility(View.VISIBLE);
                    mBadge.setImageResource(R.drawable.badge_going);
                    break;
                case 2 :
                    mBadge.setVisibility(View.VISIBLE);
                    mBadge.setImageResource(R.drawable.badge_maybe);
                    break;
                default :
                    mBadge.setVisibility(View.GONE);
                    break;
            }

            // build social preview
            if (eventStub.getFriendAttendees().size() > 0) {
                // The friends preview is rebuilt on every bind. Type 2 passes 3 instead of 2 as
                // the helper's numeric argument.
                mFriendsContainer.setVisibility(View.VISIBLE);

                if (mType == 2) {
                    PeopleHorizontalListViewHelper.buildView(mActivity, mFriendsContainer,
                            eventStub.getFriendAttendees(), 3, rsvp);
                }

                else {
                    PeopleHorizontalListViewHelper.buildView(mActivity, mFriendsContainer,
                            eventStub.getFriendAttendees(), 2, rsvp);
                }
            }

            else {
                mFriendsContainer.setVisibility(View.GONE);
            }

            // Only type 4 shows the clock bubble, set to the event's announcement time.
            if (mType == 4) {
                mClockBubble.setVisibility(View.VISIBLE);
                mClockBubble.setDate(eventStub.getAnnouncedAt());
            }

            else {
                mClockBubble.setVisibility(View.GONE);
            }

        }
    }

}
