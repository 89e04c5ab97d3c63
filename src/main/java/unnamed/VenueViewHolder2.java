/*
 * Binds a venue to a list row that shows an image, a name, a location, an optional subtitle and an
 * optional source line. The image tag comes from the venue's media id when it is positive,
 * otherwise from a static map of its coordinates, and otherwise stays null. Clicks report the
 * adapter position at click time to clickListener, if one is set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.venue.VenueStub;

public class VenueViewHolder2 extends RecyclerView.ViewHolder {
  public ImageView imageView;
  public TextView nameView;
  public TextView locationView;
  public TextView subtitleView;
  public TextView sourceView;
  /**
   * Row image size in pixels, truncated from the dimension resource; it is also used for both
   * sides of the static map.
   */
  public int imageSize;
  public OnItemClickListener clickListener;

  public VenueViewHolder2(View itemView) {
    super(itemView);
    imageView = itemView.findViewById(ArtistViewIds.venue_image);
    nameView = itemView.findViewById(ArtistViewIds.venue_name);
    locationView = itemView.findViewById(ArtistViewIds.venue_location);
    subtitleView = itemView.findViewById(ArtistViewIds.venue_subtitle);
    sourceView = itemView.findViewById(ArtistViewIds.venue_source);
    imageSize = (int) itemView.getResources().getDimension(DimenRes.venue_image_size);
    itemView.setOnClickListener(v -> {
      if (clickListener != null) {
        clickListener.onClick(VenueViewHolder2.this.getAdapterPosition());
      }
    });
  }

  public static int getLayoutRes() {
    return ItemLayouts.item_venue;
  }

  /**
   * Inflates the default venue row for parent without attaching it; createWithLayout accepts
   * another layout that has the same view ids.
   */
  public static VenueViewHolder2 create(ViewGroup parent) {
    return createWithLayout(parent, getLayoutRes());
  }

  public static VenueViewHolder2 createWithLayout(ViewGroup parent, int layout) {
    return new VenueViewHolder2(
        LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
  }

  public void bind(VenueStub venue, String subtitle) {
    if (venue != null) {
      String imageUri = null;
      if (venue.getMediaId() > 0) {
        imageUri = String.format("https://photos.venue-images.example/large/%s.jpeg",
            Integer.valueOf(venue.getMediaId()));
      } else if (venue.getLatitude() != 0.0d && venue.getLongitude() != 0.0d) {
        int i = imageSize;
        imageUri = StaticMapUtil.staticMapUrl(venue.getLatitude(), venue.getLongitude(),
            i, i);
      }
      ImageLoader2.newBuilder(itemView.getContext()).setTag(imageUri)
          .setPlaceholderResId(Drawables2.venue_placeholder)
          .setErrorResId(Drawables2.venue_placeholder).into(imageView);
      nameView.setText(venue.getName());
      locationView.setText(venue.getLocation());
      subtitleView.setVisibility(subtitle != null ? View.VISIBLE : View.GONE);
      subtitleView.setText(subtitle);
      // The source line is shown only when getSource returns a value.
      sourceView.setVisibility(venue.getSource() != null ? View.VISIBLE : View.GONE);
      if (venue.getSource() != null) {
        sourceView.setText(itemView.getContext().getString(DialogStrings.venue_source_format,
            AppUtils.getProviderName(itemView.getContext(), venue.getSource())));
      }
      // Posted so the widths are read after layout; for example, a 300 px name and an 80 px
      // subtitle cap the location at 210 px.
      locationView.post(() -> locationView.setMaxWidth(
          (nameView.getWidth() - subtitleView.getWidth()) - 10));
      return;
    }
    // A null venue resets the row to the placeholder image and empty text, and hides the subtitle
    // and source.
    imageView.setImageResource(Drawables2.venue_placeholder);
    nameView.setText("");
    locationView.setText("");
    subtitleView.setVisibility(View.GONE);
    sourceView.setVisibility(View.GONE);
  }

  public VenueViewHolder2 setClickListener(OnItemClickListener listener) {
    clickListener = listener;
    return this;
  }
}
