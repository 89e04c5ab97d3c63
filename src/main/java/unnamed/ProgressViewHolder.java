/*
 * RecyclerView holder for a row showing a progress bar: create inflates layout_progress against
 * the parent, and the constructor finds the progressBar view and makes it visible.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;

/**
 * ViewHolder that holds a progress bar
 */
public class ProgressViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public ProgressViewHolder(View itemView) {
        super(itemView);

        // The layout must contain R.id.progressBar, otherwise the next line throws
        // NullPointerException.
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    public static ProgressViewHolder create(ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds item views itself; the parent is still
        // passed so the layout's parameters are resolved against it.
        return new ProgressViewHolder(inflater.inflate(R.layout.layout_progress, parent, false));

    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
