/*
 * Shows one artist row in a RecyclerView and routes its clicks. bind either fills the views from
 * an ArtistStub or blanks and disables them for null, and it stores the artist that every click
 * handler and playback update reads later. The three click listeners are wired once in the
 * constructor but look up the artist and the callback fields at click time, so the setters and
 * bind can run in any order and take effect on the next click. A click with no artist bound, or
 * with no callback set, does nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.view.AudioControllerButton;

import java.util.Objects;

public final class ArtistViewHolder extends RecyclerView.ViewHolder implements PlaybackStateListener {
  public static final Companion Companion = new Companion();
  /**
   * Same value as View.GONE, used where the visibility is picked by a condition.
   */
  public static final int GONE = 8;

  public final ArtistItemBinding binding;

  public ArtistViewHolder(ArtistItemBinding binding) {
    super(binding.root);

    binding.getClass();

    this.binding = binding;
    binding.audioButton.setOnClickListener((View.OnClickListener) v -> onAudioClick(this, v));
    binding.followButton.setOnClickListener(v -> onFollowClick(this, v));
    binding.artistLayout.setOnClickListener(v -> onArtistClick(this, v));
  }

  public ArtistStub artist;
  public UnaryFunction onArtistClickListener;
  public FollowActions.ActionListener onFollowClickListener;
  public BinaryInvoker onAudioClickListener;

  @Override
  public void onPlaybackStateChanged(int playbackState, PlaybackOwner owner) {
    owner.getClass();

    Integer artistId = null;
    ArtistStub artist = this.artist;

    if (artist != null) {
      artistId = artist.getId();
    }
    if (artistId != null && owner.isAudio(artistId)) {
      binding.audioButton.setPlaybackState(playbackState);
    } else {
      binding.audioButton.setPlaybackState(1);
    }
  }

  public final void bind(ArtistStub artist) {
    this.artist = artist;

    // Remote threshold, default 10, for showing the audio button: a tracker count of 10 shows it
    // and 9 hides it. The count text itself shows for any count above zero.
    int trackingMinimum = Analytics.getComponent().getRemoteConfig().getInt("min_tracked_artists_listening", 10);
    ArtistItemBinding binding = this.binding;

    if (artist != null) {
      binding.artistLayout.setEnabled(true);
      binding.listeningIndicator.setVisibility(View.VISIBLE);
      binding.audioButton.setVisibility(artist.getTrackerCount() >= trackingMinimum ? View.VISIBLE : ArtistViewHolder.GONE);
      binding.nameText.setText(artist.getName());
      binding.trackerCountText.setVisibility(artist.getTrackerCount() > 0 ? View.VISIBLE : ArtistViewHolder.GONE);
      binding.trackerCountText.setText(itemView.getContext().getString(StringRes2.TRACKERS, AppUtils.formatCompactCount(artist.getTrackerCount())));
      binding.followButton.setVisibility(View.VISIBLE);
      // The label shows the follow state; a followed artist's click opens the artist.
      binding.followButton.setText(ArtistFollowUtils.isFollowing(artist) ? StringRes2.FOLLOWING : StringRes2.FOLLOW);
      ImageLoader2.Companion.newRequestBuilder(itemView.getContext())
        .setTag(artist.getMediaImageUrl())
        .setPlaceholderResId(ArtistPlaceholders.placeholderResId())
        .setErrorResId(ArtistPlaceholders.placeholderResId())
        .enableCenterCrop()
        .into(binding.imageView);
    } else {
      // A null artist leaves an inert placeholder row: the row click is disabled and the text,
      // buttons and indicator are cleared or hidden.
      binding.artistLayout.setEnabled(false);
      binding.listeningIndicator.setVisibility(View.GONE);
      binding.nameText.setText("");
      binding.trackerCountText.setText("");
      binding.audioButton.setVisibility(View.GONE);
      binding.followButton.setVisibility(View.GONE);
      binding.imageView.setImageResource(ImageResources.PLACEHOLDER);
    }
  }

  public final void setFollowListener(FollowActions.ActionListener followListener) {
    this.onFollowClickListener = followListener;
  }

  public final void setAudioListener(BinaryInvoker audioListener) {
    this.onAudioClickListener = audioListener;
  }

  public final void setArtistClickListener(UnaryFunction artistClickListener) {
    this.onArtistClickListener = artistClickListener;
  }

  public static final class Companion {
    public Companion() {
    }

    /**
     * Inflated against the parent for its layout params but not attached, since RecyclerView
     * attaches holders itself.
     */
    public final ArtistViewHolder create(ViewGroup parent) {
      parent.getClass();

      return new ArtistViewHolder(Objects.requireNonNull(ArtistItemBinding.inflate(ViewUtils.inflaterFor(parent), (ViewGroup) parent, false)));
    }
  }

  /**
   * Called from the row's click listener; the artist callback receives the bound artist, not the
   * view.
   */
  public static final void onArtistClick(ArtistViewHolder it, View invoker) {
    UnaryFunction clickListener;
    ArtistStub artist = it.artist;

    if (artist == null) {
      return;
    }
    clickListener = it.onArtistClickListener;
    if (clickListener != null) {
      clickListener.invoke(artist);
    } else {
      return;
    }
  }

  public static final void onAudioClick(ArtistViewHolder it, View invoker) {
    ArtistStub artist = it.artist;
    if (artist == null) {
      return;
    }
    BinaryInvoker clickListener = it.onAudioClickListener;
    if (clickListener != null) {
      // The audio callback receives this row's button together with the artist.
      AudioControllerButton audioButton = it.binding.audioButton;
      audioButton.getClass();

      clickListener.invoke(audioButton, artist);
    } else {
      return;
    }
  }

  public static final void onFollowClick(ArtistViewHolder it, View invoker) {
    ArtistStub artist = it.artist;
    if (artist == null) {
      return;
    }

    // an already followed artist opens the artist instead of following
    if (ArtistFollowUtils.isFollowing(artist)) {
      UnaryFunction clickListener = it.onArtistClickListener;
      if (clickListener != null) {
        ArtistStub artistStub = it.artist;
        artistStub.getClass();

        clickListener.invoke(artistStub);
      }
      return;
    }

    // For an artist not yet followed, the follow callback gets the artist; this handler does not
    // touch the button label, which only bind sets.
    FollowActions.ActionListener following = it.onFollowClickListener;
    if (following != null) {
      following.onFollow(artist);
    }
  }
}
