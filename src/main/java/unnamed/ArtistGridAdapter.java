/*
 * Keeps two lists, the genre's artists and the filtered search results, and passes a copy of one
 * of them to BaseItemAdapter.setItems; showingSearchResults decides which. Taps go to
 * onArtistClick, which changes trackedArtistIds or selectedArtistIds, reports counts to the
 * ArtistItemListener and redraws that one tile. bindItemViewHolder then marks a tile as picked
 * when its id is in either set. Tile height and spacing come from the width given to the
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.model.ArtistStub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The artist grid of the track-more screen: the genre's artists, or the results of a term search
 * while one is shown. Tapping an untracked artist picks or unpicks it; tapping a tracked one
 * untracks it at once.
 */
public class ArtistGridAdapter extends BaseItemAdapter<ArtistStub, ArtistGridAdapter.ArtistTileViewHolder> {
    public static final int COLUMNS = 4;

    public final Context context;
    public final int itemWidth;
    /**
     * May be null. It filters only search results; setArtists shows every artist it gets.
     */
    public final Set<?> excludedArtistIds;
    /**
     * The set keeps insertion order, so getSelectedArtistIds lists ids in the order they were
     * picked.
     */
    public final Set<Integer> selectedArtistIds = new LinkedHashSet<>();
    /**
     * The set is stored without a copy, so the removals in onArtistClick also change the set the
     * caller passed in.
     */
    public Set<Integer> trackedArtistIds = new HashSet<>();
    public List<ArtistStub> artists = new ArrayList<>();
    public List<ArtistStub> searchResults = new ArrayList<>();
    public boolean showingSearchResults;
    public boolean reachedEnd;
    public ArtistItemListener artistItemListener;

    public ArtistGridAdapter(Context context, int maxWidth, Set<?> excludedArtistIds) {
        this.context = context;
        // Integer division, e.g. maxWidth 1080 gives 270 px per column; the same value becomes
        // each tile's height.
        this.itemWidth = maxWidth / COLUMNS;
        this.excludedArtistIds = excludedArtistIds;
    }

    public void setArtistItemListener(ArtistItemListener artistItemListener) {
        this.artistItemListener = artistItemListener;
    }

    /** A page that brings no new artist means the genre has no more. */
    public void setArtists(List<ArtistStub> artists) {
        // Each call is compared by size with the list held before it, so it is read as every
        // artist so far. Going from 20 to 40 artists keeps paging open; 40 then 40 sets
        // reachedEnd.
        reachedEnd = artists.size() <= this.artists.size();
        this.artists = new ArrayList<>(artists);
        // While search results are shown, the new genre list is stored but not displayed.
        if (!showingSearchResults) {
            setItems(new ArrayList<>(this.artists), !reachedEnd, false);
        }
    }

    public void setSearchResults(List<ArtistStub> results) {
        searchResults = new ArrayList<>();
        for (ArtistStub artist : results) {
            if (excludedArtistIds == null || !excludedArtistIds.contains(artist.getId())) {
                searchResults.add(artist);
            }
        }
        // An empty result set (the search bar was cleared) goes back to the genre's artists.
        showingSearchResults = !searchResults.isEmpty();
        // Search results never report more pages; the genre list does until reachedEnd.
        setItems(new ArrayList<>(showingSearchResults ? searchResults : artists), !showingSearchResults && !reachedEnd, false);
    }

    public void showSearchResults() {
        showingSearchResults = true;
        // Shows the last stored results even when they are empty.
        setItems(new ArrayList<>(searchResults), false, false);
    }

    public boolean isShowingSearchResults() {
        return showingSearchResults;
    }

    public boolean hasReachedEnd() {
        return reachedEnd;
    }

    public List<ArtistStub> getDisplayedItems() {
        // Returns the live list, not the copy given to setItems.
        return showingSearchResults ? searchResults : artists;
    }

    public void setTrackedArtistIds(Set<Integer> trackedArtistIds) {
        this.trackedArtistIds = trackedArtistIds;
        notifyDataSetChanged();
    }

    public Set<Integer> getSelectedArtists() {
        return selectedArtistIds;
    }

    public List<Integer> getSelectedArtistIds() {
        return new ArrayList<>(selectedArtistIds);
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        // 2 dp converted to pixels, e.g. 6 px at density 3. Every side gets it, so adjacent tiles
        // sit 12 px apart.
        final int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(space, space, space, space);
            }
        };
    }

    public final void onArtistClick(int position) {
        Object item = getItem(position);
        if (!(item instanceof ArtistStub)) {
            return;
        }
        int artistId = ((ArtistStub) item).getId();
        // The tracked check comes first. An id that is both tracked and selected loses only its
        // tracked state on this tap and reports removed 1.
        if (trackedArtistIds.remove(artistId)) {
            if (artistItemListener != null) {
                artistItemListener.onArtistStatusChanged(artistId);
                artistItemListener.onSelectionChanged(0, 1);
            }
        } else if (selectedArtistIds.remove(artistId)) {
            if (artistItemListener != null) {
                artistItemListener.onSelectionChanged(0, 1);
            }
        } else {
            selectedArtistIds.add(artistId);
            if (artistItemListener != null) {
                artistItemListener.onSelectionChanged(1, 0);
            }
        }
        // Only this tile is rebound, which redraws its check mark from the updated sets.
        notifyItemChanged(position);
    }

    @Override
    public ArtistTileViewHolder createItemViewHolder(ViewGroup parent, OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_artist_grid_tile, parent, false);
        view.getLayoutParams().height = itemWidth;
        ArtistTileViewHolder holder = new ArtistTileViewHolder(view);
        // The position is read when the click happens, not when the holder was made, so a recycled
        // or moved tile reports where it is now.
        view.setOnClickListener(v -> onArtistClick(holder.getBindingAdapterPosition()));
        return holder;
    }

    @Override
    public void bindItemViewHolder(ArtistTileViewHolder holder, ArtistStub artist, int index) {
        holder.name.setText(artist.getName());
        ImageLoader2.Companion.newRequestBuilder(holder.itemView.getContext())
                .setTag(artist.getImageId() > 0 ? String.format("https://photos.media.example/large/%s.jpeg", artist.getImageId()) : null)
                .into(holder.image);
        // Picked covers both newly selected and already tracked artists.
        boolean picked = selectedArtistIds.contains(artist.getId()) || trackedArtistIds.contains(artist.getId());
        holder.check.setVisibility(picked ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(picked);
    }

    public static class ArtistTileViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final View check;

        public ArtistTileViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.lagt_image);
            name = itemView.findViewById(R.id.lagt_name);
            check = itemView.findViewById(R.id.lagt_check);
        }
    }
}
