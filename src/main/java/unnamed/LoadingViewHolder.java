/*
 * RecyclerView row showing a loading title and a progress bar. The constructor looks up both views
 * and forces the bar visible.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ProgressBar progressBar;

    public LoadingViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(ArtistViewIds.loading_text);
        progressBar = (ProgressBar) itemView.findViewById(ArtistViewIds.loading_progress);
        progressBar.setVisibility(View.VISIBLE);
    }

    public static LoadingViewHolder create(ViewGroup parent) {
        // Passing false leaves the inflated view unattached, so RecyclerView can add the row
        // itself, while parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(ItemLayouts.item_loading, parent, false);
        return new LoadingViewHolder(view);
    }
}
