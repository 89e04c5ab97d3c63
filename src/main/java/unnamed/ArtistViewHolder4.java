/*
 * A RecyclerView row for one artist list item: the Factory inflates the binding, the constructor
 * wires three click targets to static handlers, and bind fills or blanks the row's views from the
 * item. Each handler reads the item stored by the latest bind and the listener or callback stored
 * by a setter, so a click does nothing until both have been supplied. onPlaybackStateChanged
 * passes the given state to the play button only when the tracking state reports the bound
 * artist's id as tracked, and resets it to state 1 otherwise.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.view.AudioControllerButton;

import java.util.Objects;

public final class ArtistViewHolder4 extends RecyclerView.ViewHolder implements PlaybackStateListener {
    /**
     * Built through the marker-taking constructor, which only delegates to the no-argument one.
     */
    public static final Factory FACTORY = new Factory(null);
    public static final int SPACING = 8;
    /**
     * Item from the latest bind call; while it is null, every click handler returns without
     * calling anything.
     */
    public ListItem.ArtistItem artist;
    public final ArtistItemBinding binding;
    public ArtistActions.ArtistClickListener artistClickListener;
    /**
     * Receives the play button view together with the artist stub.
     */
    public BinaryInvoker playbackCallback;
    /**
     * Receives the whole list item. It is used by the details area, and by the follow button when
     * the artist is already followed.
     */
    public UnaryInvoker detailsCallback;

    public static final class Factory {
        public Factory() {
        }

        public Factory(ConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Inflates with attachToParent false because RecyclerView attaches the row itself;
         * requireNonNull throws a NullPointerException if inflation yields null.
         */
        public final ArtistViewHolder4 create(ViewGroup viewGroup) {
            return new ArtistViewHolder4(Objects.requireNonNull(ArtistItemBinding.inflate(ViewUtils.inflaterFor(viewGroup), viewGroup, false)));
        }
    }

    /**
     * Passes the current item to detailsCallback; does nothing if either the item or the callback
     * is null.
     */
    public static void onDetailsAreaClick(ArtistViewHolder4 artistViewHolder, View view) {
        ListItem.ArtistItem artistItem = artistViewHolder.artist;
        if (artistItem != null) {
            UnaryInvoker callback = artistViewHolder.detailsCallback;
            if (callback != null) {
                callback.invoke(artistItem);
            }
        }
    }

    /**
     * If the artist is already followed, the click opens details through detailsCallback instead
     * of following again; otherwise onFollowClick gets the stub. A null item, stub, callback or
     * listener at any step ends the handler silently.
     */
    public static void onFollowButtonClick(ArtistViewHolder4 artistViewHolder, View view) {
        ListItem.ArtistItem artistItem = artistViewHolder.artist;
        if (artistItem != null) {
            ArtistStub artist2 = artistItem.getArtist();
            if (artist2 != null) {
                if (ArtistFollowUtils.isFollowing(artist2)) {
                    UnaryInvoker callback = artistViewHolder.detailsCallback;
                    if (callback != null) {
                        ListItem.ArtistItem artistItem2 = artistViewHolder.artist;
                        callback.invoke(artistItem2);
                        return;
                    }
                    return;
                }
                ArtistActions.ArtistClickListener artistClickListener2 = artistViewHolder.artistClickListener;
                if (artistClickListener2 != null) {
                    artistClickListener2.onFollowClick(artist2);
                }
            }
        }
    }

    /**
     * The button itself is passed so the callback can act on the view that was tapped.
     */
    public static void onPlaybackButtonClick(ArtistViewHolder4 artistViewHolder, View view) {
        ListItem.ArtistItem artistItem = artistViewHolder.artist;
        if (artistItem != null) {
            ArtistStub artist2 = artistItem.getArtist();
            if (artist2 != null) {
                BinaryInvoker binaryInvoker = artistViewHolder.playbackCallback;
                if (binaryInvoker != null) {
                    AudioControllerButton audioControllerButton = artistViewHolder.binding.playbackButton;
                    binaryInvoker.invoke(audioControllerButton, artist2);
                }
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(int i, ArtistTrackingState artistTrackingState) {
        ListItem.ArtistItem artistItem = this.artist;
        Integer num = null;
        ArtistStub artist2 = artistItem != null ? artistItem.getArtist() : null;
        if (artist2 != null) {
            num = artist2.getId();
        }
        if (num == null || !artistTrackingState.isTracking(num)) {
            this.binding.playbackButton.setPlaybackState(1);
        } else {
            this.binding.playbackButton.setPlaybackState(i);
        }
    }

    /**
     * Listeners are registered once per holder and read the fields at click time, so rebinding a
     * recycled holder needs no new listeners.
     */
    public ArtistViewHolder4(ArtistItemBinding artistItemBinding) {
        super(artistItemBinding.root);
        this.binding = artistItemBinding;
        artistItemBinding.detailsArea.setOnClickListener(view -> onDetailsAreaClick(this, view));
        artistItemBinding.followButton.setOnClickListener(view -> onFollowButtonClick(this, view));
        artistItemBinding.playbackButton.setOnClickListener(view -> onPlaybackButtonClick(this, view));
    }

    /**
     * Stores the item before touching views so the handlers see the new artist. Both branches set
     * every view explicitly, so a recycled row keeps nothing from its previous artist. num is only
     * forwarded as the last argument of applyEndConstraint.
     */
    public final void bind(ListItem.ArtistItem artistItem, Integer num) {
        ArtistStub artist2;
        this.artist = artistItem;
        if (artistItem != null) {
            artist2 = artistItem.getArtist();
        } else {
            artist2 = null;
        }
        ConstraintLayoutHelper constraintLayoutHelper = ConstraintLayoutHelper.INSTANCE;
        CardView cardView = this.binding.root;
        ConstraintLayout constraintLayout = this.binding.layout;
        ImageView imageView = this.binding.artistImage;
        constraintLayoutHelper.applyEndConstraint(cardView, constraintLayout, imageView, 1, 1, num);
        // 10 is passed as the fallback when the config has no value for this key.
        int intValue = AppComponent.getInstance().getConfig().getInt("min_tracked_artists_listening", 10);
        if (artist2 != null) {
            this.binding.detailsArea.setEnabled(true);
            View contentRow = this.binding.contentRow;
            contentRow.setVisibility(0);
            AudioControllerButton audioControllerButton = this.binding.playbackButton;
            // VISIBLE (0) only when the tracker count reaches the threshold, else GONE (8): with
            // the default 10, a count of 9 hides the button and a count of 10 shows it.
            audioControllerButton.setVisibility(artist2.getTrackerCount() >= intValue ? 0 : 8);
            this.binding.nameView.setText(artist2.getName());
            TextView textView = this.binding.trackerCountText;
            // Hidden when the count is zero; the formatted text below is still set either way.
            textView.setVisibility(artist2.getTrackerCount() > 0 ? 0 : 8);
            TextView textView2 = this.binding.trackerCountText;
            String string = this.itemView.getContext().getString(StringRes.trackersFormat, AppUtils.formatCompactCount(artist2.getTrackerCount()));
            textView2.setText(string);
            TextView textView3 = this.binding.followButton;
            textView3.setVisibility(0);
            // Uses the same follow check as onFollowButtonClick, so the label matches what a tap
            // will do.
            this.binding.followButton.setText(ArtistFollowUtils.isFollowing(artist2) ? StringRes.following : StringRes.follow);
            View tourBadge = this.binding.tourBadge;
            tourBadge.setVisibility(artist2.isOnTour() ? 0 : 8);
            View verifiedBadge = this.binding.verifiedBadge;
            // The verified badge is hidden in both branches.
            verifiedBadge.setVisibility(8);
            ImageLoader.Companion companion = ImageLoader.Companion;
            Context context = this.itemView.getContext();
            // The image URL is passed as the tag, the same placeholder serves for loading and for
            // errors, and the image is center-cropped.
            ImageLoader.RequestBuilder requestBuilder = companion.newRequestBuilder(context).setTag(artist2.getMediaImageUrl()).setPlaceholderResId(Placeholders.placeholder()).setErrorResId(Placeholders.placeholder()).enableCenterCrop();
            ImageView imageView2 = this.binding.artistImage;
            requestBuilder.into(imageView2);
            return;
        }
        // With no artist the details area is disabled, texts are cleared, rows and badges are
        // hidden, and the placeholder drawable is set directly without the image loader.
        this.binding.detailsArea.setEnabled(false);
        View contentRow2 = this.binding.contentRow;
        contentRow2.setVisibility(8);
        this.binding.nameView.setText("");
        this.binding.trackerCountText.setText("");
        AudioControllerButton audioControllerButton2 = this.binding.playbackButton;
        audioControllerButton2.setVisibility(8);
        TextView textView6 = this.binding.followButton;
        textView6.setVisibility(8);
        View tourBadge2 = this.binding.tourBadge;
        tourBadge2.setVisibility(8);
        View verifiedBadge2 = this.binding.verifiedBadge;
        verifiedBadge2.setVisibility(8);
        this.binding.artistImage.setImageResource(DrawableRes.artistPlaceholder);
    }

    /**
     * The setters may run before or after bind, since the handlers read these fields only when a
     * click happens.
     */
    public final void setArtistClickListener(ArtistActions.ArtistClickListener artistClickListener2) {
        this.artistClickListener = artistClickListener2;
    }

    public final void setPlaybackCallback(BinaryInvoker binaryInvoker) {
        this.playbackCallback = binaryInvoker;
    }

    public final void setDetailsCallback(UnaryInvoker callback) {
        this.detailsCallback = callback;
    }
}
