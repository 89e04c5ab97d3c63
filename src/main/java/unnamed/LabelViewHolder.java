/*
 * Provides a RecyclerView row that shows one of five loading messages, picked through
 * CollectionUtils2.random each time bind runs.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class LabelViewHolder extends RecyclerView.ViewHolder {
   public static final Companion COMPANION = new Companion((DefaultConstructorMarker)null);
   public static final int ITEM_COUNT;
   public final FeedLoadingBinding binding;

   public LabelViewHolder(FeedLoadingBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
   }

   public final void bind() {
      ArrayList labels = EmptyLists.arrayListOf(new Integer[]{LoadingLabels.finding_shows_label, LoadingLabels.trying_to_find, LoadingLabels.searching_for_a_gig, LoadingLabels.looking_for_a_gig, LoadingLabels.trying_to_scrape_up});
      // The returned Integer is passed to setText as a string resource id. Because bind picks
      // again on every call, a rebound row may show a different message.
      this.binding.textView.setText(((Number)CollectionUtils2.random(labels, EventStubFilter.DEFAULT)).intValue());
   }

   static {
      ITEM_COUNT = 8;
   }

   public static final class Companion {
      public final LabelViewHolder create(ViewGroup parent) {
         // The row is inflated without attaching to parent, since the RecyclerView adds holder
         // views itself.
         FeedLoadingBinding binding = FeedLoadingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
         return new LabelViewHolder(binding);
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
