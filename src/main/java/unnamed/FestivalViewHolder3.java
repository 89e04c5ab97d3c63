/*
 * RecyclerView holder that shows one festival list section in an event card and passes clicks to
 * listeners set from outside. The constructor sends taps on the action button and on the details
 * area down the same item-click path. bind stores the section, fills the views, and registers a
 * throttled follow-button listener that captures the festival and the follow state as they were at
 * bind time. Click handlers read the stored item and listener when the tap happens, so nothing
 * fires until bind has stored a non-null section and a listener is set. A null section, or one
 * without a festival, resets the card to an empty, disabled placeholder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.FestivalFollower;
import com.elvavik.library.core.model.FestivalStub;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.Objects;

public final class FestivalViewHolder3 extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();
    public static final int MARGIN = 8;
    public final EventCardBinding binding;
    /**
     * The last section passed to bind; while it is null, both click handlers do nothing.
     */
    public ListItem.ListSection item;
    public BinaryInvoker onFollowClickListener;
    public UnaryInvoker onItemClickListener;

    public FestivalViewHolder3(final EventCardBinding eventCardBinding) {
        super(eventCardBinding.getRoot());
        this.binding = eventCardBinding;
        View actionButton = eventCardBinding.actionButton;
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FestivalViewHolder3.onActionButtonClick(FestivalViewHolder3.this, view);
            }
        });
        View details = eventCardBinding.details;
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FestivalViewHolder3.onDetailsClick(FestivalViewHolder3.this, view);
            }
        });
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Inflates without attaching to parent, because RecyclerView adds holder views to the list
         * itself.
         */
        public final FestivalViewHolder3 create(ViewGroup parent) {
            LayoutInflater inflaterFor = ViewUtils.inflaterFor(parent);
            EventCardBinding binding = EventCardBinding.inflate(inflaterFor, parent, false);
            Objects.requireNonNull(binding);
            return new FestivalViewHolder3(binding);
        }
    }

    public final void setOnItemClickListener(UnaryInvoker listener) {
        this.onItemClickListener = listener;
    }

    /**
     * following is the value captured when bind ran, not read from the button at click time; the
     * method always returns UnitValue.INSTANCE.
     */
    public static UnitValue onFollowClick(FestivalViewHolder3 holder, FestivalStub festival, boolean following, View view) {
        BinaryInvoker listener = holder.onFollowClickListener;
        if (listener != null) {
            listener.invoke(festival, following);
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Behaves exactly like onDetailsClick: both taps hand the whole current section to the
     * item-click listener.
     */
    public static void onActionButtonClick(FestivalViewHolder3 holder, View v) {
        UnaryInvoker listener;
        ListItem.ListSection section = holder.item;
        if (section != null && (listener = holder.onItemClickListener) != null) {
            listener.invoke(section);
        }
    }

    public static void onDetailsClick(FestivalViewHolder3 holder, View v) {
        UnaryInvoker listener;
        ListItem.ListSection section = holder.item;
        if (section != null && (listener = holder.onItemClickListener) != null) {
            listener.invoke(section);
        }
    }

    /**
     * showFooter toggles the action button; rightMargin, which may be null, is passed straight
     * into applyEndConstraint for the artwork.
     */
    public final void bind(ListItem.ListSection section, boolean showFooter, Integer rightMargin) {
        FestivalStub festival;
        this.item = section;
        if (section == null) {
            festival = null;
        } else {
            festival = section.getFestival();
        }
        ConstraintLayoutHelper constraintLayoutHelper = ConstraintLayoutHelper.INSTANCE;
        CardView cardView = this.binding.root;
        ConstraintLayout constraintLayout = this.binding.container;
        ShapeableImageView shapeableImageView = this.binding.artwork;
        constraintLayoutHelper.applyEndConstraint(cardView, constraintLayout, shapeableImageView, 3, 2, rightMargin);
        boolean isFollowing = false;
        FestivalFollower follower;
        // A missing section or a missing follower both count as not following.
        if (section != null && (follower = section.getFollower()) != null) {
            isFollowing = follower.isFollowing();
        }
        this.binding.follow.setActivated(isFollowing);
        if (festival != null) {
            ImageButton imageButton = this.binding.follow;
            // 0 is View.VISIBLE and 8 is View.GONE, here and below.
            imageButton.setVisibility(0);
            View details = this.binding.details;
            details.setEnabled(true);
            this.binding.festivalName.setText(festival.getName());
            this.binding.location.setText(festival.getLocation());
            View exclusiveLabel = this.binding.exclusiveLabel;
            // The label shows only for a streaming festival that isOngoing also reports as
            // ongoing; in every other case it is gone.
            exclusiveLabel.setVisibility(festival.isStreamingFestival() && DateRangeFormatter.isOngoing(festival, 0L, 0L, 0L, 14, null) ? 0 : 8);
            View actionButton = this.binding.actionButton;
            actionButton.setVisibility(showFooter ? 0 : 8);
            ImageLoader2.ImageLoaderBuilder imageLoaderBuilder = ImageLoader2.defaultBuilder;
            Context context = this.itemView.getContext();
            // The banner URL is the request tag, and the same placeholder is used while loading
            // and on error.
            ImageLoader2.ImageRequest enableCenterCrop = imageLoaderBuilder.newRequestBuilder(context).setTag(festival.getBannerImageUrl()).setPlaceholderResId(ColorRes2.imagePlaceholder).setErrorResId(ColorRes2.imagePlaceholder).enableCenterCrop();
            ShapeableImageView shapeableImageView2 = this.binding.artwork;
            enableCenterCrop.into(shapeableImageView2);
            ImageButton imageButton2 = this.binding.follow;
            // isFollowing is assigned inside the if above and is not effectively final, so this
            // copy is what the lambda can capture.
            boolean followingState = isFollowing;
            // The listener is registered again on every bind with the current festival, so a
            // recycled holder reports the festival it now shows.
            ViewUtils.setThrottledClickListener(imageButton2, 0L, clicked -> onFollowClick(this, festival, followingState, (View) clicked), 1, null);
            return;
        }
        // Reset path: clears the texts, hides the follow button and label, disables details and
        // shows the placeholder, so a recycled card keeps no stale data.
        ImageButton imageButton3 = this.binding.follow;
        imageButton3.setVisibility(8);
        View details2 = this.binding.details;
        details2.setEnabled(false);
        this.binding.festivalName.setText("");
        this.binding.location.setText("");
        View exclusiveLabel2 = this.binding.exclusiveLabel;
        exclusiveLabel2.setVisibility(8);
        this.binding.artwork.setImageResource(Drawables.festivalPlaceholder);
    }

    public final void setOnFollowClickListener(BinaryInvoker listener) {
        this.onFollowClickListener = listener;
    }
}
