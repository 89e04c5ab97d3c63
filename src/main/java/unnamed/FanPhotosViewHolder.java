/*
 * Builds a horizontally scrolling row of square fan-photo thumbnails in code, with no layout file.
 * Factory makes the scroll view and its inner LinearLayout, and bind fills that layout with one
 * ImageView per media item. The click listeners are read when a photo is tapped, not when it is
 * bound.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.ArtistAboutMedia;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * A row of the artist's fan photos; tapping one opens it.
 */
public final class FanPhotosViewHolder extends RecyclerView.ViewHolder {
    public static final Factory FACTORY = new Factory();
    public final LinearLayout photos;
    public Function0 onMoreClickListener;
    public Function2 onPhotoClickListener;

    public FanPhotosViewHolder(HorizontalScrollView root, LinearLayout photos) {
        super(root);
        this.photos = photos;
    }

    public final void setOnMoreClickListener(Function0 listener) {
        this.onMoreClickListener = listener;
    }

    public final void setOnPhotoClickListener(Function2 listener) {
        this.onPhotoClickListener = listener;
    }

    public final void bind(List media) {
        // Drops the views of an earlier bind; otherwise a recycled holder would append a second
        // set of photos.
        photos.removeAllViews();
        // 96 dp in pixels; at density 2.0 each photo is 192 by 192 pixels.
        int size = (int) (96 * itemView.getResources().getDisplayMetrics().density);
        for (int i = 0; i < media.size(); i++) {
            ImageView image = new ImageView(itemView.getContext());
            image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = ((ArtistAboutMedia) media.get(i)).getMediaImageUrl(false);
            // With no URL the view stays blank, but it still takes its place in the row and can be
            // tapped.
            if (url != null) {
                ImageLoader.with(itemView.getContext()).load(url).into(image);
            }
            // A copy of i for the click lambda, which can only capture effectively final locals;
            // the tap passes the whole list and this index.
            int position = i;
            image.setOnClickListener(v -> {
                // Checked at tap time, so a listener set after bind still receives the click.
                if (onPhotoClickListener != null) {
                    onPhotoClickListener.invoke(media, position);
                }
            });
            photos.addView(image);
        }
    }

    public static final class Factory {
        public final FanPhotosViewHolder create(ViewGroup parent) {
            HorizontalScrollView root = new HorizontalScrollView(parent.getContext());
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout photos = new LinearLayout(parent.getContext());
            // LinearLayout's default horizontal orientation lays the thumbnails side by side
            // inside the scroll view, which takes only this one child.
            root.addView(photos);
            return new FanPhotosViewHolder(root, photos);
        }
    }
}
