/*
 * Adapter view holder that keeps an inflated ItemPanelBinding and fills its label and button on
 * demand. The nested Factory inflates the binding against the parent RecyclerView and wraps it.
 * bindText and bindButton each act only on their own view, so callers bind the text and the button
 * separately.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.Unit;

public final class ActionViewHolder extends RecyclerView.ViewHolder {

    public final ItemPanelBinding binding;
    public static final Factory Factory = new Factory();
    /**
     * Fixed span value exposed as a constant; nothing in this holder reads it.
     */
    public static final int SPAN = 8;

    public final void bindText(String text) {
        TextView label = binding.label;
        ViewUtils.setHtmlText(label, text);
    }

    /**
     * Visibility only hides or shows the button, and the click listener is attached in both cases.
     * The lambda ignores the clicked view and returns Unit.INSTANCE because the listener is a
     * Kotlin function type.
     */
    public final void bindButton(boolean buttonVisible, Function0 callback) {
        Button it = binding.button;
        it.setVisibility(buttonVisible ? View.VISIBLE : View.GONE);
        Button button = binding.button;
        ViewUtils.setThrottledClickListener(button, 0L, view -> {
            callback.invoke();
            return Unit.INSTANCE;
        }, 1, null);
    }

    public static final class Factory {
        public final ActionViewHolder create(ViewGroup parent) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            ItemPanelBinding binding = ItemPanelBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ActionViewHolder(binding);
        }

        public Factory() {
        }
    }

    public ActionViewHolder(ItemPanelBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
