/*
 * Shows genre tiles as round image bubbles in a RecyclerView and keeps a per-slug count that
 * decides whether each bubble's outline shows. The base adapter creates holders through
 * createItemViewHolder and binds them through bindItemViewHolder, or through
 * updateItemViewHolderForPayload for partial updates. setCounts swaps the count map and asks for a
 * payload refresh, so only outlines are redrawn and images are not reloaded. A quick second tap on
 * a bubble reaches notifySelected, which reports the slug, position and count to
 * selectionListener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.screen.search.model.GenreTile;
import com.elvavik.library.core.screen.search.model.Tile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GenreListAdapter extends BaseItemAdapter {
    public static final int maxVisible;
    public static final String TAG;
    /**
     * Identity token for count-only refreshes: bindPayload reacts only to this exact object, so
     * other payloads leave the holder unchanged.
     */
    public static final Object PAYLOAD;
    public static final Companion Companion;

    static {
        TAG = GenreListAdapter.class.getSimpleName();
        PAYLOAD = new Object();
    }

    /**
     * Maps a tile slug to its count, and slugs missing from the map count as 0. Because the
     * adapter starts with an empty map, every bound outline stays hidden until setCounts runs.
     */
    public Map slugCounts = MapsKt.emptyMap();
    public Function3<String, Integer, Integer, Unit> selectionListener;

    public GenreListAdapter() {
    }

    public void bindTile(final BubbleViewHolder bubbleViewHolder, final GenreTile tile, final int position) {
        // The count is looked up fresh from slugCounts on every full bind.
        bubbleViewHolder.bind(tile, this.countFor(tile));
    }

    @Override
    public BubbleViewHolder createItemViewHolder(final ViewGroup viewGroup, final OnItemClickListener clickListener, final OnItemLongClickListener longClickListener) {
        final BubbleViewHolder holder = BubbleViewHolder.companion.create(viewGroup);
        holder.setClickListener(clickListener);
        // Rapid taps on a bubble go to notifySelected for the holder's binding position.
        holder.setLongClickListener(position -> this.notifySelected(position));
        return holder;
    }

    public final int countFor(final GenreTile genreTile) {
        // A null tile looks up the null key, which the default empty map answers with null, giving
        // 0.
        final Integer value = (Integer) this.slugCounts.get(genreTile == null ? null : genreTile.getSlug());
        return value != null ? value : 0;
    }

    public final int getBubbleSize(final Resources resources) {
        // getDimension returns pixels as a float and the cast truncates, so 47.6 becomes 47.
        return (int) resources.getDimension(R.dimen.listitem_genres_selectable_bubble_size);
    }

    public final boolean notifySelected(final int position) {
        final Object item = this.getItem(position);
        if (item != null) {
            // A non-null item is assumed to be a GenreTile; another type throws
            // ClassCastException.
            final GenreTile genreTile = (GenreTile) item;
            final Function3<String, Integer, Integer, Unit> selectionListener = this.selectionListener;
            if (selectionListener != null) {
                final String slug = genreTile.getSlug();
                final Integer value = position;
                final Integer count = (Integer) this.slugCounts.get(genreTile.getSlug());
                // The count is read straight from the map, with 0 for a missing slug, the same
                // rule as countFor.
                selectionListener.invoke(slug, value, count != null ? count : 0);
            }
        }
        // Always returns true, whether or not an item or listener was present.
        return true;
    }

    public final void setSelectionListener(final Function3<String, Integer, Integer, Unit> selectionListener2) {
        this.selectionListener = selectionListener2;
    }

    public final void setCounts(final Map slugCounts) {
        this.slugCounts = slugCounts;
        // Marks every current item as changed with PAYLOAD, so rebinding goes through
        // updateItemViewHolderForPayload and only outlines are recomputed.
        this.notifyItemRangeChanged(0, this.getItemCount(), GenreListAdapter.PAYLOAD);
    }

    public void bindPayload(final BubbleViewHolder bubbleViewHolder, final GenreTile tile, int position, final Object payload) {
        if (Intrinsics.areEqual(payload, GenreListAdapter.PAYLOAD)) {
            // Only the outline is touched; the title and image keep what the last full bind set.
            bubbleViewHolder.setOutlineVisibility(this.countFor(tile));
        }
    }

    @Override
    public void bindItemViewHolder(final RecyclerView.ViewHolder holder, final Object item, final int position) {
        this.bindTile((BubbleViewHolder) holder, (GenreTile) item, position);
    }

    @Override
    public boolean shouldShowLoadingInitially() {
        return false;
    }

    @Override
    public void updateItemViewHolderForPayload(final RecyclerView.ViewHolder holder, final Object item, final int position, final Object payload) {
        this.bindPayload((BubbleViewHolder) holder, (GenreTile) item, position, payload);
    }

    static {
        Companion = new Companion(null);
        maxVisible = 8;
    }

    public static final class BubbleViewHolder extends RecyclerView.ViewHolder {
        public final CircleImageView image;
        public final TextView title;
        public final View outline;
        public long lastClickTime;
        public OnItemClickListener clickListener;
        public IndexChecker longClickListener;
        public static final Companion companion;
        public static final int stability;

        public BubbleViewHolder(final View view) {
            super(view);
            this.image = (CircleImageView) view.findViewById(R.id.ligsb_circle_image);
            this.title = (TextView) view.findViewById(R.id.ligsb_title);
            this.outline = view.findViewById(R.id.ligsb_circle_outline_view);
            // Clicks are taken only on the circle image, not on the whole item view.
            this.image.setOnClickListener(v -> handleClick(this, v));
        }

        // Two taps within 300 ms count as a long-click action, otherwise a plain click
        public static void handleClick(final BubbleViewHolder bubbleViewHolder, View view) {
            // lastClickTime starts at 0, so the first tap is a plain click. Taps at 1000 ms and
            // 1200 ms differ by 200, under 300, so the second goes to longClickListener. A later
            // tap at 1600 ms differs by 400 and is a plain click.
            final long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - bubbleViewHolder.lastClickTime < 300L) {
                final IndexChecker longClickListener = bubbleViewHolder.longClickListener;
                if (longClickListener != null) {
                    longClickListener.accepts(bubbleViewHolder.getBindingAdapterPosition());
                }
            } else {
                final OnItemClickListener clickListener = bubbleViewHolder.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(bubbleViewHolder.getBindingAdapterPosition());
                }
            }
            // Updated after every tap, so in a quick run of three or more taps each one is
            // measured against the tap just before it.
            bubbleViewHolder.lastClickTime = currentTimeMillis;
        }

        public final void bind(final GenreTile genreTile, final int count) {
            if (genreTile != null) {
                this.title.setText(genreTile.getFormattedTitle(this.itemView.getContext()));
                final ImageLoader2.Companion companion = ImageLoader2.Companion;
                final Context context = this.itemView.getContext();
                final ImageLoader2.RequestBuilder requestBuilder = companion.newRequestBuilder(context)
                        .setPlaceholderResId(R.drawable.transparent_circle);
                final Tile.Background background = genreTile.getBackground();
                // A tile without a background passes null to setTag. The request then loads into
                // the circle image with transformations cleared, showing the transparent
                // placeholder until then.
                requestBuilder.setTag(background != null ? background.getImageUrlOrUrlFromMediaId() : null).clearTransformations().into(this.image);
                this.setOutlineVisibility(count);
            } else {
                // A null tile resets the bubble to a white image, an empty title and a hidden
                // outline, so a recycled holder shows nothing stale.
                this.image.setImageResource(R.color.white);
                this.title.setText("");
                this.setOutlineVisibility(0);
            }
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final BubbleViewHolder create(final ViewGroup viewGroup) {
                // attachToRoot is false because RecyclerView attaches item views itself.
                return new BubbleViewHolder(Objects.requireNonNull(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_genre_selectable_bubble, viewGroup, false)));
            }

            public Companion() {
            }
        }

        static {
            companion = new Companion(null);
            stability = 8;
        }

        public final void setClickListener(final OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public final void setLongClickListener(final IndexChecker longClickListener) {
            this.longClickListener = longClickListener;
        }

        /**
         * The outline shows only for counts 1 and 6: those give VISIBLE, any other count gives
         * GONE.
         */
        public final void setOutlineVisibility(final int count) {
            int visibility;
            if (count != 1 && count != 6) {
                visibility = 0;
            } else {
                visibility = 1;
            }
            int visibility2;
            if (visibility != 0) {
                visibility2 = View.VISIBLE;
            }
            else {
                visibility2 = View.GONE;
            }
            this.outline.setVisibility(visibility2);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
