package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An empty row of a fixed height that keeps space at the end of a list.
 */
public class SpacerViewHolder extends RecyclerView.ViewHolder {
    public SpacerViewHolder(View itemView) {
        super(itemView);
    }

    public static SpacerViewHolder create(ViewGroup parent) {
        View view = new View(parent.getContext());
        int height = (int) (48 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new SpacerViewHolder(view);
    }
}
