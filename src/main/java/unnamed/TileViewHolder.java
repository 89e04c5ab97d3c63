/*
 * RecyclerView holder for a search tile. Factory.create builds a TileView, clears its root padding
 * and wraps it. The constructor routes the view's tile clicks to onTileClicked, which passes the
 * bound item to the listener only when both an item and a listener are set. bind stores the item,
 * works out the size for TileView.setSize and then binds the tile.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.screen.search.model.Tile;

public final class TileViewHolder extends RecyclerView.ViewHolder {
    public static final int FULL_SPAN = 8;

    public static final Factory FACTORY = new Factory(null);
    public final TileView tileView;
    public md5 clickListener;
    public SectionItem.TileItem tileData;

    public TileViewHolder(TileView tileView) {
        super(tileView.getRoot());
        this.tileView = tileView;
        tileView.setOnTileClickListener(view -> onTileClicked(this, view));
    }

    public static void onTileClicked(TileViewHolder this$0, View view) {
        SectionItem.TileItem tileItem = this$0.tileData;
        if (tileItem != null) {
            md5 listener = this$0.clickListener;
            if (listener != null) {
                listener.invoke(tileItem);
            }
        }
    }

    /**
     * Applies defaults for arguments whose bit is set in mask: 2 clears tileGroupId, 4 and 8 set
     * position and horizontalSpan to 1, and 16 and 32 clear spanIndex and spanWidth; data has no
     * default and marker is unused. For example, mask 12 binds with position 1 and horizontalSpan
     * 1 and keeps the rest as passed.
     */
    public static void bind$default(TileViewHolder holder, SectionItem.TileItem data, Integer tileGroupId, int position, int horizontalSpan, Integer spanIndex, Integer spanWidth, int mask, Object marker) {
        if ((mask & 2) != 0) {
            tileGroupId = null;
        }

        if ((mask & 4) != 0) {
            position = 1;
        }

        if ((mask & 8) != 0) {
            horizontalSpan = 1;
        }

        if ((mask & 16) != 0) {
            spanIndex = null;
        }

        if ((mask & 32) != 0) {
            spanWidth = null;
        }

        holder.bind(data, tileGroupId, position, horizontalSpan, spanIndex, spanWidth);
    }

    public final void bind(SectionItem.TileItem data, Integer tileGroupId, int position, int horizontalSpan, Integer spanIndex, Integer spanWidth) {
        this.tileData = data;
        Integer height = null;
        Tile tile;
        // A null item is accepted: tile and phone become null, so only the passed sizes reach
        // setSize and bind receives a null tile.
        if (data != null) {
            tile = data.getTile();
        } else {
            tile = null;
        }

        Tile.Layouts layouts;
        Tile.Layout phone;
        if (tile != null && (layouts = tile.getLayouts()) != null) {
            phone = layouts.getPhone();
        } else {
            phone = null;
        }

        TileView view = this.tileView;
        // Explicit sizes win over the tile's phone layout, which wins over the defaults
        if (spanIndex == null) {
            if (phone != null) {
                spanIndex = phone.width();
            } else {
                spanIndex = null;
            }
            if (spanIndex != null) {
                position = spanIndex;
            }
        } else {
            position = spanIndex;
        }

        if (spanWidth != null) {
            horizontalSpan = spanWidth;
        } else {
            // Example: spanIndex null, spanWidth 3 and a phone layout 2 wide and 4 high give
            // setSize(2, 3); with spanWidth null the height 4 would be used instead.
            if (phone != null) {
                height = phone.height();
            }
            if (height != null) {
                horizontalSpan = height;
            }
        }

        view.setSize(position, horizontalSpan, tileGroupId);
        this.tileView.bind(tile);
    }

    public final void setClickListener(md5 clickListener) {
        this.clickListener = clickListener;
    }

    public static final class Factory {
        public Factory() {
        }

        /**
         * The argument is ignored; FACTORY is built through this overload with null.
         */
        public Factory(sc3 marker) {
            this();
        }

        public final TileViewHolder create(ViewGroup parent) {
            TileView tile = TileView.FACTORY.create(parent);
            View itemView = tile.getRoot();
            itemView.setPadding(0, 0, 0, 0);
            return new TileViewHolder(tile);
        }
    }
}
