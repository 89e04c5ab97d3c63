package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;

/**
 * The row at the end of a list that shows more items are loading, or that there are no more.
 */
public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    private final View progress;
    private final View endMessage;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        progress = itemView.findViewById(R.id.load_more_progress);
        endMessage = itemView.findViewById(R.id.load_more_end);
    }

    public static LoadMoreViewHolder create(ViewGroup parent) {
        return new LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_load_more, parent, false));
    }

    public void showCantLoadMore() {
        progress.setVisibility(View.GONE);
        endMessage.setVisibility(View.VISIBLE);
    }
}
