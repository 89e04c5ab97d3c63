/*
 * Holds the artist page row that lists the artist's links in a vertical LinearLayout built in
 * code, with one tappable TextView per MediaLink. Factory creates the empty container, bind
 * rebuilds its lines, and a tap calls onLinkClickListener with the link's type and URL.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.MediaLink;

import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * The artist's links (website, social pages, ...), one line each; tapping one opens it.
 */
public final class ArtistExternalLinksViewHolder extends RecyclerView.ViewHolder {
    public static final Factory FACTORY = new Factory();
    public final LinearLayout links;
    /**
     * The click handlers read this field when a tap happens, so a listener set after bind is still
     * used, and null makes taps do nothing.
     */
    public Function2 onLinkClickListener;

    public ArtistExternalLinksViewHolder(LinearLayout links) {
        super(links);
        this.links = links;
    }

    public final void setOnLinkClickListener(Function2 listener) {
        this.onLinkClickListener = listener;
    }

    /**
     * Kotlin default-argument form of bind(links); the mask and marker are ignored.
     */
    public static void bind(ArtistExternalLinksViewHolder holder, List linkList, int unused1, int unused2, int mask, Object marker) {
        holder.bind(linkList);
    }

    public final void bind(List linkList) {
        // Removes the lines from any earlier bind, so a reused holder doesn't keep another
        // artist's links.
        links.removeAllViews();
        // 8dp converted to pixels; at density 3 the lines get 24 px of vertical padding and 48 px
        // of horizontal padding.
        int padding = (int) (8 * itemView.getResources().getDisplayMetrics().density);
        // Every item is cast to MediaLink; an empty list leaves the container empty.
        for (Object item : linkList) {
            MediaLink link = (MediaLink) item;
            TextView line = new TextView(itemView.getContext());
            line.setPadding(padding * 2, padding, padding * 2, padding);
            // The line shows the link's type, not its URL.
            line.setText(link.getType());
            line.setOnClickListener(v -> {
                if (onLinkClickListener != null) {
                    // The arguments are passed in the order type, then URL.
                    onLinkClickListener.invoke(link.getType(), link.getUrl());
                }
            });
            links.addView(line);
        }
    }

    public static final class Factory {
        public final ArtistExternalLinksViewHolder create(ViewGroup parent) {
            LinearLayout links = new LinearLayout(parent.getContext());
            links.setOrientation(LinearLayout.VERTICAL);
            links.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ArtistExternalLinksViewHolder(links);
        }
    }
}
