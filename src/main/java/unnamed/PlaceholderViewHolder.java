package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row that only shows its layout: a loading placeholder or a filler.
 */
public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
