/*
 * RecyclerView view holder that inflates the simpleItem layout without attaching it to the parent
 * and looks up its title text and icon image. It exposes setters for the title, the icon resource
 * and a click listener on the whole item.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final TextView textView;

    public SimpleItemViewHolder(Context context, ViewGroup parent, int height) {
        super(LayoutInflater.from(context).inflate(LayoutIds.simpleItem, parent, false));
        // A positive height replaces the inflated layout params with match-parent width and that
        // height. Because plain ViewGroup.LayoutParams are used, margins from the inflated params
        // are not carried over. Zero or a negative height keeps the inflated params.
        if (height > 0) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            );
            this.itemView.setLayoutParams(params);
            this.itemView.requestLayout();
        }
        // Both lookups run after any layout change and are kept in final fields so the setters
        // need no further lookups.
        this.textView = this.itemView.findViewById(ViewIds.itemTitle);
        this.imageView = this.itemView.findViewById(ViewIds.itemIcon);
    }

    public void setIconResource(int iconResId) {
        this.imageView.setImageResource(iconResId);
    }

    public void setItemClickListener(View.OnClickListener onClickListener) {
        this.itemView.setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        this.textView.setText(title);
    }
}
