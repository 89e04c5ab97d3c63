/*
 * Holds one tile of the genre grid and fills it. create inflates listitem_genre_tile and makes it
 * square, the constructor finds the four views once, and bind sets the text, images and selection
 * for each position. Clicks go through setOnItemClickListener, which reports the adapter position
 * at the time of the click. getPadding gives the spacing that the grid uses around each tile.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.screen.search.model.Tile;

/**
 * A square genre tile of the genre grid: background image, icon, title, and a check that shows
 * while the genre is selected.
 */
public class GenreTileViewHolder extends RecyclerView.ViewHolder {
    public final ImageView background;
    public final ImageView icon;
    public final TextView title;
    public final View selectedCheck;

    public GenreTileViewHolder(View itemView) {
        super(itemView);
        background = itemView.findViewById(R.id.lgt_background);
        icon = itemView.findViewById(R.id.lgt_icon);
        title = itemView.findViewById(R.id.lgt_title);
        selectedCheck = itemView.findViewById(R.id.lgt_selected);
    }

    public static GenreTileViewHolder create(ViewGroup parent, int width) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_genre_tile, parent, false);
        return new GenreTileViewHolder(view).setWidth(width);
    }

    /** The space around each tile, 4dp. */
    public static int getPadding(DisplayMetrics displayMetrics) {
        // Converts 4dp to pixels and truncates: density 2.0 gives 8, and density 2.625 gives 10
        // (10.5 cut down).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);
    }

    public GenreTileViewHolder setWidth(int width) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Width and height both take the given width, which keeps the tile square. A zero or
        // negative width, or a view without layout params, keeps the size from the layout.
        if (params != null && width > 0) {
            params.width = width;
            params.height = width;
            itemView.setLayoutParams(params);
        }
        return this;
    }

    public GenreTileViewHolder setOnItemClickListener(OnItemClickListener listener) {
        // The position is read when the click happens, not when the listener is set, so it follows
        // moves. It can be RecyclerView.NO_POSITION if the holder is no longer bound.
        itemView.setOnClickListener(v -> listener.onClick(getBindingAdapterPosition()));
        return this;
    }

    public void bind(String titleText, Tile.Icon tileIcon, Tile.Background tileBackground, boolean selected) {
        title.setText(titleText);
        // A null tile background or icon passes a null tag on to the image request.
        ImageLoader2.Companion.newRequestBuilder(itemView.getContext())
                .setTag(tileBackground != null ? tileBackground.getImageUrlOrUrlFromMediaId() : null)
                .into(background);
        ImageLoader2.Companion.newRequestBuilder(itemView.getContext())
                .setTag(tileIcon != null ? tileIcon.getImageUrl() : null)
                .into(icon);
        // The check's visibility and the view's selected state change together, so selected-state
        // drawables follow the check.
        selectedCheck.setVisibility(selected ? View.VISIBLE : View.GONE);
        itemView.setSelected(selected);
    }
}
