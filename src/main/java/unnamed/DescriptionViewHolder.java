/*
 * Shows a description text in a list row, with tappable links. setText sets the text and then
 * finds the links in it. Companion.create inflates the binding and sets the link movement method
 * on the text view.
 */
package unnamed;

import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class DescriptionViewHolder extends RecyclerView.ViewHolder {

    public static final Companion Companion = new Companion(null);
    public static final int ITEM_SPACING = 8;
    public final DescriptionBinding binding;

    public DescriptionViewHolder(DescriptionBinding descriptionBinding) {
        super(descriptionBinding.getRoot());
        this.binding = descriptionBinding;
    }

    public final void setText(String str) {
        this.binding.descriptionText.setText(str);
        // Mask 3 is Linkify.WEB_URLS (1) plus EMAIL_ADDRESSES (2), so only web and email links are
        // made. It must run after setText because it scans the current text.
        Linkify.addLinks(this.binding.descriptionText, 3);
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        public final DescriptionViewHolder create(ViewGroup parent) {
            DescriptionBinding descriptionBinding = DescriptionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            descriptionBinding.descriptionText.setMovementMethod(LinkMovements.getInstance());
            return new DescriptionViewHolder(descriptionBinding);
        }

        public Companion() {
        }
    }
}
