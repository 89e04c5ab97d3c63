/*
 * Fills one list row for an artist with its name, a locale-formatted tracker count, a thumbnail
 * loaded by image id and a follow button. Rows are made through create, and bindArtist fills the
 * views and sends taps to an ArtistClickListener. The follow button reports a toggle, while both
 * the image and the whole row report a selection. setFollowing is public, so the button alone can
 * be updated later without binding again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.model.ArtistStub;

import java.text.NumberFormat;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ArtistItemViewHolder extends RecyclerView.ViewHolder {
    public final ArtistItemBinding binding;
    public static final int DEFAULT_COLOR;
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final ArtistItemViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            ArtistItemBinding binding = ArtistItemBinding.inflate(inflater, parent, false);
            binding.getClass();
            return new ArtistItemViewHolder(binding);
        }
    }

    /**
     * Receives the artist from the last bind; follow taps and selection taps go to separate
     * methods.
     */
    public interface ArtistClickListener {
        void onArtistSelected(ArtistStub artistStub);
        void onFollowToggled(ArtistStub artistStub);
    }

    static {
        DEFAULT_COLOR = 8;
    }

    public ArtistItemViewHolder(ArtistItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public static final ArtistItemViewHolder create(ViewGroup parent) {
        return companion.create(parent);
    }

    /**
     * A null artist leaves the row and its click listeners as an earlier bind set them. A null
     * clickListener is allowed, and taps then do nothing.
     */
    public final void bindArtist(ArtistStub artist, ArtistClickListener clickListener) {
        if (artist != null) {
            this.binding.artistName.setText(artist.getName());
            // The count goes through the default-locale NumberFormat before it is put into
            // tracker_count_format, so in English 12345 shows as 12,345.
            this.binding.trackerCount.setText(String.format(this.itemView.getResources().getString(R.string.tracker_count_format), new Object[]{NumberFormat.getInstance().format(artist.getTrackerCount())}));
            // The thumbnail address is built from the artist's image id, and the load gets a
            // callback made from the default placeholder.
            ImageLoader.with(this.itemView.getContext()).setTag(String.format("https://photos.cdn.example/thumb/%s.jpeg", new Object[]{artist.getImageId()})).addListener(new ResourceIdImageCallback(Placeholders.defaultImage())).into(this.binding.artistImage);
            this.setFollowing(ArtistFollowUtils.isFollowing(artist));
            // Each listener captures the artist of this bind, and the next bind replaces it.
            this.binding.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (clickListener != null) {
                        clickListener.onFollowToggled(artist);
                    }

                }
            });
            // The image and the row root both report a selection, so a tap on either one selects
            // the same artist.
            this.binding.artistImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (clickListener != null) {
                        clickListener.onArtistSelected(artist);
                    }

                }
            });
            this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (clickListener != null) {
                        clickListener.onArtistSelected(artist);
                    }

                }
            });
        }

    }

    /**
     * Following shows the following label with its icon; not following shows the follow label and
     * clears the icon with null.
     */
    public final void setFollowing(boolean following) {
        if (following) {
            this.binding.followButton.setText(this.itemView.getResources().getString(R.string.label_following));
            this.binding.followButton.setIcon(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.ic_following));
        } else {
            this.binding.followButton.setText(this.itemView.getResources().getString(R.string.label_follow));
            this.binding.followButton.setIcon(null);
        }

        // The selected state mirrors following, so selector-based colors or drawables on the
        // button can follow it.
        this.binding.followButton.setSelected(following);
    }
}
