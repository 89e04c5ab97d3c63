/*
 * Shows one SectionItem as a row with a title and a circular image in a RecyclerView.
 * Factory.create inflates an ItemBinding and builds the holder, and the constructor routes taps on
 * the container to onItemClicked. bind stores the item and reduces it to a TitleAndImage by
 * subtype. It then either fills the views and starts an image request, or clears them. The
 * listener and item are read only when a tap happens, so setClickListener and bind may be called
 * in either order.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.library.core.screen.search.model.Tile;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ArtistViewHolder3 extends RecyclerView.ViewHolder {
    /**
     * Shared factory; the ConstructorMarker argument is ignored, so passing null is fine.
     */
    public static final Factory FACTORY = new Factory(null);
    /**
     * Set by every bind call, including to null, and read again on each tap.
     */
    public SectionItem item;
    /**
     * Receives the bound item on tap; while it is null, taps do nothing.
     */
    public UnaryFunction clickListener;
    public final ItemBinding binding;

    public static final int SPACING = 8;

    public ArtistViewHolder3(ItemBinding binding) {
        super(binding.getRoot());
        // getClass() here serves only to throw NullPointerException early on a null binding; the
        // same idiom recurs below.
        binding.getClass();
        this.binding = binding;
        // The lambda reads holder state at tap time instead of capturing an item, so later bind
        // calls take effect without registering a new listener.
        binding.container.setOnClickListener(view -> onItemClicked(this, view));
    }

    /**
     * The listener runs only when an item is bound and a listener is set; if either is null the
     * tap is ignored.
     */
    public static void onItemClicked(ArtistViewHolder3 holder, View view) {
        SectionItem currentItem = holder.item;
        if (currentItem != null) {
            UnaryFunction listener = holder.clickListener;
            if (listener != null) {
                listener.invoke(currentItem);
            }
        }
    }

    public final void bind(SectionItem item, Integer width) {

        // A null width makes the row fill its parent; otherwise the value is used as the pixel
        // width, e.g. 240 makes the row 240 px wide.
        this.itemView.getLayoutParams().width = width != null ? width : ViewGroup.LayoutParams.MATCH_PARENT;
        // The item is stored before the subtype dispatch, so it stays the click target even if a
        // branch below leaves the views unchanged.
        this.item = item;

        TitleAndImage titleAndImage;
        if (item == null) {
            titleAndImage = new TitleAndImage(null, null);
        }
        else if (item instanceof SectionItem.EventItem) {
            String title = null;
            String image = null;
            SectionItem.EventItem eventItem = (SectionItem.EventItem) item;
            EventStub event = eventItem.getEvent();
            if (event != null) {
                title = event.getArtistName();
            }
            EventStub event2 = eventItem.getEvent();
            if (event2 != null) {
                image = event2.getMediaImageUrl(true);
            }
            titleAndImage = new TitleAndImage(title, image);
        }
        else if (item instanceof SectionItem.TileItem) {
            String title = null;
            String image = null;

            SectionItem.TileItem tileItem = (SectionItem.TileItem) item;
            Tile tile = tileItem.getTile();
            if (tile != null) {
                // Tile titles are formatted through the view's Context, so the tile branch needs
                // it.
                Context context = this.itemView.getContext();
                context.getClass();
                title = tile.getFormattedTitle(context);
            }
            Tile tile2 = tileItem.getTile();
            if (tile2 != null) {
                // The tile image comes from its background and stays null when the tile has no
                // background.
                Tile.Background bg = tile2.getBackground();
                if (bg != null) {
                    image = bg.getImageUrl();
                }
            }
            titleAndImage = new TitleAndImage(title, image);
        }
        else if (item instanceof SectionItem.ArtistItem) {
            String title = null;
            String image = null;

            SectionItem.ArtistItem artistItem = (SectionItem.ArtistItem) item;
            ArtistStub artist = artistItem.getArtist();
            if (artist != null) {
                title = artist.getName();
            }
            ArtistStub artist2 = artistItem.getArtist();
            if (artist2 != null) {
                image = artist2.getMediaImageUrl(true);
            }
            titleAndImage = new TitleAndImage(title, image);
        }
        else if (item instanceof SectionItem.FestivalItem) {
            String title = null;
            String image = null;

            SectionItem.FestivalItem festivalItem = (SectionItem.FestivalItem) item;
            FestivalStub festival = festivalItem.getFestival();
            if (festival != null) {
                title = festival.getName();
            }
            FestivalStub festival2 = festivalItem.getFestival();
            if (festival2 != null) {
                image = festival2.getMediaImageUrl(true);
            }
            titleAndImage = new TitleAndImage(title, image);
        }
        else if (item instanceof SectionItem.VenueItem) {
            String title = null;
            String image = null;

            SectionItem.VenueItem venueItem = (SectionItem.VenueItem) item;
            VenueStub venue = venueItem.getVenue();
            if (venue != null) {
                title = venue.getName();
            }
            VenueStub venue2 = venueItem.getVenue();
            if (venue2 != null) {
                image = venue2.getMediaImageUrl(true);
            }
            titleAndImage = new TitleAndImage(title, image);
        }
        else if (item instanceof SectionItem.UserItem) {
            String title = null;
            String image = null;

            SectionItem.UserItem userItem = (SectionItem.UserItem) item;
            User user = userItem.getUser();
            if (user != null) {
                title = user.getFullName();
            }
            User user2 = userItem.getUser();
            if (user2 != null) {
                image = user2.getMediaImageUrl(true);
            }
            titleAndImage = new TitleAndImage(title, image);
        }
        else if (item instanceof SectionItem.SubsectionTitle || item instanceof SectionItem.SectionTitle
                || item instanceof SectionItem.AccommodationStay || item instanceof SectionItem.SeeAll
                || item instanceof SectionItem.ViewMore || item instanceof SectionItem.SectionHasMore
                || item instanceof SectionItem.HorizontalList || item instanceof SectionItem.Sponsor) {
            Logger3.log("not supported");
            titleAndImage = new TitleAndImage(null, null);
        }
        else {
            // Any other subtype goes to Assertions.fail(); if that returns, bind exits with the
            // views still showing earlier content, although width and item have already changed.
            Assertions.fail();
            return;
        }

        String title = titleAndImage.getTitle();
        String image = titleAndImage.getImage();
        ItemBinding itemBinding2 = this.binding;
        // Only the title decides the branch: a title with a null image still enables the row and
        // shows the placeholder, while an image without a title is cleared.
        if (title != null) {
            itemBinding2.container.setEnabled(true);
            binding.title.setText(title);
            ImageLoader2.Companion loader = ImageLoader2.Companion;
            Context context = this.itemView.getContext();
            context.getClass();
            // The image URL is passed to the request through setTag, and the placeholder is set on
            // the same request before it targets the CircleImageView.
            ImageLoader2.RequestBuilder builder =
                    loader.newRequestBuilder(context).setTag(image).setPlaceholderResId(Drawables.PLACEHOLDER);
            CircleImageView circleImage = this.binding.image;
            circleImage.getClass();
            builder.into(circleImage);
        } else {
            // The empty branch resets each view explicitly so a recycled holder does not keep the
            // previous row's text or image.
            itemBinding2.container.setEnabled(false);
            binding.title.setText("");
            binding.image.setImageResource(Drawables.PLACEHOLDER);
        }
    }

    public final void setClickListener(final UnaryFunction clickListener) {
        this.clickListener = clickListener;
    }

    public static final class Factory {
        public Factory(final ConstructorMarker constructorMarker) {
            this();
        }

        public Factory() {
        }

        /**
         * Inflates with attachToRoot false because RecyclerView attaches holder views itself.
         */
        public final ArtistViewHolder3 create(final ViewGroup parent) {
            parent.getClass();
            LayoutInflater inflater = ViewUtils.inflaterFor(parent);
            ItemBinding binding = ItemBinding.inflate(inflater, parent, false);
            binding.getClass();
            return new ArtistViewHolder3(binding);
        }
    }

    /**
     * Pair of values produced by bind's subtype dispatch; either field may be null.
     */
    public static final class TitleAndImage {
        public final String title;
        public final String image;

        public TitleAndImage(final String title, final String image) {
            this.title = title;
            this.image = image;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getImage() {
            return this.image;
        }

        /**
         * Both fields are compared null-safely through ObjectChecks.areEqual.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TitleAndImage)) {
                return false;
            }
            TitleAndImage other = (TitleAndImage) o;
            if (!ObjectChecks.areEqual(this.title, other.title)) {
                return false;
            }
            if (!ObjectChecks.areEqual(this.image, other.image)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Computes 31 * hash(title) + hash(image) and counts null as 0; e.g. a null title with
            // image "a" gives 0 + 97 = 97.
            int imageHash = 0;
            int titleHash;
            if (this.title == null) {
                titleHash = 0;
            } else {
                titleHash = this.title.hashCode();
            }
            int result = titleHash * 31;
            if (this.image != null) {
                imageHash = this.image.hashCode();
            }
            return result + imageHash;
        }

        @Override
        public String toString() {
            return "TitleAndImage(title=" + this.title + ", image=" + this.image + ")";
        }
    }
}
