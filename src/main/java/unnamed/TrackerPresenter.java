/*
 * Connects search-section artist rows to ArtistViewHolder7. createHolder wires the menu listener
 * and a click that reads the bound item back from the row view's tag. bindHolder stores that tag
 * and binds the artist. updateStatus walks the adapter's items and changes an artist's tracking
 * status in place. A click only acts once the holder has been bound, because the click reads the
 * tag that bindHolder sets.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.screen.search.model.SearchSection;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Renderer of a search section's artist rows (type codes 2000-2099): an artist row with its menu;
 * a tap hands the row's item to the section list's click callback. Tracking changes of an artist
 * update its shown rows.
 */
public final class TrackerPresenter extends SearchSectionRenderer {
    public final Lifecycle lifecycle;
    public final PlaybackManager playbackManager;
    public final ArtistViewHolder7.ActionListener menuListener;

    public TrackerPresenter(Lifecycle lifecycle, PlaybackManager playbackManager, ArtistViewHolder7.ActionListener menuListener) {
        this.lifecycle = lifecycle;
        this.playbackManager = playbackManager;
        this.menuListener = menuListener;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, SearchSection.Display displayType, Function1 itemClickListener) {
        ArtistViewHolder7 holder = ArtistViewHolder7.create(parent);
        holder.setActionListener(menuListener);
        // The position argument is ignored and the item comes from the tag that bindHolder sets; a
        // row whose tag is not an ArtistItem, such as one never bound, does nothing.
        holder.setClickListener(position -> {
            Object item = holder.itemView.getTag();
            if (item instanceof SectionItem.ArtistItem) {
                itemClickListener.invoke(item);
            }
        });
        return holder;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, SectionItem sectionItem, SearchSection.Display display, List<Object> payloads) {
        // Any other holder or item kind is left alone, and its tag stays unset.
        if (holder instanceof ArtistViewHolder7 && sectionItem instanceof SectionItem.ArtistItem) {
            holder.itemView.setTag(sectionItem);
            ((ArtistViewHolder7) holder).bind(((SectionItem.ArtistItem) sectionItem).getArtist());
        }
    }

    /** Gives every shown row of the artist, also inside horizontal rows, the new tracking status. */
    public final void updateStatus(int artistId, int status) {
        SearchSectionAdapter adapter = getSectionItem();
        // Without an adapter there are no rows to change.
        if (adapter == null) {
            return;
        }
        List items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (updateItem(items.get(i), artistId, status)) {
                // Notifies with the lock payload from SearchSectionAdapter's companion, so the
                // rebind gets a non-empty payloads list; a horizontal row that holds the artist
                // counts as one changed position.
                adapter.notifyItemChanged(i, SearchSectionAdapter.Companion.getLock());
            }
        }
    }

    /**
     * Returns true when this item, or any item nested in it, matches the id. The status is written
     * into the ArtistStub itself, so the next bind shows it. For example, a horizontal list
     * holding two rows of artist 7 updates both and returns true.
     */
    private static boolean updateItem(Object item, int artistId, int status) {
        if (item instanceof SectionItem.ArtistItem) {
            ArtistStub artist = ((SectionItem.ArtistItem) item).getArtist();
            if (artist != null && artist.getId() == artistId) {
                artist.setTrackedStatus(status);
                return true;
            }
        } else if (item instanceof SectionItem.HorizontalList) {
            boolean changed = false;
            for (Object nested : ((SectionItem.HorizontalList) item).getItems().getItems()) {
                // Uses |= rather than ||, so the walk goes on past the first match and every copy
                // of the artist is updated.
                changed |= updateItem(nested, artistId, status);
            }
            return changed;
        }
        return false;
    }
}
