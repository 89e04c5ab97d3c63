/*
 * Shows a short list of artists in a RecyclerView. setItems shows at most three and holds the rest
 * back in extraItems. Removing an artist, which a follow toggle on a row triggers through
 * holderListener, records it in removedItems, moves the next held-back artist to the end of the
 * visible list, and tells the removal listener whether the list may be paged. removedItems is kept
 * across setItems calls, so an artist once removed or marked tracked is not shown again.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.ArtistStub;

import java.util.ArrayList;
import java.util.List;

public class ArtistListAdapter extends RecyclerView.Adapter {

    /**
     * Tag passed to Log2.logWarning for every artist that setItems accepts.
     */
    public static final String TAG = "mvb";

    public ArrayList<ArtistStub> items = new ArrayList<>();

    public ArrayList<ArtistStub> extraItems = new ArrayList<>();

    /**
     * Holds artists removed from the list or seen with tracked status 1; setItems skips any artist
     * already in here, and nothing in this class clears it.
     */
    public ArrayList<ArtistStub> removedItems = new ArrayList<>();

    public ArtistRemovalListener removalListener;

    public ArtistClickListener clickListener;

    public ArtistStubListener artistListener;

    /**
     * Row callbacks handed to every bound view holder: a selection goes straight to
     * artistListener, while a follow toggle first reports the artist's id and name to
     * clickListener and then removes the row.
     */
    public ArtistItemViewHolder.ArtistClickListener holderListener = new ArtistItemViewHolder.ArtistClickListener() {
        @Override
        public void onArtistSelected(ArtistStub artist) {
            if (ArtistListAdapter.this.artistListener != null) {
                ArtistListAdapter.this.artistListener.onArtistSelected(artist);
            }
        }

        @Override
        public void onFollowToggled(ArtistStub artist) {
            if (ArtistListAdapter.this.clickListener != null) {
                ArtistListAdapter.this.clickListener.onArtistClick(artist.getId(), artist.getName());
            }
            ArtistListAdapter.this.removeArtist(artist);
        }
    };

    public interface ArtistClickListener {
        void onArtistClick(int i, String str);
    }

    public interface ArtistRemovalListener {
        void onArtistRemoved(int artistId, boolean paginationAllowed);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void onBindArtistViewHolder(ArtistItemViewHolder artistViewHolder, int position) {
        artistViewHolder.bindArtist(this.items.get(position), this.holderListener);
    }

    @Override
    public ArtistItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return ArtistItemViewHolder.create(viewGroup);
    }

    /**
     * indexOf compares with ArtistStub.equals; an artist not in items is ignored and no listener
     * is called.
     */
    public final void removeArtist(ArtistStub artist) {
        int indexOf = this.items.indexOf(artist);
        if (indexOf > -1) {
            removeAt(indexOf);
        }
    }

    /**
     * A negative position does nothing; a position at or past the end makes ArrayList.remove throw
     * IndexOutOfBoundsException. Example: items [A, B, C] and extraItems [D]; removeAt(1) drops B,
     * notifies removal at 1, appends D at index 2, notifies insertion at 2, and reports B's id
     * with false. If B was the only item and extraItems was empty, the list ends up empty and the
     * flag is true.
     */
    public final void removeAt(int position) {
        boolean paginationAllowed;
        if (position >= 0) {
            ArtistStub remove = this.items.remove(position);
            this.removedItems.add(remove);
            notifyItemRemoved(position);
            // refill the visible list from the extra items
            if (!this.extraItems.isEmpty()) {
                this.items.add(this.items.size(), this.extraItems.remove(0));
                notifyItemInserted(this.items.size() - 1);
                paginationAllowed = false;
            } else {
                // With nothing left to refill from, the flag is true only when the visible list is
                // now empty.
                paginationAllowed = this.items.isEmpty();
            }
            ArtistRemovalListener artistRemovalListener = this.removalListener;
            if (artistRemovalListener != null) {
                artistRemovalListener.onArtistRemoved(remove.getId(), paginationAllowed);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindArtistViewHolder((ArtistItemViewHolder) viewHolder, position);
    }

    /**
     * A null list changes nothing. Otherwise both items and extraItems are rebuilt from scratch
     * while removedItems only grows. Example: five new untracked artists put the first three in
     * items and the last two in extraItems.
     */
    public void setItems(List list) {
        if (list != null) {
            Log2.logTrace("Loading artist", list);
            this.items.clear();
            this.extraItems.clear();
            // Every element must be an ArtistStub; anything else throws ClassCastException partway
            // through the rebuild.
            for (ArtistStub artistStub : (List<ArtistStub>) list) {
                if (!this.removedItems.contains(artistStub)) {
                    // Artists with tracked status 1 go to removedItems instead of the list, so
                    // later calls skip them too.
                    if (artistStub.getTrackedStatus() != 1) {
                        Log2.logWarning(TAG, artistStub);
                        // at most three artists are shown, the rest wait in extraItems
                        if (this.items.size() < 3) {
                            this.items.add(artistStub);
                        } else {
                            this.extraItems.add(artistStub);
                        }
                    } else {
                        this.removedItems.add(artistStub);
                    }
                }
            }
            Log2.logTrace("Items and Extra Items", Integer.valueOf(this.items.size()), Integer.valueOf(this.extraItems.size()));
            // One full refresh after the rebuild, since any position may have changed.
            notifyDataSetChanged();
        }
    }

    /**
     * Shows every artist of the list as given, without the tracked filter and the cap of setItems.
     */
    public void setArtists(List<ArtistStub> artists) {
        this.items.clear();
        this.extraItems.clear();
        this.items.addAll(artists);
        notifyDataSetChanged();
    }

    public void setOnArtistClick(ArtistStubListener listener) {
        setArtistListener(listener);
    }

    public void setArtistListener(ArtistStubListener listener) {
        this.artistListener = listener;
    }

    public void setClickListener(ArtistClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRemovalListener(ArtistRemovalListener removalListener) {
        this.removalListener = removalListener;
    }
}
