/*
 * Callbacks for a music scan: progress out of max, completion with the added artists, or an error
 * with the added artists.
 */
package com.elvavik.interfaces;

import java.util.ArrayList;

public interface MusicScanListener {
    void progressUpdate(int progress, int max);

    void syncFinished(ArrayList<String> addedArtists);

    void error(Exception e, ArrayList<String> addedArtists);

}
