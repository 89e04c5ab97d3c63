/*
 * Row holder for a header section that caches its title, image and progress views from the
 * item_header layout. bind writes the localized location title, shows the spinner while the logo
 * URI loads, and wires row clicks to the current clickListener. Factory inflates the layout
 * against the RecyclerView parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final ImageView imageView;
    public final ProgressBar progressBar;
    /**
     * Read when a click happens, not at bind time, so a listener set after bind still applies.
     * When it is null, clicks do nothing.
     */
    public Function1 clickListener;
    public static final int SPAN = 8;

    public static final Factory Factory = new Factory();

    public final void setClickListener(Function1 value) {
        this.clickListener = value;
    }

    public final void bind(ListItem.HeaderSection item, UrlPair logo) {
        // The festival location is inserted as the format argument of location_title.
        titleView.setText(this.itemView.getResources().getString(StringRes.location_title, item.getFestival().getLocation()));
        // Shown again on every bind because the holder is reused. Only a successful load hides it,
        // so after a failed load the spinner stays visible.
        progressBar.setVisibility(View.VISIBLE);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Function1 listener = ItemViewHolder.this.clickListener;
                if (listener != null) {
                    listener.invoke(item);
                }
            }
        });
        // The request is built from the image view's context and loads the logo URI as a string
        // into the cached image view.
        ImageLoader2.Companion.newRequestBuilder(this.imageView.getContext())
                .load(logo.getUri().toString())
                .listener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(String model, ImageView imageView) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String mode, ImageView imageView, Exception e) {
                    }
                })
                .into(this.imageView);
    }

    public static final class Factory {
        public final ItemViewHolder create(ViewGroup parent) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_header, parent, false);
            return new ItemViewHolder(view);
        }

        public Factory() {
        }
    }

    public ItemViewHolder(View view) {
        super(view);

        // The casts require the layout's title, image and progress ids to be a TextView, ImageView
        // and ProgressBar.
        View titleView = view.findViewById(ViewIds.title);
        this.titleView = (TextView)titleView;

        View imageView = view.findViewById(ViewIds.image);
        this.imageView = (ImageView)imageView;

        View progressBar = view.findViewById(ViewIds.progress);
        this.progressBar = (ProgressBar)progressBar;
    }
}
