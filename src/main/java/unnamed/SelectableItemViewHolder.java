package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that shows a label with a check mark and reports a tap as the selection of its
 * position.
 */
public abstract class SelectableItemViewHolder extends RecyclerView.ViewHolder {

    public interface SelectionListener {
        void selectAccount(int position);
    }

    public SelectableItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract boolean allowsMultipleSelection();

    public abstract boolean isSingleChoice();

    public void bind(String label, boolean selected) {
        CheckedTextView view = (CheckedTextView) itemView;
        view.setText(label);
        view.setChecked(selected);
    }

    public void setSelectionListener(SelectionListener listener) {
        itemView.setOnClickListener(v -> {
            int position = getBindingAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.selectAccount(position);
            }
        });
    }
}
