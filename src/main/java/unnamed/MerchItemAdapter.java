/*
 * Adapter for merch items built on BaseItemAdapter, which supplies the item and the listeners.
 * createItemViewHolder inflates merch_item and wires the tap to the item click listener, and
 * bindItemViewHolder fills the four views. The holder looks up its views once, in its constructor,
 * so binding only sets text and starts the image load.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.model.MerchItem;

/**
 * The horizontal row of official merch items: image, title, price and action text. A tap hands the
 * item to the item click listener.
 */
public class MerchItemAdapter extends BaseItemAdapter<MerchItem, MerchItemAdapter.MerchItemViewHolder> {

    @Override
    public MerchItemViewHolder createItemViewHolder(ViewGroup parent, OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.merch_item, parent, false);
        MerchItemViewHolder holder = new MerchItemViewHolder(view);
        // The position is read at tap time, so it follows moves made after binding. It is
        // NO_POSITION (-1) while the holder is detached or being removed.
        view.setOnClickListener(v -> onItemClickListener.onClick(holder.getBindingAdapterPosition()));
        return holder;
    }

    @Override
    public void bindItemViewHolder(MerchItemViewHolder holder, MerchItem item, int index) {
        holder.title.setText(item.getTitle());
        holder.price.setText(item.getPrice());
        holder.action.setText(item.getActionText());
        // The image is requested again on every bind, since holders are reused for different
        // items.
        ImageLoader.with(holder.itemView.getContext()).load(item.getImageUrl()).into(holder.image);
    }

    public static class MerchItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView price;
        public final TextView action;

        public MerchItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.merch_item_image);
            title = itemView.findViewById(R.id.merch_item_title);
            price = itemView.findViewById(R.id.merch_item_price);
            action = itemView.findViewById(R.id.merch_item_action);
        }
    }
}
