/*
 * Displays one festival in a RecyclerView row and routes its clicks to callbacks. Factory.create
 * inflates the layout and builds a holder whose constructor attaches a container click listener
 * once. bind then stores the festival and either fills the row or shows an empty, disabled state
 * when it is null. Container clicks reach onFestivalClick with the festival bound at click time,
 * while follow-button clicks reach onFollowToggle with the festival and follow state captured by
 * the latest non-null bind; an unset callback drops the click.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.FestivalFollower;
import com.elvavik.library.core.model.FestivalStub;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.Objects;
import kotlin.Unit;

public final class FestivalViewHolder2
    extends RecyclerView.ViewHolder
{
    public static final Factory factory = new Factory(null);
    public static final int STABILITY = 8;
    public FestivalStub festival;
    public UnaryInvoker onFestivalClick;
    public BinaryInvoker onFollowToggle;
    public final FestivalItemBinding binding;

    public FestivalViewHolder2(FestivalItemBinding binding)
    {
        super(Objects.requireNonNull(binding).getRoot());
        this.binding = binding;
        // The listener reads holder.festival when clicked, so rebinding changes the target without
        // registering again.
        binding.container.setOnClickListener(view -> onItemClick(this, view));
    }

    public final void setOnFollowToggle(BinaryInvoker onFollowToggle)
    {
        this.onFollowToggle = onFollowToggle;
    }

    public final void setOnFestivalClick(UnaryInvoker onFestivalClick)
    {
        this.onFestivalClick = onFestivalClick;
    }

    /**
     * Returns Unit to fit a value-returning callback; with no listener set, the click
     * does nothing.
     */
    public static Unit onFollowClick(FestivalViewHolder2 holder, FestivalStub festival, boolean isFollowed, View it)
    {
        it.getClass();
        final BinaryInvoker onFollowToggle = holder.onFollowToggle;
        if(onFollowToggle != null)
        {
            onFollowToggle.invoke(festival, Boolean.valueOf(isFollowed));
        }
        return Unit.INSTANCE;
    }

    public static void onItemClick(FestivalViewHolder2 holder, View it)
    {
        // Does nothing after an empty bind, since festival is then null, and when no click
        // callback is set.
        final FestivalStub festival = holder.festival;
        if(festival != null)
        {
            final UnaryInvoker onFestivalClick = holder.onFestivalClick;
            if(onFestivalClick != null)
            {
                onFestivalClick.invoke(festival);
            }
        }
    }

    public final void bind(FestivalStub festival, FestivalFollower follower)
    {
        // A null follower counts as not followed.
        boolean z = false;
        this.festival = festival;
        if(follower != null)
        {
            z = follower.isFollowing();
        }
        final boolean isFollowed = z;
        // Activated state is set before the branch, so a recycled row never keeps the previous
        // item's follow state.
        binding.followButton.setActivated(isFollowed);
        if(festival != null)
        {
            ImageButton followButton = binding.followButton;
            followButton.getClass();
            followButton.setVisibility(0);
            binding.container.setEnabled(true);
            binding.nameText.setText(festival.getName());
            binding.locationText.setText(festival.getLocation());
            final View liveViewBadge = binding.liveBadge;
            liveViewBadge.getClass();
            // Visibility 0 is VISIBLE and 8 is GONE; the badge shows only when the festival
            // streams and isOngoingAt reports it ongoing.
            liveViewBadge.setVisibility((festival.isStreamingFestival() && DateRangeFormatter.isOngoingAt(festival, 0L, 0L, 0L, 14, null)) ? 0 : 8);
            final ImageLoader2.Companion companion = ImageLoader2.companion;
            final Context context = itemView.getContext();
            context.getClass();
            // The banner URL serves as the request tag, and the placeholder image is used both
            // while loading and on error.
            ImageLoader2.RequestBuilder requestBuilder = companion.newRequestBuilder(context)
                .setTag(festival.getBannerImageUrl())
                .setPlaceholderResId(ImageResources.placeholder)
                .setErrorResId(ImageResources.placeholder);
            requestBuilder = requestBuilder.enableCenterCrop();
            final ShapeableImageView bannerImage = binding.bannerImage;
            bannerImage.getClass();
            requestBuilder.into(bannerImage);
            followButton = binding.followButton;
            followButton.getClass();
            // Registered on each non-null bind; the lambda captures this bind's festival and
            // isFollowed, so a toggle reports the state shown at bind time until the row is bound
            // again.
            ViewUtils.setDebouncedClickListener(followButton, 0L, it -> onFollowClick(this, festival, isFollowed, (View) it), 1, null);
            return;
        }
        // Empty state: hidden follow button, disabled container, blank texts, hidden badge and the
        // empty banner drawable.
        final ImageButton followButton = binding.followButton;
        followButton.getClass();
        followButton.setVisibility(8);
        binding.container.setEnabled(false);
        binding.nameText.setText("");
        binding.locationText.setText("");
        final View liveViewBadge = binding.liveBadge;
        liveViewBadge.getClass();
        liveViewBadge.setVisibility(8);
        binding.bannerImage.setImageResource(FestivalDrawables.emptyBanner);
    }

    public static final class Factory
    {
        public Factory(ConstructorMarker marker)
        {
            this();
        }

        public final FestivalViewHolder2 create(ViewGroup parent)
        {
            parent.getClass();
            // attachToRoot is false because RecyclerView adds the item view to its parent itself.
            return new FestivalViewHolder2(Objects.requireNonNull(FestivalItemBinding.inflate(ViewUtils.inflaterFor(parent), parent, false)));
        }

        public Factory()
        {
        }
    }
}
