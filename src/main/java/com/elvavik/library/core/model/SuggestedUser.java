/*
 * Pairs a user with a tracked artist and a score that starts at 0. addToScore returns the same
 * object, so addToScore(2).addToScore(3) leaves 5.
 */
package com.elvavik.library.core.model;

public class SuggestedUser {

    private User mUser;
    private ArtistStub mArtistStub;
    private int mScore;

    public SuggestedUser(User user, ArtistStub trackedArtist) {
        mUser = user;
        mArtistStub = trackedArtist;
    }

    public SuggestedUser addToScore(int pointsToAdd) {
        mScore += pointsToAdd;
        return this;
    }

    public int getScore() {
        return mScore;
    }

    public ArtistStub getTrackedArtist() {
        return mArtistStub;
    }

    /**
     * Returns 0 when no tracked artist was given.
     */
    public int getTrackedArtistId() {
        return mArtistStub != null ? mArtistStub.getId() : 0;
    }

    public User getUser() {
        return mUser;
    }

    /**
     * Unlike getTrackedArtistId, this needs a non-null user.
     */
    public int getUserId() {
        return mUser.getId();
    }

    public void setScore(int score) {
        mScore = score;
    }
}
