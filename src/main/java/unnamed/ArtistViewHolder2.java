/*
 * Shows one artist as a RecyclerView card. bind fills the card from an ArtistItem, or blanks and
 * disables it when the item or its artist is null. The three click handlers set up in the
 * constructor read the stored artist when clicked and pass it to whichever listener is set; they
 * do nothing when the item, artist or listener is missing. onPlaybackStateChanged shows the given
 * state on the audio button only when the owner reports this artist's id. Companion.create
 * inflates the card under a parent.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.view.AudioControllerButton;

import java.util.Objects;

public final class ArtistViewHolder2 extends RecyclerView.ViewHolder implements PlaybackStateListener {
    public final CardLayoutBinding binding;
    /**
     * The item from the last bind call, null before the first bind or after binding null; every
     * click and playback callback reads it at the moment it fires.
     */
    public ListItem.ArtistItem artist;
    /**
     * Gets the whole ArtistItem on content clicks, and also on action clicks when the artist is
     * already followed.
     */
    public Function1 artistClickListener;
    /**
     * Gets the ArtistStub when the action button is pressed for an artist not yet followed.
     */
    public ArtistActions.ActionListener followListener;
    /**
     * Invoked with the audio button and the artist on audio-button clicks.
     */
    public BinaryInvoker audioListener;

    public ArtistViewHolder2(CardLayoutBinding binding) {
        super(binding.cardView);
        this.binding = binding;
        // Listeners are attached once here; since the handlers read this.artist at click time,
        // rebinding the holder to another item needs no rewiring.
        binding.audioButton.setOnClickListener((View.OnClickListener) view -> access$handleAudioClick(this, view));
        binding.actionButton.setOnClickListener(view -> access$handleActionClick(this, view));
        binding.contentLayout.setOnClickListener(view -> access$handleDetailsClick(this, view));
    }

    public final void setArtistClickListener( Function1 listener) {
        this.artistClickListener = listener;
    }

    public final void setAudioListener( BinaryInvoker listener) {
        this.audioListener = listener;
    }

    public final void setFollowListener( ArtistActions.ActionListener listener) {
        this.followListener = listener;
    }

    public final void bind(ListItem.ArtistItem artistItem, Integer maxWidth) {
        this.artist = artistItem;
        ArtistStub localartist = null;

        if (artistItem != null) {
            localartist = artistItem.getArtist();
        }

        int offset = this.itemView.getResources().getDimensionPixelOffset(Dimens.ARTIST_CARD_OFFSET);
        // Width is the smaller of maxWidth and the dimension offset: with an offset of 320 px,
        // maxWidth 280 gives 280, while null or 400 gives 320.
        int width = maxWidth != null ? Math.min(maxWidth.intValue(), offset) : offset;

        CardView cardView = this.binding.cardView;
        ConstraintLayout container = this.binding.container;
        ImageView imageView = this.binding.imageView;
        ConstraintLayoutHelper.INSTANCE
                .applyEndConstraint(cardView, container, imageView, 1, 1, width);
        // Threshold for the audio button, read from remote config with 10 as the default: with
        // that default an artist with 9 trackers gets no audio button and one with 10 does.
        int minTrackers = Analytics.getComponent().getRemoteConfig().getInt("min_tracked_artists_listening", 10);

        if (localartist != null) {
            this.binding.contentLayout.setEnabled(true);
            View divider = this.binding.divider;
            divider.setVisibility(View.VISIBLE);
            View audioButton = this.binding.audioButton;
            audioButton.setVisibility(localartist.getTrackerCount() >= minTrackers ? View.VISIBLE : View.GONE);
            this.binding.subtitleView.setText(localartist.getName());
            View titleView = this.binding.titleView;
            // Hidden when the tracker count is 0 or below, though its text is still set on the
            // next line.
            titleView.setVisibility(localartist.getTrackerCount() > 0 ? View.VISIBLE : View.GONE);
            this.binding.titleView.setText(this.itemView.getContext().getString(StringRes.TRACKER_COUNT, AppUtils.formatCompactCount(localartist.getTrackerCount())));
            View actionButton = this.binding.actionButton;
            actionButton.setVisibility(View.VISIBLE);
            // handleActionClick branches on the same follow check, so the label matches what a
            // click will do.
            this.binding.actionButton.setText(ArtistFollowUtils.isFollowing(localartist) ? StringRes.FOLLOWING : StringRes.FOLLOW);

            ImageLoader2.Companion companion = ImageLoader2.Companion;
            Context context = this.itemView.getContext();
            // The same placeholder options serve for both the loading image and the error image.
            ImageLoader2.ImageRequest request = companion.newRequestBuilder(context).setTag(localartist.getMediaImageUrl()).setPlaceholderResId(Placeholders.defaultOptions()).setErrorResId(Placeholders.defaultOptions()).build();

            ImageView vq = this.binding.imageView;
            request.into(vq);
            return;
        }

        // Reset for a null item or artist, so a reused view shows no text, buttons or image left
        // from its previous binding.
        this.binding.contentLayout.setEnabled(false);
        View divider = this.binding.divider;
        divider.setVisibility(View.GONE);
        this.binding.subtitleView.setText("");
        this.binding.titleView.setText("");
        View audioButton = this.binding.audioButton;
        audioButton.setVisibility(View.GONE);
        View actionButton = this.binding.actionButton;
        actionButton.setVisibility(View.GONE);
        this.binding.imageView.setImageResource(Images.PLACEHOLDER);
    }

    /**
     * Does nothing when there is no item, no artist, or the listener that branch needs is unset.
     */
    public static void access$handleActionClick(ArtistViewHolder2 $this, View view) {
        ListItem.ArtistItem localitem = $this.artist;
        if (localitem != null) {
            ArtistStub localartist = localitem.getArtist();
            if (localartist != null) {
                if (ArtistFollowUtils.isFollowing(localartist)) {
                    Function1 localfunction1 = $this.artistClickListener;
                    if (localfunction1 != null) {
                        ListItem.ArtistItem current = $this.artist;
                        // Null check on the re-read field; getClass() throws NullPointerException
                        // if it is null.
                        current.getClass();
                        localfunction1.invoke(current);
                        return;
                    }
                } else {
                    ArtistActions.ActionListener listener = $this.followListener;
                    if (listener != null) {
                        listener.follow(localartist);
                    }
                }
            }
        }
    }

    public static void access$handleAudioClick(ArtistViewHolder2 $this, View view) {
        ListItem.ArtistItem localitem = $this.artist;
        if (localitem != null) {
            ArtistStub localartist = localitem.getArtist();
            if (localartist != null) {
                BinaryInvoker localfunction2 = $this.audioListener;
                if (localfunction2 != null) {
                    AudioControllerButton audioButton = $this.binding.audioButton;
                    // The button itself is passed so that the listener can act on that view.
                    localfunction2.invoke(audioButton, localartist);
                }
            }
        }

        return;
    }

    /**
     * Needs only the item, not its artist.
     */
    public static void access$handleDetailsClick(ArtistViewHolder2 $this, View view) {
        ListItem.ArtistItem localitem = $this.artist;
        if (localitem != null) {
            Function1 localfunction1 = $this.artistClickListener;
            if (localfunction1 != null) {
                localfunction1.invoke(localitem);
                return;
            }
        }

        return;
    }

    /**
     * Shows the given playback state on the audio button when the owner plays this artist.
     *
     * @param state the playback state to notify the holder of
     * @param owner the owner of the current playback
     */
    @Override
    public void onPlaybackStateChanged(int state, PlaybackOwner owner) {
        // owner must be non-null; getClass() throws NullPointerException otherwise.
        owner.getClass();
        ListItem.ArtistItem localItem = this.artist;
        ArtistStub localStub;
        Integer localInt;
        // With no item or no artist the id stays null, which forces the reset branch below.
        if (localItem != null && (localStub = localItem.getArtist()) != null) {
            localInt = localStub.getId();
        } else {
            localInt = null;
        }

        if (localInt != null && owner.isAudio(localInt)) {
            this.binding.audioButton.setPlaybackState(state);
            return;
        }
        // Any other owner resets the button to state 1, so a holder reused for another artist does
        // not keep a playback state from the earlier one.
        this.binding.audioButton.setPlaybackState(1);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defConstMarker) {
            this();
        }

        /**
         * Inflates with attachToRoot false and wraps the binding; a null parent or a null binding
         * throws NullPointerException.
         */
        public final ArtistViewHolder2 create(ViewGroup parent) {
            parent.getClass();
            return new ArtistViewHolder2(Objects.requireNonNull(CardLayoutBinding.inflate(ViewUtils.inflaterFor(parent), parent, false)));
        }

        public Companion() {
        }
    }

    public static final Companion Companion = new Companion(null);

    public static final int VIEW_TYPE = 8;
}
