/*
 * A RecyclerView holder that keeps the ItemBinding2 whose root view it wraps. Its Companion
 * inflates that binding into a parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder2 extends RecyclerView.ViewHolder {
  public static final Companion $$companion;
  public static final int SPAN_COUNT;
  public final ItemBinding2 binding;

  static {
    $$companion = new Companion(null);
    SPAN_COUNT = 8;
  }

  public ItemViewHolder2(ItemBinding2 binding) {
    super(binding.getRoot());
    this.binding = binding;
  }

  public static final class Companion {
    public Companion() {
    }

    /**
     * The marker argument is ignored; this only delegates to the no-argument constructor.
     */
    public Companion(sc3 marker) {
      this();
    }

    public final ItemViewHolder2 create(ViewGroup parent) {
      parent.getClass();
      // attachToRoot is false because RecyclerView attaches the row itself.
      ItemBinding2 binding = ItemBinding2.inflate(
          LayoutInflater.from(parent.getContext()),
          parent,
          false
      );
      // Fails immediately if inflate yields null.
      binding.getClass();
      return new ItemViewHolder2(binding);
    }
  }
}
