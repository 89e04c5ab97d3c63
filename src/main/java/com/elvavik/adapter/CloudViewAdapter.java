/*
 * Keeps the cloud's items, picks the artists whose score reaches a minimum, and lays them out as
 * rectangles with createRects from the parent class. It then works out which artists leave, arrive
 * or stay, so a listener can animate from the old layout to the new one. setItems and
 * filterByScore both rebuild the layout. The first non-empty layout becomes mArtistBoundsMap
 * directly; later ones wait in mNewBoundsMap while the three diff lists are filled.
 * onAnimationComplete must run before the next change, because that is where the new map is
 * promoted and the diff lists are emptied.
 */
package com.elvavik.adapter;

import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.elvavik.CloudActivity;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.CloudItem;
import com.elvavik.object.EventStub;
import com.elvavik.preferences.Preferences;
import com.elvavik.util.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CloudViewAdapter extends AbsCloudViewAdapter {

    private DataSetChangedListener mDataSetChangedListener;

    protected ArrayList<CloudItem> mCloudItems = new ArrayList<CloudItem>();

    private HashMap<ArtistStub, RectF> mNewBoundsMap = new HashMap<ArtistStub, RectF>();
    private ArrayList<ArtistStub> mRemovedArtists = new ArrayList<ArtistStub>();
    private ArrayList<ArtistStub> mNewArtists = new ArrayList<ArtistStub>();
    private ArrayList<ArtistStub> mSharedArtists = new ArrayList<ArtistStub>();

    private int mMinimumScore = 10;

    public CloudViewAdapter(CloudActivity activity) {
        super(activity, activity.getCloudWidth());
        // The slider position p maps to a minimum score of 100 - p; for example, position 30 keeps
        // artists scoring 70 or more.
        mMinimumScore = 100 - Preferences.getInstance().getCloudSlidePosition();

        // a slider position of zero falls back to the default minimum score
        if (mMinimumScore == 100) { mMinimumScore = 10; }
    }

    public void setItems(@NonNull ArrayList<CloudItem> items) {
        mCloudItems = items;
        createFilteredList();
        if (mDataSetChangedListener != null) {
            mDataSetChangedListener.onDataSetChanged();
        }
    }

    /**
     * Returns early when the score is unchanged. Unlike setItems, it never calls the listener
     * itself; only crunchChanges does, and only when the artist set changes.
     */
    public void filterByScore(int score) {
        if (mMinimumScore == score) {
            return;
        }

        mMinimumScore = score;
        createFilteredList();
    }

    private void createFilteredList() {
        ArrayList<ArtistStub> filtered = new ArrayList<ArtistStub>();
        for (CloudItem cloudItem : mCloudItems) {
            if (cloudItem.getArtistStub().getScore() >= mMinimumScore) {
                filtered.add(cloudItem.getArtistStub());
            }
        }

        // Rectangles are built only for the artists that pass the score filter, in the order the
        // cloud items are stored.
        LinkedHashMap<ArtistStub, RectF> newMap = createRects(filtered);

        // With no current layout there is nothing to animate from, so the new map is adopted at
        // once and no diff is computed.
        if (mArtistBoundsMap.size() == 0) {
            mArtistBoundsMap = newMap;
        }

        else if ( mArtistBoundsMap.keySet().equals(newMap.keySet()) ) {
            // Only the key sets are compared, so the same artists with different rectangles count
            // as no change and the new positions are dropped.
            Print.log("unchanged");
            return;
        }

        else {
            mNewBoundsMap = newMap;
            crunchChanges();
        }
    }

    /**
     * Appends to the removed, new and shared lists without clearing them first, so it relies on
     * onAnimationComplete having emptied them after the previous change.
     */
    private void crunchChanges() {
        // mark artists that will be gone
        for (ArtistStub artistStub : mArtistBoundsMap.keySet()) {
            if (!mNewBoundsMap.containsKey(artistStub)) {
                mRemovedArtists.add(artistStub);
            }
        }

        // mark artists that will be here
        for (ArtistStub artistStub : mNewBoundsMap.keySet()) {
            if (!mArtistBoundsMap.containsKey(artistStub)) {
                mNewArtists.add(artistStub);
            }

            else {
                mSharedArtists.add(artistStub);
            }
        }

        if (mDataSetChangedListener != null) {
            mDataSetChangedListener.onDataSetChanged();
        }
    }

    /**
     * Copies the new bounds into the existing current map before clearing the pending map; doing
     * it the other way round would lose the new layout.
     */
    public void onAnimationComplete() {
        mArtistBoundsMap.clear();
        mArtistBoundsMap.putAll(mNewBoundsMap);
        mNewBoundsMap.clear();
        mRemovedArtists.clear();
        mNewArtists.clear();
        mSharedArtists.clear();
    }

    public HashMap<ArtistStub, RectF> getNewBoundsMap() {
        return mNewBoundsMap;
    }

    public ArrayList<ArtistStub> getRemovedArtists() {
        return mRemovedArtists;
    }

    public ArrayList<ArtistStub> getNewArtists() {
        return mNewArtists;
    }

    public ArrayList<ArtistStub> getSharedArtists() {
        return mSharedArtists;
    }

    public void setOnDataSetChangedListener(DataSetChangedListener listener) {
        mDataSetChangedListener = listener;
    }

    /**
     * Linear scan that matches on artist id rather than object identity, and returns null when no
     * item has that id.
     */
    public CloudItem getCloudItem(ArtistStub artistStub) {
        for (CloudItem num : mCloudItems) {
            if (num.getArtistStub().getId() == artistStub.getId()) {
                return num;
            }
        }

        return null;
    }

    public boolean isEmpty() {
        return mCloudItems.size() == 0;
    }

    public ArrayList<EventStub> getAllEventStubs() {
        ArrayList<EventStub> venueStubs = new ArrayList<EventStub>();
        for (CloudItem cloudItem : mCloudItems) {
            venueStubs.addAll(cloudItem.getEventStubs());
        }
        return venueStubs;
    }

    /**
     * An empty list filters to no artists, so any shown artists end up in the removed list for the
     * listener to animate away.
     */
    public void clear() {
        setItems(new ArrayList<CloudItem>());
    }

    public interface DataSetChangedListener {
        void onDataSetChanged();
    }
}
