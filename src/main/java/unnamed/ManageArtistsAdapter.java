/*
 * Lists artists as one check box each and keeps the checked state in a set that the check-box
 * listeners update as the user taps. setArtists and setSelectedArtists replace the list and the
 * set, and getDeselectedArtists reads back each listed artist that is not in the set. Membership
 * uses ArtistStub's equals and hashCode, so a selected artist shows as checked only if it is equal
 * to a listed one.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.model.ArtistStub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The artists a music scan tracked, one check box each; the user unchecks those to untrack.
 */
public class ManageArtistsAdapter extends RecyclerView.Adapter<ManageArtistsAdapter.ArtistHolder> {
    private final Context context;
    private final List<ArtistStub> artists = new ArrayList<>();
    /**
     * Keeps the checked state apart from the views, so it survives row recycling. It may also hold
     * artists that are not listed, and getDeselectedArtists skips those.
     */
    private final HashSet<ArtistStub> selected = new HashSet<>();

    public ManageArtistsAdapter(Context context) {
        this.context = context;
    }

    public void setArtists(ArrayList artists) {
        this.artists.clear();
        this.artists.addAll(artists);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so each check box shows the new state.
     */
    public void setSelectedArtists(ArrayList artists) {
        selected.clear();
        selected.addAll(artists);
        notifyDataSetChanged();
    }

    /** The listed artists that are unchecked, in list order. */
    public ArrayList getDeselectedArtists() {
        // For artists [A, B, C] and selected {A, C}, the result is [B].
        ArrayList<ArtistStub> deselected = new ArrayList<>();
        for (ArtistStub artist : artists) {
            if (!selected.contains(artist)) {
                deselected.add(artist);
            }
        }
        return deselected;
    }

    @Override
    public ArtistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_manage_artist must be a CheckBox, or this cast fails.
        return new ArtistHolder((CheckBox) LayoutInflater.from(context).inflate(R.layout.item_manage_artist, parent, false));
    }

    @Override
    public void onBindViewHolder(ArtistHolder holder, int position) {
        ArtistStub artist = artists.get(position);
        // The old listener is cleared before setChecked. Otherwise a recycled box's previous
        // listener would add or remove the previously shown artist when its state is set.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(artist.getName());
        holder.checkBox.setChecked(selected.contains(artist));
        // Captures this row's artist, so a tap changes the set for the artist that is now shown.
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selected.add(artist);
            } else {
                selected.remove(artist);
            }
        });
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    public static class ArtistHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;

        public ArtistHolder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }
}
