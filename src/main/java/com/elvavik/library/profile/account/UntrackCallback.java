/*
 * Handles the reply to the batched untrack request sent by ManageArtistsFragment's delayed job,
 * holding the fragment and the exact id list that was sent. On failure it only shows a toast and
 * leaves the items in pendingUntrack. On success it logs the server's untracked count, then clears
 * the sent ids from the database and from the pending list.
 */
package com.elvavik.library.profile.account;

import android.widget.Toast;

import com.elvavik.item.ArtistListItem;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ManageArtistsResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.Log2;
import unnamed.ApiError;
import unnamed.StringResources;

public class UntrackCallback extends ApiCallback {
    public final ManageArtistsFragment fragment;
    public final ArrayList artistIds;

    public UntrackCallback(ManageArtistsFragment fragment, ArrayList artistIds) {
        this.fragment = fragment;
        this.artistIds = artistIds;
    }

    @Override
    public void onError(Call call, ApiError error) {
        Toast.makeText(ManageArtistsFragment.activityOf(fragment), StringResources.untrackArtistsFailed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Call call, Response response) {
        Log2.logTrace("response", ((ManageArtistsResponse) response.body()).getUntrackedCount());
        // Removes exactly the ids that were sent, then drops them from the fragment's pending list;
        // artists queued since the request went out stay queued.
        DatabaseHelper.getInstance(ManageArtistsFragment.activityOf(fragment)).removeTrackedArtists(artistIds);
        // Walking backwards keeps remove(i) from shifting entries not yet checked; with ids {5}
        // and pending [5, 7, 5], indexes 2 and then 0 are removed, leaving [7].
        for (int i = fragment.pendingUntrack.size() - 1; i >= 0; i--) {
            if (artistIds.contains(((ArtistListItem) fragment.pendingUntrack.get(i)).getArtist().getId())) {
                fragment.pendingUntrack.remove(i);
            }
        }
    }
}
