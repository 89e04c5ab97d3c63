/*
 * Holds the artist page row that shows the bio above a comma-joined genre line. create builds the
 * row in code as a vertical LinearLayout with two TextViews, with no XML layout, and bind fills
 * those two views and sets whether each is shown.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The artist's bio and genres.
 */
public final class ArtistBioViewHolder extends RecyclerView.ViewHolder {
    public final TextView bio;
    public final TextView genres;

    public ArtistBioViewHolder(LinearLayout root, TextView bio, TextView genres) {
        super(root);
        this.bio = bio;
        this.genres = genres;
    }

    public static ArtistBioViewHolder create(ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 16dp to pixels, truncating: at density 1.5 that is 24 px, and at density 2.75
        // it is 44 px.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        root.setPadding(padding, 0, padding, 0);
        TextView bio = new TextView(parent.getContext());
        TextView genres = new TextView(parent.getContext());
        root.addView(bio);
        root.addView(genres);
        return new ArtistBioViewHolder(root, bio, genres);
    }

    /**
     * The three middle arguments are unused here; a missing bio or genre list hides its line.
     */
    public final void bind(String bioText, Object unused1, Object unused2, Object unused3, List<String> genreList) {
        bio.setText(bioText);
        // Only null hides the bio; an empty string keeps the line visible but blank.
        bio.setVisibility(bioText == null ? View.GONE : View.VISIBLE);
        // For example, ["rock", "pop"] becomes "rock, pop".
        genres.setText(genreList == null ? null : TextUtils.join(", ", genreList));
        // An empty list hides the line too, not just null.
        genres.setVisibility(genreList == null || genreList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
