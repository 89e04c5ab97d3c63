/*
 * Keeps the cloud items and the bubble layout derived from them, and diffs each new layout against
 * the one on screen. Setting items or a new score rebuilds rectangles from every item's artist.
 * The first layout is adopted at once, while a layout with a different artist set is stored as
 * pending and split into removed, new and shared artists. The view reads these pending lists, and
 * onAnimationComplete commits the pending map and clears them.
 */
package com.elvavik.screen.concerts.cloud;

import android.graphics.RectF;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.CloudItem;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.Log2;

public class CloudViewAdapter extends AbsCloudViewAdapter {

    protected List<CloudItem> mCloudItems = new ArrayList<>();
    private HashMap<ArtistStub, RectF> mNewBoundsMap = new HashMap<>();
    private List<ArtistStub> mRemovedArtists = new ArrayList<>();
    private List<ArtistStub> mNewArtists = new ArrayList<>();
    private List<ArtistStub> mSharedArtists = new ArrayList<>();
    private DataSetChangedListener mDataSetChangedListener;
    private int mMinimumScore = 10;

    public CloudViewAdapter(BaseActivity activity, int frameHeight) {
        super(activity, frameHeight);
        // The slider position is inverted into a score; for example, a slide position of 30 gives
        // a minimum of 70.
        mMinimumScore = 100 - AppPreferences.peekInstance().getCloudSlidePosition();
    }

    public interface DataSetChangedListener {
        void onDataSetChanged();
    }

    private void createFilteredList() {
        ArrayList<ArtistStub> filteredArtistStubs = new ArrayList<>();

        for (CloudItem cloudItem : mCloudItems) {
            filteredArtistStubs.add(cloudItem.getArtistStub());
        }

        LinkedHashMap<ArtistStub, RectF> filteredListArtistBoundsMap = createRects(filteredArtistStubs);
        // The first fill is adopted directly. Afterwards any change in the set of artists counts.
        if (mArtistBoundsMap.size() == 0) {
            mArtistBoundsMap = filteredListArtistBoundsMap;
        } else if (!mArtistBoundsMap.keySet().equals(filteredListArtistBoundsMap.keySet())) {
            mNewBoundsMap = filteredListArtistBoundsMap;
            crunchChanges();
        } else {
            // Equal key sets keep the current rectangles, even if the newly built ones differ.
            Log2.logObject("unchanged");
        }
    }

    /**
     * The lists only grow here and are emptied in onAnimationComplete. For example, shown {A, B}
     * and new {B, C} mark A as removed, C as new and B as shared.
     */
    private void crunchChanges() {
        for (ArtistStub oldArtistStub : mArtistBoundsMap.keySet()) {
            if (!mNewBoundsMap.containsKey(oldArtistStub)) {
                mRemovedArtists.add(oldArtistStub);
            }
        }

        for (ArtistStub sameOrNewArtistStub : mNewBoundsMap.keySet()) {
            if (!mArtistBoundsMap.containsKey(sameOrNewArtistStub)) {
                mNewArtists.add(sameOrNewArtistStub);
            } else {
                mSharedArtists.add(sameOrNewArtistStub);
            }
        }

        if (mDataSetChangedListener != null) {
            mDataSetChangedListener.onDataSetChanged();
        }
    }

    public boolean isEmpty() {
        return mCloudItems.size() == 0;
    }

    public void clear() {
        setItems(new ArrayList<>());
    }

    /**
     * Matches by artist id, not by reference. When nothing matches, it reports an exception and
     * returns null, so callers must handle null.
     */
    public CloudItem getCloudItem(ArtistStub artistStub) {
        for (CloudItem cloudItem : mCloudItems) {
            if (cloudItem.getArtistStub().getId() == artistStub.getId()) {
                return cloudItem;
            }
        }
        Log2.reportException(new Exception("cloud item could not be found using artist stub"));
        return null;
    }


    public void filterByScore(int minScoreToShow) {
        // Passing the current score again does nothing, so no relayout or listener call happens.
        if (mMinimumScore != minScoreToShow) {
            mMinimumScore = minScoreToShow;
            createFilteredList();
        }
    }

    public HashMap<ArtistStub, RectF> getNewBoundsMap() {
        return mNewBoundsMap;
    }

    public List<ArtistStub> getRemovedArtists() {
        return mRemovedArtists;
    }

    public List<ArtistStub> getNewArtists() {
        return mNewArtists;
    }

    public List<ArtistStub> getSharedArtists() {
        return mSharedArtists;
    }

    /**
     * Copies the pending entries into the shown map before clearing the pending one; clearing it
     * first would leave the shown cloud empty.
     */
    public void onAnimationComplete() {
        mArtistBoundsMap.clear();
        mArtistBoundsMap.putAll(mNewBoundsMap);
        mNewBoundsMap.clear();
        mRemovedArtists.clear();
        mNewArtists.clear();
        mSharedArtists.clear();
    }

    public List<EventStub> getAllEventStubs() {
        List<EventStub> eventStubs = new ArrayList<>();
        for (CloudItem cloudItem : mCloudItems) {
            eventStubs.addAll(cloudItem.getEventStubs());
        }
        return eventStubs;
    }

    /**
     * The listener may fire twice here: once from crunchChanges when the artist set changes, and
     * once below.
     */
    public void setItems(List<CloudItem> items) {
        mCloudItems = items;
        createFilteredList();

        if (mDataSetChangedListener != null) {
            mDataSetChangedListener.onDataSetChanged();
        }
    }

    public void setOnDataSetChangedListener(DataSetChangedListener listener) {
        mDataSetChangedListener = listener;
    }
}
