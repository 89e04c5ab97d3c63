/*
 * ViewHolder for a festival card. Companion.create inflates the binding, and the constructor
 * routes bottomDivider clicks to dispatchClick. bind either fills in the title, date card or
 * badge, and thumbnail, or resets them all to a blank placeholder state. Clicks reach onItemClick
 * with the currently bound item, so they depend on both bind and setOnItemClickListener having
 * been called.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.FestivalStub;

import java.util.Objects;

public final class FestivalViewHolder4 extends RecyclerView.ViewHolder {

    /**
     * Same value as View.GONE; bind writes the literals 8 (gone) and 0 (visible) directly.
     */
    public static final int VISIBILITY_GONE = 8;
    public static final Companion Companion = new Companion(null);
    public final ItemEventCardBinding binding;
    public md5 onItemClick;
    public ListItem item;

    public static final class Companion {
        public Companion() {
        }

        public final FestivalViewHolder4 create(ViewGroup parent) {
            ItemEventCardBinding binding = ItemEventCardBinding.inflate(
                    ViewUtils.inflaterFor(parent), parent, false);
            Objects.requireNonNull(binding);
            return new FestivalViewHolder4(binding);
        }

        /**
         * The argument is ignored; this overload only delegates to the no-arg constructor.
         */
        public Companion(sc3 marker) {
            this();
        }
    }

    public FestivalViewHolder4(ItemEventCardBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        binding.bottomDivider.setOnClickListener((view) -> {
            dispatchClick(this, view);
        });
    }

    /**
     * Does nothing when no item is bound or no listener is set.
     */
    public static void dispatchClick(FestivalViewHolder4 holder, View view) {
        ListItem item = holder.item;
        if (item != null) {
            md5 onItemClick = holder.onItemClick;
            if (onItemClick != null) {
                onItemClick.invoke(item);
            }
        }

    }

    public final void bind(ListItem.FestivalItem item, Integer itemWidth) {
        // A null width becomes -1, which is MATCH_PARENT. The existing layout params object is
        // mutated in place.
        this.itemView.getLayoutParams().width = itemWidth != null ? itemWidth : -1;
        // Stored even when null, which makes dispatchClick ignore clicks.
        this.item = item;
        FestivalStub data = item != null ? item.getFestival() : null;
        if (data != null) {
            this.binding.bottomDivider.setEnabled(true);
            this.binding.titleText.setText(data.getName());
            View dateCard = this.binding.dateCard;
            dateCard.setVisibility(0);
            this.binding.dateCard.setFestival(data, data.isStreamingFestival());
            // A streaming festival that isLiveNow reports as live shows the badge and hides the
            // date card. Every other festival shows the date card and hides the badge.
            boolean showStreamingBadge = data.isStreamingFestival() && DateFormatter.isLiveNow(data, 0L, 0L, 0L, 14, null);
            dateCard = this.binding.dateCard;
            dateCard.setVisibility(showStreamingBadge ? 8 : 0);
            View badge = this.binding.badge;
            badge.setVisibility(showStreamingBadge ? 0 : 8);
            ImageLoader2.Companion imageLoader = ImageLoader2.Companion;
            Context context = this.itemView.getContext();
            // The thumbnail request uses the banner image URL and falls back to the placeholder
            // drawable.
            imageLoader.newRequestBuilder(context).setRadius(6.0F, 6).setTag(data.getBannerImageUrl(true, true)).setPlaceholderResId(Drawables.placeholder).into(this.binding.thumbnail);
        } else {
            // A null item or festival disables the click target, so a disabled view gets no click
            // callbacks. It also clears every field, so a recycled holder shows no stale content.
            this.binding.bottomDivider.setEnabled(false);
            this.binding.titleText.setText("");
            View hiddenView = this.binding.dateCard;
            hiddenView.setVisibility(8);
            hiddenView = this.binding.badge;
            hiddenView.setVisibility(8);
            this.binding.thumbnail.setImageResource(Drawables.placeholder);
        }

    }

    public final void setOnItemClickListener(md5 onItemClickListener) {
        this.onItemClick = onItemClickListener;
    }
}
