/*
 * Renders a list of merch items as plain TextViews stacked in a vertical LinearLayout that
 * Factory.create builds in code. bind clears the layout and adds one padded line per item. Tapping
 * a line opens that item's product URL through LinkOpener.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.MerchItem;

import java.util.List;

/**
 * The artist's official merch: title and price of each item; tapping one opens its product page.
 */
public final class MerchAdsViewHolder extends RecyclerView.ViewHolder {
    public static final Factory FACTORY = new Factory();
    public final LinearLayout items;

    public MerchAdsViewHolder(LinearLayout items) {
        super(items);
        this.items = items;
    }

    public final void bind(List merch, String artistName) {
        // Clearing first keeps a recycled holder from showing the previous list's lines alongside
        // the new ones.
        items.removeAllViews();
        // Converts 8dp to pixels. At density 2.0 this is 16px, which gives 32px at the sides and
        // 16px at top and bottom.
        int padding = (int) (8 * itemView.getResources().getDisplayMetrics().density);
        for (Object entry : merch) {
            // Each entry must be a MerchItem; any other type throws ClassCastException here.
            MerchItem item = (MerchItem) entry;
            TextView line = new TextView(itemView.getContext());
            line.setPadding(padding * 2, padding, padding * 2, padding);
            // Without a price, only the title is shown; with one, title T and price P give "T ·
            // P".
            line.setText(item.getPrice() != null ? item.getTitle() + " · " + item.getPrice() : item.getTitle());
            line.setOnClickListener(v -> LinkOpener.openUrl(itemView.getContext(), item.getProductUrl()));
            items.addView(line);
        }
    }

    public static final class Factory {
        public final MerchAdsViewHolder create(ViewGroup parent) {
            LinearLayout items = new LinearLayout(parent.getContext());
            items.setOrientation(LinearLayout.VERTICAL);
            items.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MerchAdsViewHolder(items);
        }
    }
}
