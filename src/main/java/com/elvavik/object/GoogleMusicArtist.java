/*
 * Per-artist totals built from Google Play tracks. consolidateNewTrack adds each track's plays,
 * counts the track and folds its rating into a running mean. The score is added separately and
 * consolidation never changes it.
 */
package com.elvavik.object;

public class GoogleMusicArtist {

    private String mName;
    private int mTrackCount;
    private int mListenCount;
    private float mRating;
    private float mScore;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getTrackCount() {
        return mTrackCount;
    }

    public void addTrack() {
        mTrackCount++;
    }

    public int getListenCount() {
        return mListenCount;
    }

    public void addListens(int plays) {
        mListenCount += plays;
    }

    public float getRating() {
        return mRating;
    }

    public void addNewRating(float rating) {
        // negative ratings are not ratings, 0 ratings are not ratings
        if (mTrackCount > 0
                && !(rating <= 0)) {
            // mTrackCount already includes the current track, because consolidateNewTrack calls
            // addTrack first. For example, ratings 4 then 2 give 4, then (4*1+2)/2 = 3. The count
            // check keeps the divisor above zero.
            mRating = ((mRating * (mTrackCount - 1)) + rating) / (mTrackCount);
        }
    }

    public void addScore(float score) {
        mScore += score;
    }

    public float getScore() {
        return mScore;
    }

    public void consolidateNewTrack(GooglePlayTrack track) {
        addListens(track.getPlayCount());
        addTrack();
        addNewRating(track.getRating());
    }
}
