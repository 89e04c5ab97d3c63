/*
 * JSON reply holding liked artists and liked songs, both as PandoraArtist entries. getArtists
 * merges them into one entry per artist, and handleResponse does nothing.
 */
package com.elvavik.object;

import android.os.Bundle;

import com.elvavik.api.ApiCaller;
import com.elvavik.api.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PandoraArtistsResponse implements ApiResponse {

    @SerializedName("artists")
    private ArrayList<PandoraArtist> mArtists;

    @SerializedName("songs")
    private ArrayList<PandoraArtist> mSongs;

    /**
     * The lists start empty, so a reply without these keys still merges. The null checks in
     * getArtists cover keys sent as null.
     */
    public PandoraArtistsResponse() {
        mArtists = new ArrayList<PandoraArtist>();
        mSongs = new ArrayList<PandoraArtist>();
    }

    @Override
    public void handleResponse(ApiCaller caller, Bundle extras) {}

    /**
     * Entries from the artists list come first, all marked liked. Each song then adds one liked
     * song to the first entry with an equal name (case-sensitive), or else is appended itself,
     * unmarked, with a count of one. For example, artists [A] and songs [A, B, B] give A liked
     * with 1 song and B not liked with 2. Counts are added to the stored objects, so each call
     * raises them again.
     */
    public ArrayList<PandoraArtist> getArtists() {

        ArrayList<PandoraArtist> artists = new ArrayList<PandoraArtist>();

        if (mArtists != null) {
            for (PandoraArtist artist : mArtists) {
                artist.setLiked(true);
                artists.add(artist);
            }
        }

        if (mSongs != null) {
            for (PandoraArtist song : mSongs) {

                // check to see if this artist exists in our list
                PandoraArtist matchedArtist = null;

                for (PandoraArtist storedArtist : artists) {

                    // A song with a null artist name throws here.
                    if (song.getArtistName().equals(storedArtist.getArtistName())) {
                        matchedArtist = storedArtist;
                        break;
                    }

                }

                if (matchedArtist != null) {
                    song = matchedArtist;
                }

                song.addLikedSong();
                if (matchedArtist == null) {
                    artists.add(song);
                }
            }
        }

        return artists;
    }


}
