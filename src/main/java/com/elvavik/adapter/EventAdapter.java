/*
 * Builds the event page as a RecyclerView list of cards (RSVP, tickets, attendees, lineup,
 * description and venue map), followed by comment feed items, on top of a feed adapter base class.
 * The list starts with a single loading row. setEvent replaces that row with one card item per
 * section the event has data for, then appends any comments stored by setComments; a later
 * setComments call triggers that rebuild again once an event is set. Each card's view holder reads
 * the shared mEvent when it is bound, so replacing that field and notifying the card's position is
 * enough to refresh it. User actions on the cards are forwarded to an OnEventActionsListener,
 * which the card handlers call directly.
 */
package com.elvavik.adapter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.animator.ViewHolderAnimator;
import com.elvavik.base.BaseActivity;
import com.elvavik.base.BaseMainActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.interfaces.OnBubbleClickListener;
import com.elvavik.item.EventPageListItem;
import com.elvavik.item.FeedListItem;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.Event;
import com.elvavik.object.EventStub;
import com.elvavik.object.Ticket;
import com.elvavik.preferences.Credentials;
import com.elvavik.util.PeopleHorizontalListViewHelper;
import com.elvavik.util.Print;
import com.elvavik.util.RsvpToggleHelper;
import com.elvavik.view.CheckButton;
import com.elvavik.view.FeedItemPost;
import com.elvavik.view.SmallCloudView;
import com.elvavik.view.TicketView;
import com.elvavik.viewholder.NotificationsItemViewHolder;
import com.elvavik.viewholder.PostFeedItemViewHolder;
import com.elvavik.viewholder.SimpleViewHolder;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

/**
 * Item types handled here are 0 RSVP, 1 tickets, 2 attendees, 3 lineup, 4 description, 5 venue and
 * 6 loading. Types 103, 118 and 119 are comment feed rows, and any other type is created by
 * AbsFeedAdapter.
 */
public class EventAdapter extends AbsFeedAdapter {

    /**
     * Callbacks raised by the cards; the host decides what each action does. onRsvpStatusChanged
     * receives 1 for going, 2 for interested and 4 to untrack.
     */
    public static interface OnEventActionsListener {
        void onAttendeeSectionClicked();
        void onLineupArtistClicked(int artistId);
        void onRsvpStatusChanged(int state);
        void onSingleTicketClicked(Ticket ticket);
        void onMoreTicketsClicked();
        void onFacebookToggleUnsynced();
        void onTwitterToggleUnsynced();
    }

    /**
     * Comment feed items are kept apart from mItems so that every rebuild in setEvent can append
     * them again after the event cards.
     */
    private ArrayList<ActivityFeedItem> mComments = new ArrayList<ActivityFeedItem>();
    /**
     * Ticket rows added by the tickets card are held at adapter level so the next loadTickets can
     * remove exactly those views from its container before adding new ones.
     */
    private ArrayList<TicketView> mAddedTickets = new ArrayList<TicketView>();

    private OnEventActionsListener mListener;
    private Event mEvent;
    /**
     * Set by the first setEvent; setComments checks it to decide whether it can rebuild now or
     * must leave the comments for setEvent to append.
     */
    private boolean mEventHasLoaded;
    /**
     * The RSVP holder most recently created in onCreateViewHolder, kept so updateRsvpView can
     * redraw the checks without a rebind; it stays null until that card has been created.
     */
    private MyRsvpStatusCardViewHolder mMyRsvpStatusCardViewHolder;
    /**
     * Arrives together with the event and is used by the RSVP card to configure the share
     * switches.
     */
    private RsvpToggleHelper mRsvpHelper;

    public EventAdapter(BaseActivity activity, RecyclerView rv) {
        super(activity, rv);
        // The loading row (type 6) is the only item until setEvent clears the list.
        EventPageListItem loading = new EventPageListItem(6);
        mItems.add(loading);
        notifyDataSetChanged();
    }

    public void setOnEventActionsListener(OnEventActionsListener listener) {
        mListener = listener;
    }

    /**
     * Copies only the RSVP status onto the held event, then sets the buttons directly on the
     * cached holder instead of notifying the adapter.
     */
    public void updateRsvpView(Event event) {
        mEvent.setRsvpStatus(event.getRsvpStatus());
        if (mMyRsvpStatusCardViewHolder != null) {
            mMyRsvpStatusCardViewHolder.setRsvpChecks();
        }
    }

    /**
     * Same update from a stub, but it does nothing when no event has been set yet.
     */
    public void updateRsvpView(EventStub eventStub) {
        if (mEvent != null) {
            mEvent.setRsvpStatus(eventStub.getRsvpStatus());
            if (mMyRsvpStatusCardViewHolder != null) {
                mMyRsvpStatusCardViewHolder.setRsvpChecks();
            }
        }
    }

    /**
     * Replaces the held event and rebinds only the first lineup card (type 3) it finds. The item
     * list is not rebuilt, so cards that setEvent added or left out stay as they were.
     */
    public void updateLineup(Event event) {
        mEvent = event;
        for (FeedListItem item : mItems) {
            if (item.getType() == 3) {
                notifyItemChanged(mItems.indexOf(item));
                break;
            }
        }
    }

    /**
     * Same for the attendees card (type 2). If the event had no attendees at the last setEvent,
     * there is no type 2 item and nothing is notified.
     */
    public void updateAttendees(Event event) {
        mEvent = event;
        for (FeedListItem item : mItems) {
            if (item.getType() == 2) {
                notifyItemChanged(mItems.indexOf(item));
                break;
            }
        }
    }

    /**
     * Rebuilds the whole list in a fixed order. Cards 0, 3 and 5 are always present; 1, 2 and 4
     * appear only when their data exists. For example, an event with two tickets, no attendees and
     * a null description gives types 0, 1, 3, 5, then one row per stored comment.
     */
    public void setEvent(Event event, RsvpToggleHelper rsvpHelper) {
        mEvent = event;
        mRsvpHelper = rsvpHelper;
        mItems.clear();

        mItems.add(new EventPageListItem(0));

        if (mEvent.getTickets().size() != 0) {
            mItems.add(new EventPageListItem(1));
        }
        if (mEvent.getAttendees().size() != 0) {
            mItems.add(new EventPageListItem(2));
        }
        mItems.add(new EventPageListItem(3));

        if (mEvent.getDescription() != null) {
            mItems.add(new EventPageListItem(4));
        }

        mItems.add(new EventPageListItem(5));

        // Comments always land after the venue card, so calling setComments before or after
        // setEvent produces the same list.
        if (!mComments.isEmpty()) {
            loadComments();
        }

        // From here on, setComments rebuilds immediately instead of only storing the list.
        mEventHasLoaded = true;

        notifyDataSetChanged();
    }

    /**
     * Before an event has loaded, the list is only stored and is appended by the later setEvent.
     * Afterwards it rebuilds everything with the same event and helper.
     */
    public void setComments(ArrayList<ActivityFeedItem> feedItems) {
        mComments = feedItems;
        if (mEventHasLoaded) {
            setEvent(mEvent, mRsvpHelper);
        }
    }

    /**
     * Wraps each comment in a list item and appends it to mItems without notifying the adapter. It
     * returns the number added, which equals the size of mComments.
     */
    public int loadComments() {
        int count = 0;
        for (ActivityFeedItem item : mComments) {
            EventPageListItem eventItem = new EventPageListItem(item);
            mItems.add(eventItem);
            count++;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder vh = null;
        switch (type) {
            case 0:
                // Caches the type 0 holder in the field so updateRsvpView can reach it; creating
                // another one replaces the reference.
                mMyRsvpStatusCardViewHolder = new MyRsvpStatusCardViewHolder(
                        LayoutInflater.from(mActivity).inflate(R.layout.card_rsvp, parent, false));
                vh = mMyRsvpStatusCardViewHolder;
                break;
            case 1:
                vh = new TicketsCardViewHolder(
                        LayoutInflater.from(mActivity).inflate(R.layout.card_tickets, parent, false));
                break;
            case 2:
                vh = new AttendeesCardViewHolder(
                        LayoutInflater.from(mActivity).inflate(R.layout.card_people, parent, false));
                break;
            case 3:
                vh = new LineUpCaredViewHolder(
                        LayoutInflater.from(mActivity).inflate(R.layout.card_artists, parent, false));
                break;
            case 4:
                vh = new DetailsCardViewHolder(
                        LayoutInflater.from(mActivity).inflate(R.layout.card_event_details, parent, false));
                break;
            case 5:
                vh = new VenueMapCardViewHolder(
                        LayoutInflater.from(mActivity).inflate(R.layout.card_venue, parent, false));
                break;
            case 6:
                vh = new SimpleViewHolder(LayoutInflater.from(mActivity).inflate(
                        R.layout.listitem_loading, parent, false));
                break;
            // 103 inflates an announcement stub layout, while 118 and 119 share a post view that
            // is built in code rather than inflated.
            case 103:
                vh = new NotificationsItemViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(
                        R.layout.card_event_announcement_stub, parent, false));
                break;
            case 118:
            case 119:
                vh = new PostFeedItemViewHolder(mActivity, new FeedItemPost(mActivity));
                break;
            default:
                vh = super.onCreateViewHolder(parent, type);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Card holders ignore the item at position and redraw from mEvent. Only notification rows
        // use their item, and they get a flag telling them whether they are the last row.
        if (vh instanceof MyRsvpStatusCardViewHolder) {
            ((MyRsvpStatusCardViewHolder) vh).buildItem();
        } else if (vh instanceof TicketsCardViewHolder) {
            ((TicketsCardViewHolder) vh).loadTickets();
        } else if (vh instanceof AttendeesCardViewHolder) {
            ((AttendeesCardViewHolder) vh).loadAttendees();
        } else if (vh instanceof LineUpCaredViewHolder) {
            ((LineUpCaredViewHolder) vh).loadLineup();
        } else if (vh instanceof DetailsCardViewHolder) {
            ((DetailsCardViewHolder) vh).loadDetails();
        } else if (vh instanceof VenueMapCardViewHolder) {
            ((VenueMapCardViewHolder) vh).loadVenue();
        } else if (vh instanceof NotificationsItemViewHolder) {
            ((NotificationsItemViewHolder) vh).buildItem(mItems.get(position).getItem(), position == getItemCount() - 1);
        } else {
            // All other feed rows are bound by the base class.
            super.onBindViewHolder(vh, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    /**
     * Unlike updateLineup, this notifies every position whose item has the given type, not just
     * the first one.
     */
    public void refreshItem(int itemType) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getType() == itemType) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * RSVP card with going and interested check buttons, which at most one of is checked, plus the
     * share switches.
     */
    private class MyRsvpStatusCardViewHolder extends RecyclerView.ViewHolder {

        private View mRoot;

        private CheckButton mInterested, mGoing;
        private SwitchCompat mFacebookSwitch, mTwitterSwitch;

        public MyRsvpStatusCardViewHolder(View itemView) {
            super(itemView);
            mRoot = itemView;

            mInterested = (CheckButton) mRoot.findViewById(R.id.cr_interested);
            mGoing = (CheckButton) mRoot.findViewById(R.id.cr_going);
            mFacebookSwitch = (SwitchCompat) mRoot.findViewById(R.id.facebook_toggle);
            mTwitterSwitch = (SwitchCompat) mRoot.findViewById(R.id.twitter_toggle);
        }

        public void buildItem() {
            setUpToggles();
            loadRsvp();
        }

        /**
         * The switches are configured only when the current user has credentials; otherwise they
         * keep their inflated state.
         */
        private void setUpToggles() {
            if (Credentials.getCurrentUserCredentials() != null) {
                // User is logged in
                mRsvpHelper.configureFacebookSwitch(mFacebookSwitch, true);
                mRsvpHelper.configureTwitterSwitch(mTwitterSwitch, true);
            }
        }

        /**
         * Listeners are set again on every bind; setOnClickListener replaces the previous one, so
         * handlers do not pile up on a recycled card.
         */
        private void loadRsvp() {

            setRsvpChecks();

            mInterested.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInterestedClick();
                }
            });
            mGoing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGoingClick();
                }
            });

        }

        /**
         * Pressing going when the status is already 1 requests 4. Otherwise it requests 1 and
         * unchecks interested at once, without waiting for the status to come back.
         */
        private void onGoingClick() {
            if (mEvent.getRsvpStatus() == 1) {
                // Untrack the event
                mListener.onRsvpStatusChanged(4);
            } else {
                mListener.onRsvpStatusChanged(1);
                mInterested.setChecked(false);
            }
        }

        /**
         * Mirror of onGoingClick: at status 2 it requests 4, otherwise it requests 2 and clears
         * going.
         */
        private void onInterestedClick() {
            if (mEvent.getRsvpStatus() == 2) {
                // Untrack the event
                mListener.onRsvpStatusChanged(4);
            } else {
                mListener.onRsvpStatusChanged(2);
                mGoing.setChecked(false);
            }
        }

        /**
         * Status 2 checks interested only and 1 checks going only. Any other value, including 4,
         * leaves both unchecked.
         */
        public void setRsvpChecks() {
            switch (mEvent.getRsvpStatus()) {
                case 2:
                    mInterested.setChecked(true);
                    mGoing.setChecked(false);
                    break;
                case 1:
                    mInterested.setChecked(false);
                    mGoing.setChecked(true);
                    break;
                default:
                    mInterested.setChecked(false);
                    mGoing.setChecked(false);
                    break;
            }
        }

    }

    /**
     * Tickets card; it is only created when the event had at least one ticket at setEvent.
     */
    private class TicketsCardViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mTicketsContainer;

        public TicketsCardViewHolder(View itemView) {
            super(itemView);

            mTicketsContainer = (LinearLayout) itemView.findViewById(R.id.ct_tickets_container);
        }

        /**
         * Removes the rows recorded in mAddedTickets first, so a recycled card does not keep the
         * rows from its previous bind.
         */
        public void loadTickets() {
            for (TicketView tv: mAddedTickets) {
                mTicketsContainer.removeView(tv);
            }
            mAddedTickets.clear();

            Print.log("Tickets ------------->", mEvent.getTickets().size(), mEvent.getTickets());

            // Splits the tickets by isOfficial, keeping their order within each group.
            final ArrayList<Ticket> officialTickets = new ArrayList<Ticket>();
            final ArrayList<Ticket> unofficialTickets = new ArrayList<Ticket>();
            for (Ticket ticket : mEvent.getTickets()) {
                if (ticket.isOfficial()) {
                    officialTickets.add(ticket);
                } else {
                    unofficialTickets.add(ticket);
                }
            }
            Print.log("Official and Unofficial Tickets", officialTickets.size(), unofficialTickets.size());

            // Each official ticket gets its own row, and that row reports its own ticket when
            // clicked.
            if (officialTickets.size() > 0) {

                for(Ticket ticket: officialTickets) {
                    TicketView ticketView = new TicketView(mActivity);
                    ticketView.setTicket(ticket);
                    ticketView.setOnTicketViewClickListener(new TicketView.OnTicketViewClickListener() {
                        @Override
                        public void onTicketViewClick(Ticket ticket) {
                            mListener.onSingleTicketClicked(ticket);
                        }
                    });
                    Print.log("Loading ticket -------->", ticket.getId(), ticket.isOfficial(), ticket.getTicketType());

                    mTicketsContainer.addView(ticketView);
                    mAddedTickets.add(ticketView);
                }

                // Offer the remaining unofficial tickets behind a single "more" entry
                if(unofficialTickets.size() > 0) {
                    TicketView more = new TicketView(mActivity);
                    more.setOnTicketViewClickListener(new TicketView.OnTicketViewClickListener() {
                        @Override
                        public void onTicketViewClick(Ticket ticket) {
                            mListener.onMoreTicketsClicked();
                        }
                    });
                    // The lowest-price scan starts at the index equal to the official count in the
                    // full ticket list and runs to the end, skipping prices of 0 or less. For
                    // example, with two official tickets followed by prices 25, 0 and 18, the seed
                    // is 25 from index 2, the 0 is skipped, and the scan ends with 18 and index
                    // 4's currency.
                    double lowestPrice = mEvent.getTickets().get(officialTickets.size()).getMinPrice();
                    String lowestPriceCurrencyCode = mEvent.getTickets().get(officialTickets.size()).getCurrency();
                    for (int i = officialTickets.size(); i < mEvent.getTickets().size(); i++) {
                        double price = mEvent.getTickets().get(i).getMinPrice();
                        if (price > 0) {
                            lowestPrice = Math.min(lowestPrice, price);
                            lowestPriceCurrencyCode = mEvent.getTickets().get(i).getCurrency();
                        }
                    }

                    // With a positive price and a currency code, the price is formatted with the
                    // locale's currency layout and that currency, then placed in the from_price
                    // string. Otherwise the more row shows only the count.
                    if (lowestPrice > 0 && lowestPriceCurrencyCode != null) {
                        NumberFormat format = NumberFormat.getCurrencyInstance();
                        Currency currency = Currency.getInstance(lowestPriceCurrencyCode);
                        format.setCurrency(currency);

                        String minPrice = mActivity.getString(R.string.from_price, format.format(lowestPrice));
                        more.setAsMore(unofficialTickets.size(), minPrice);

                    } else {
                        more.setAsMore(unofficialTickets.size());
                    }
                    Print.log("Loading ticket -------->", unofficialTickets.size(), "loading more options of that size");

                    mTicketsContainer.addView(more);

                    mAddedTickets.add(more);
                }

            } else {
                // With no official tickets, a single get-tickets row stands in for all of them.
                TicketView ticketView = new TicketView(mActivity);
                ticketView.setAsGetTickets();
                ticketView.setOnTicketViewClickListener(new TicketView.OnTicketViewClickListener() {
                    @Override
                    public void onTicketViewClick(Ticket ticket) {
                        if(officialTickets.isEmpty() && unofficialTickets.size() == 1) {
                            mListener.onSingleTicketClicked(unofficialTickets.get(0));
                        } else {
                            mListener.onMoreTicketsClicked();
                        }
                    }
                });

                mTicketsContainer.addView(ticketView);
                mAddedTickets.add(ticketView);
            }

            officialTickets.clear();
            unofficialTickets.clear();
        }
    }

    /**
     * Attendees card; it is only created when the event had attendees at setEvent.
     */
    private class AttendeesCardViewHolder extends RecyclerView.ViewHolder {

        private TextView mRsvpsTitle;
        private TextView mRsvpsCount;
        private LinearLayout mPeopleContainer;

        public AttendeesCardViewHolder(View itemView) {
            super(itemView);

            mRsvpsTitle = (TextView) itemView.findViewById(R.id.cp_title);
            mRsvpsCount = (TextView) itemView.findViewById(R.id.cp_count);
            mPeopleContainer = (LinearLayout) itemView.findViewById(R.id.cp_people_container);
        }

        public void loadAttendees() {
            // The listener sits on the people container, so a tap anywhere on the avatar row opens
            // the attendee section.
            mPeopleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onAttendeeSectionClicked();
                }
            });

            mRsvpsTitle.setText(R.string.rsvps);

            // The friend count comes from the local database for this event id and is compared
            // with the event's total RSVP count.
            int totalFriendCount = DatabaseHelper.getInstance(mActivity.getApplicationContext()).getFriendAttendeesCount(mEvent.getEventId());
            String rsvpCountText;
            // With 120 RSVPs and 5 friends, the text joins the friends plural for 5 with the
            // others plural for 115 through the template. With 5 friends out of 5, the friends
            // text stands alone. With 0 friends, it uses the rsvps plural for 120. All numbers get
            // locale digit grouping.
            if (totalFriendCount > 0) {
                String friendsRsvpsString = mActivity.getResources().getQuantityString(R.plurals.friends, totalFriendCount, NumberFormat.getInstance().format(totalFriendCount));
                int othersCount = mEvent.getRsvpCount() - totalFriendCount;
                if (othersCount > 0) {
                    String othersCountString =  mActivity.getResources().getQuantityString(R.plurals.others, othersCount, NumberFormat.getInstance().format(othersCount));
                    rsvpCountText = mActivity.getString(R.string.rsvp_count_with_friends_template, friendsRsvpsString, othersCountString);
                } else {
                    rsvpCountText = friendsRsvpsString;
                }
            } else {
                rsvpCountText = mActivity.getResources().getQuantityString(R.plurals.rsvps, mEvent.getRsvpCount(), NumberFormat.getInstance().format(mEvent.getRsvpCount()));
            }

            mRsvpsCount.setText(rsvpCountText);

            // Fills the avatar row from the event's attendee list.
            PeopleHorizontalListViewHelper.buildView(mActivity, mPeopleContainer, mEvent.getAttendees(), 0);
        }
    }

    public class LineUpCaredViewHolder extends RecyclerView.ViewHolder {

        private View mRoot;
        private LinearLayout mArtistsCardLinearLayout;

        public LineUpCaredViewHolder(View itemView) {
            super(itemView);

            mRoot = itemView;
            mArtistsCardLinearLayout = (LinearLayout) mRoot.findViewById(R.id.ca_linear_layout);
        }

        /**
         * Rebuilds the lineup cloud on each bind, sized to the width available to the card's
         * content.
         */
        public void loadLineup() {
            // Clear out any previous clouds
            ArrayList<Integer> indexOfViewsToRemove = new ArrayList<Integer>();
            // Collects the cloud views left by an earlier bind and removes them before a fresh
            // cloud is appended at the end.
            for(int i=0; i<mArtistsCardLinearLayout.getChildCount(); i++) {
                View v = mArtistsCardLinearLayout.getChildAt(i);
                if(v instanceof SmallCloudView) indexOfViewsToRemove.add(i);
            }
            for(int i: indexOfViewsToRemove) {
                mArtistsCardLinearLayout.removeViewAt(i);
            }

            TextView lineupTitle = (TextView) mRoot.findViewById(R.id.ca_title);
            lineupTitle.setText(R.string.lineup);

            // Build and load the small cloud view inside the this artist card view
            float cardHorizontalPadding = mActivity.getResources().getDimension(R.dimen.card_view_content_padding)
                    * 2;
            float cardHorizontalMargins = mActivity.getResources().getDimension(R.dimen.card_view_horizontal_margin)
                    * 2;
            // maxWidth is the width the cloud may use: the screen width minus both card margins
            // and both paddings, and on tablets minus the drawer peek too. On a 1080 px phone with
            // 16 px margins and 24 px padding it is 1080 − 32 − 48 = 1000.
            int maxWidth;

            if (!mActivity.getResources().getBoolean(R.bool.isTablet)) {
                maxWidth = (int) (mActivity.getScreenSize().x - cardHorizontalMargins - cardHorizontalPadding);
            } else if (!mActivity.getResources().getBoolean(R.bool.isLandscape)) {
                // In portrait
                maxWidth = (int) (mActivity.getScreenSize().x
                        - cardHorizontalMargins
                        - cardHorizontalPadding
                        - mActivity.getResources().getDimension(R.dimen.drawer_peek_width));
            } else {
                // In landscape
                int fullScreenWidth = mActivity.getScreenSize().x;
                // On landscape tablets only the content pane's share of the screen counts. With
                // list and content weights of 1 and 2, scale is 2/3, so a 1920 px screen gives
                // 1280 before the peek, margins and padding are subtracted.
                float listWeight = mActivity.getResources().getInteger(R.integer.landscape_list_weight);
                float contentWeight = mActivity.getResources().getInteger(R.integer.landscape_content_weight);
                float scale = contentWeight / (listWeight + contentWeight);

                float contentSection = fullScreenWidth * scale;
                float drawerPeek = mActivity.getResources().getDimension(R.dimen.drawer_peek_width);

                maxWidth = (int) (contentSection - drawerPeek - cardHorizontalMargins - cardHorizontalPadding);

            }

            // The cloud adapter lays out the lineup within maxWidth; the new cloud fills the card
            // width and sits below the title with a top margin.
            final SmallCloudViewAdapter adapter = new SmallCloudViewAdapter(mActivity, maxWidth);
            adapter.setItems(mEvent.getLineup());
            final SmallCloudView cloudView = new SmallCloudView(mActivity);
            cloudView.setAdapter(adapter);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) mActivity.getResources().getDimension(R.dimen.artist_card_cloud_margin_top), 0, 0);
            cloudView.setLayoutParams(params);

            mArtistsCardLinearLayout.addView(cloudView);

            // The close arrow collapses an expanded cloud, hides itself, and animates the card to
            // its new height.
            final View closeLineupArrow = mRoot.findViewById(R.id.ca_close);
            closeLineupArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onLessClick();
                    closeLineupArrow.setVisibility(View.INVISIBLE);
                    ViewHolderAnimator.ofItemViewHeight(LineUpCaredViewHolder.this).start();
                }
            });

            cloudView.setBubbleClickListener(new OnBubbleClickListener() {
                @Override
                public void onBubbleClick(RectF bounds, ArtistStub artist) {
                    // A negative artist id marks the more bubble, which expands the cloud, shows
                    // the close arrow and animates the height. Real artists open in the content
                    // pane when the host is a BaseMainActivity, and otherwise go through the
                    // listener.
                    if (artist.getId() < 0) {
                        adapter.onMoreClick();
                        closeLineupArrow.setVisibility(View.VISIBLE);
                        ViewHolderAnimator.ofItemViewHeight(LineUpCaredViewHolder.this).start();
                    } else if (mActivity instanceof BaseMainActivity){
                        ((BaseMainActivity) mActivity).placeArtistFragmentInContentPane(artist.getId());
                    } else {
                        mListener.onLineupArtistClicked(artist.getId());
                    }
                }
            });
        }

    }

    /**
     * Description card; setEvent adds it only when the description is non-null.
     */
    public class DetailsCardViewHolder extends RecyclerView.ViewHolder {

        private View mRoot, mDetailsSection;

        public DetailsCardViewHolder(View itemView) {
            super(itemView);

            mRoot = itemView;
            mDetailsSection = mRoot.findViewById(R.id.card_event_details);

        }

        private void loadDetails() {
            TextView description = (TextView) mRoot.findViewById(R.id.ced_description);
            description.setText(mEvent.getDescription());
        }
    }

    /**
     * Venue card with address lines, optional phone and website, and a small map.
     */
    public class VenueMapCardViewHolder extends RecyclerView.ViewHolder {

        private MapView mMapView;
        private TextView mVenueName, mVenueAddress, mVenueCityRegionPostalCode,  mVenuePhoneNumber, mVenueWebsite;
        private LinearLayout mVenueWebsiteSection;
        private View mVenuePhoneSection;

        public VenueMapCardViewHolder(View itemView) {
            super(itemView);

            // MapView requires its host to forward lifecycle calls, so onCreate runs once here
            // with an empty bundle before the map is used.
            mMapView = (MapView) itemView.findViewById(R.id.cev_map);
            Bundle mapBundle = new Bundle();
            mMapView.onCreate(mapBundle);

            mVenueName = (TextView) itemView.findViewById(R.id.cev_venue_name);
            mVenueAddress = (TextView) itemView.findViewById(R.id.cev_venue_street_address);
            mVenueCityRegionPostalCode = (TextView) itemView.findViewById(R.id.cev_venue_city_state);
            mVenuePhoneSection = itemView.findViewById(R.id.cev_phone_section);
            mVenuePhoneNumber = (TextView) itemView.findViewById(R.id.cev_phone_number);
            mVenueWebsiteSection = (LinearLayout) itemView.findViewById(R.id.cev_website_section);
            mVenueWebsite = (TextView) itemView.findViewById(R.id.cev_website);

        }

        public void loadVenue() {

            mVenueName.setText(mEvent.getVenue().getName());

            // A null street address hides that line, a null phone hides the whole phone section,
            // and a null website hides the website section.
            if (mEvent.getVenue().getStreetAddress() != null) mVenueAddress.setText(mEvent.getVenue().getStreetAddress());
            else mVenueAddress.setVisibility(View.GONE);

            mVenueCityRegionPostalCode.setText(mEvent.getVenue().getSecondAddressLine());

            if(mEvent.getVenue().getPhoneNumber() != null) mVenuePhoneNumber.setText(mEvent.getVenue().getPhoneNumber());
            else mVenuePhoneSection.setVisibility(View.GONE);

            if(mEvent.getVenue().getWebsite() != null) {
                mVenueWebsite.setText(mEvent.getVenue().getWebsite());
                mVenueWebsite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If parsing throws, it falls back to a search URL built from the raw
                        // website text.
                        Uri websiteUri;
                        try {
                            websiteUri = Uri.parse(mEvent.getVenue().getWebsite());
                        } catch (Exception e) {
                            Print.log("Error parsing website uri");
                            websiteUri = Uri.parse("http://www.google.com/#q=" + mEvent.getVenue().getWebsite());
                        }

                        // Opens the site in a Custom Tab with the app's teal toolbar and slide
                        // animations; failures to launch are logged instead of crashing.
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(null);
                        CustomTabsIntent intent = builder.setToolbarColor(ContextCompat.getColor(mActivity, R.color.bit_teal))
                                .setStartAnimations(mActivity, R.anim.slide_from_bottom, R.anim.shrink_into_background)
                                .setExitAnimations(mActivity, R.anim.expand_into_foreground, R.anim.slide_to_bottom)
                                .build();

                        try {
                            intent.launchUrl(mActivity, websiteUri);
                        } catch (Exception e) {
                            Print.exception(e);
                        }
                    }
                });
            } else mVenueWebsiteSection.setVisibility(View.GONE);

            loadMap();
        }

        private void loadMap() {
            // Proceeds only when getMap returns a map. It tracks map taps for analytics, then
            // requests the map asynchronously so setUpMap runs once the map is ready.
            if (mMapView != null && mMapView.getMap() != null) {
                mMapView.getMap().setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        mActivity.getAnalyticsHelper().trackEvent("Event Map Click");
                    }
                });

                mMapView.getMapAsync(new OnMapReadyCallback() {

                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        setUpMap(googleMap);
                    }

                });
            }
        }

        private void setUpMap(GoogleMap map) {

            // From Android M, location is a runtime permission, so the location layer is enabled
            // only when coarse location has been granted. Older versions grant it at install time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Only show the user's location when the location permission is granted
                int permissionStatus = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);

                if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                }
            } else {
                map.setMyLocationEnabled(true);
            }

            // Hides the location button and disables scrolling, so the small map stays fixed on
            // the venue.
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setScrollGesturesEnabled(false);
            LatLng location = new LatLng(mEvent.getVenue().getLatitude(), mEvent.getVenue().getLongitude());
            // The marker title falls back to a generic location string when the venue has no name.
            map.addMarker(new MarkerOptions()
                    .position(location)
                    .title((mEvent.getVenue().getName() != null) ? mEvent.getVenue().getName() : mActivity.getResources().getString(R.string.location)));

            // CameraUpdateFactory needs the maps library initialized before newLatLngZoom can be
            // used.
            MapsInitializer.initialize(mActivity);

            // Centres the camera 0.005 degrees north of the venue at zoom 10, which puts the
            // marker slightly below the centre of the map.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.latitude + 0.005, location.longitude), 10);
            map.animateCamera(cameraUpdate);

        }
    }

}
