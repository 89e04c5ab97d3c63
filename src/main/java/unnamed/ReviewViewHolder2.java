/*
 * RecyclerView holder built around an inflated GuidelineLayoutBinding that displays one title
 * string. Companion.create inflates the binding against the parent without attaching it, because
 * RecyclerView attaches item views itself, and wraps it in a new holder. bindText then sets the
 * title text and rejects a null string.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class ReviewViewHolder2 extends RecyclerView.ViewHolder {

    public static final Companion Companion = new Companion(null);

    public static final int SPAN_COUNT = 8;

    public final GuidelineLayoutBinding binding;

    public ReviewViewHolder2(GuidelineLayoutBinding binding) {
        super(binding.getRoot());
        java.util.Objects.requireNonNull(binding);
        this.binding = binding;
    }

    public final void bindText(String text) {
        java.util.Objects.requireNonNull(text);
        this.binding.titleText.setText(text);
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        public final ReviewViewHolder2 create(ViewGroup parent) {
            java.util.Objects.requireNonNull(parent);
            var layoutInflater = LayoutInflater.from(parent.getContext());
            // Passing false keeps the row out of parent while the parent still supplies layout
            // parameters.
            var binding = GuidelineLayoutBinding.inflate(layoutInflater, parent, false);
            java.util.Objects.requireNonNull(binding);
            return new ReviewViewHolder2(binding);
        }
    }
}
