/*
 * Builds a track record from one raw text line. build cuts out the artist name, play count, rating
 * and last-played value and stores them through the setters, and callers read them back through
 * the getters.
 */
package com.elvavik.object;

import com.elvavik.util.DebugLog;

import org.a.a.c.d;

public class GooglePlayTrack {

    private String mArtistName;
    private long mLastPlayed;
    private int mPlayCount;
    private int mRating;

    public String getArtistName() {
        return mArtistName;
    }

    public void setArtistName(String mArtistName) {
        this.mArtistName = mArtistName;
    }

    public long getLastPlayed() {
        return mLastPlayed;
    }

    public void setLastPlayed(long mLastPlayed) {
        this.mLastPlayed = mLastPlayed;
    }

    public int getPlayCount() {
        return mPlayCount;
    }

    public void setPlayCount(int mPlayCount) {
        this.mPlayCount = mPlayCount;
    }

    public int getRating() {
        return mRating;
    }

    public void setRating(int mRating) {
        this.mRating = mRating;
    }

    public static GooglePlayTrack build(String jsonRaw) {

        GooglePlayTrack track = new GooglePlayTrack();

        // fields are located by the n-th occurrence of their quote or semicolon delimiters
        int indexStartArtist = d.a(jsonRaw, "\"", 7) + 1;
        int indexEndArtist = d.a(jsonRaw, "\"", 8);

        int indexStartPlay = d.a(jsonRaw, ";", 22) + 1;
        int indexEndPlay = d.a(jsonRaw, ";", 23);

        int indexStartRating = d.a(jsonRaw, ";", 23) + 1;
        int indexEndRating = d.a(jsonRaw, ";", 24);

        track.setArtistName(jsonRaw.substring(indexStartArtist, indexEndArtist));
        // A play count that is not a number throws NumberFormatException out of build. Only the
        // rating has a fallback.
        track.setPlayCount(Integer.valueOf(jsonRaw.substring(indexStartPlay, indexEndPlay)));

        //rating is optional
        try {
            int rating = Integer.valueOf(jsonRaw.substring(indexStartRating, indexEndRating));
            track.setRating(rating);
        } catch (Exception e) {
            DebugLog.log("rating was broken");
        }

        // The last-played value is read only for tracks played at least once. With zero plays it
        // stays 0, and errors while parsing it are not caught.
        if (track.getPlayCount() > 0) {
            int indexStartLastPlayed = d.a(jsonRaw, ";", 25) + 1;
            int indexEndLastPlayed = d.a(jsonRaw, ";", 26);

            long lastPlayed = Long.valueOf(jsonRaw.substring(indexStartLastPlayed, indexEndLastPlayed));
            track.setLastPlayed(lastPlayed);
        }

        return track;
    }



}
