/*
 * Shows up to three not-yet-tracked similar artists of an Artist and keeps the rest in an overflow
 * queue that refills the visible list as cards leave. A card leaves in one of two ways. It can be
 * swiped away, through the ItemTouchHelper attached in enableSwipeToDismiss. Or the track button
 * can be pressed, which sends an ApiHelper tracking request, removes the card at once and puts it
 * back through addItem if the request fails. Removed artists collect in mRemovedItems, which
 * setItems checks so that a reload skips them. When the last visible card goes and nothing is
 * queued, the OnAllArtistsTrackedOrDismissedListener is notified.
 */
package com.elvavik.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.interfaces.OnAllArtistsTrackedOrDismissedListener;
import com.elvavik.interfaces.OnArtistClickedListener;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyRequestListener;
import com.elvavik.object.Artist;
import com.elvavik.object.ArtistStub;
import com.elvavik.util.Print;
import com.elvavik.viewholder.TrackSuggestedArtistsViewHolder;

import java.util.ArrayList;

public class SuggestedArtistsAdapter extends RecyclerView.Adapter {

    /**
     * Used for API calls, the database, toasts and inflation; the callbacks check it for null
     * before use.
     */
    private BaseActivity mActivity;

    /**
     * The visible cards; setItems puts at most three here.
     */
    private ArrayList<ArtistStub> mItems;
    /**
     * Overflow queue; its head moves into mItems whenever a card is removed.
     */
    private ArrayList<ArtistStub> mExtraItems;
    /**
     * Not cleared by setItems. It also receives artists that were already tracked (status 1) when
     * loaded.
     */
    private ArrayList<ArtistStub> mRemovedItems;

    private OnAllArtistsTrackedOrDismissedListener mTrackedOrDismissedListener;

    private OnArtistClickedListener mArtistsClickedListener;

    private Artist mArtist;

    /**
     * A single listener instance is passed to every view holder through loadView.
     */
    private TrackSuggestedArtistsViewHolder.OnTrackArtistClickedListener mOnTrackArtistClickedListener = new TrackSuggestedArtistsViewHolder.OnTrackArtistClickedListener() {
        @Override
        public void onTrackButtonClicked(ArtistStub artistStub) {
            if (mActivity != null) {
                ApiHelper helper = new ApiHelper(mActivity);
                // Tracking status 1 means tracked
                helper.updateTrackingStatus(artistStub.getId(), 1, new VolleyRequestListener() {
                    @Override
                    public void onResponse(Object response) {
                        Print.log("Tracked Artist");

                        if (mActivity != null) {
                            Toast.makeText(mActivity, String.format(mActivity.getString(R.string.tracking_artistname), artistStub.getName()), Toast.LENGTH_SHORT).show();
                            DatabaseHelper helper = DatabaseHelper.getInstance(mActivity);
                            // The local database is updated only after the server accepts the
                            // change.
                            helper.updateArtistTrackingStatus(artistStub.getId(), 1);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mActivity != null) {
                            Toast.makeText(mActivity, String.format(mActivity.getString(R.string.unfortunately_an_error_has_occurred), artistStub.getName()), Toast.LENGTH_SHORT).show();
                        }

                        Print.log("Error tracking artist");
                        // addItem takes the stub back out of mRemovedItems and re-queues it, so
                        // the card can be tracked again.
                        addItem(artistStub);
                    }
                });

                // Volley delivers responses later on the main thread, so the card is removed
                // before onResponse or onErrorResponse runs.
                removeItem(artistStub);
            }
        }

        @Override
        public void onArtistClicked(ArtistStub artistStub) {
            if (mArtistsClickedListener != null) {
                mArtistsClickedListener.onArtistClickedListner(artistStub);
            }
        }

    };

    /**
     * Swipe left or right with no drag directions; onMove returns false, so rows are never
     * reordered.
     */
    private ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            if (viewHolder instanceof TrackSuggestedArtistsViewHolder) {
                // If the holder has no adapter position, it returns -1, which removeItem(int)
                // ignores through its >= 0 check.
                removeItem(viewHolder.getAdapterPosition());
            }
        }

    });

    public SuggestedArtistsAdapter(BaseActivity activity, OnAllArtistsTrackedOrDismissedListener listener, OnArtistClickedListener artistClickedListener) {
        mItems = new ArrayList<>();
        mExtraItems = new ArrayList<>();
        mRemovedItems = new ArrayList<>();
        mActivity = activity;
        mTrackedOrDismissedListener = listener;
        mArtistsClickedListener = artistClickedListener;
    }

    public void enableSwipeToDismiss(RecyclerView recyclerView) {
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void setItems(Artist artist) {
        // A null artist leaves the current lists untouched.
        if (artist != null) {
            Print.log("Loading artist", artist);
            mArtist = artist;
            mItems.clear();
            mExtraItems.clear();
            if (mArtist.getSimilarArtists() != null) {
                for (ArtistStub artistStub : mArtist.getSimilarArtists()) {
                    // Given similar artists A (tracked), B, C, D and E with nothing removed, the
                    // result is mItems [B, C, D], mExtraItems [E] and mRemovedItems [A].
                    if (!mRemovedItems.contains(artistStub)) {
                        if (artistStub.getTrackedStatus() != 1) {
                            Print.log("Adding item", artistStub);
                            if (mItems.size() < 3) {
                                mItems.add(artistStub);
                            }
                            else {
                                mExtraItems.add(artistStub);
                            }
                        }
                        else {
                            mRemovedItems.add(artistStub);
                        }
                    }
                }
                Print.log("Items and Extra Items", mItems.size(), mExtraItems.size());
            }
            // Also runs when there are no similar artists, leaving an empty list on screen.
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        TrackSuggestedArtistsViewHolder trackSuggestedArtistsViewHolder = new TrackSuggestedArtistsViewHolder(inflater.inflate(R.layout.listitem_track_similar_artists, parent, false));
        return trackSuggestedArtistsViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TrackSuggestedArtistsViewHolder) {
            ((TrackSuggestedArtistsViewHolder) holder).loadView(mActivity, mItems.get(position),
                    mOnTrackArtistClickedListener);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private void removeItem(ArtistStub artistStub) {
        // The lookup uses equals; a stub that is no longer visible, for example one already swiped
        // away, is ignored.
        int position = mItems.indexOf(artistStub);
        if (position > -1) {
            removeItem(position);
        }
    }

    private void removeItem(int position) {
        if (position >= 0) {
            // The removed stub is recorded before the list is refilled.
            mRemovedItems.add(mItems.remove(position));
            notifyItemRemoved(position);

            if (!mExtraItems.isEmpty()) {
                // Refilling from the head of the queue keeps the visible count steady while the
                // queue lasts: with [B, C, D] and a queue of [E], removing C gives [B, D, E].
                mItems.add(mItems.size(), mExtraItems.remove(0));
                notifyItemInserted(mItems.size() - 1);
            }
            else if (!mItems.isEmpty()) {
                notifyItemRemoved(position);
                notifyDataSetChanged();
            }
            else {
                // Reached when the last visible card has been removed and the queue was empty.
                if (mTrackedOrDismissedListener != null) {
                    mTrackedOrDismissedListener.onAllArtistsTrackedOrDismissed();
                }
            }
        }
    }

    public void addItem(ArtistStub artistStub) {
        if (mRemovedItems.contains(artistStub)) {
            mRemovedItems.remove(artistStub);
        }

        // With fewer than two visible cards the artist is shown at the end. Otherwise it goes to
        // the front of the queue and appears the next time a card leaves.
        if (mItems.size() < 2) {
            mItems.add(mItems.size(), artistStub);
            notifyItemInserted(mItems.size() - 1);
        }
        else {
            mExtraItems.add(0, artistStub);
        }
    }

    /**
     * The count covers swiped artists, artists tracked with the button, and artists already
     * tracked when loaded.
     */
    public int getRemovedItemsSize() {
        return mRemovedItems.size();
    }

}
