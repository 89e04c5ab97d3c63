/*
 * Renders festival rows in a search section: every display mode gets the same inflated festival
 * holder, which binds a festival item and passes it to the section's click listener on tap.
 * updateFollowers walks the adapter's current items, including those nested in horizontal lists,
 * attaches the follower whose festival parent id matches each festival, and refreshes the changed
 * rows. The two static forwarders pass a follow change on to the optional FollowCallback when one
 * is set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.FestivalFollower;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.screen.search.model.SearchSection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;

public final class FestivalPresenter extends SearchSectionRenderer {
   public final EdgeInsets sizeSpec;
   public final FestivalPresenter.FollowCallback followListener;

   // Applies the default value of every argument whose bit is set in the mask.
   public FestivalPresenter(EdgeInsets sizeSpec, FestivalPresenter.FollowCallback followListener, int defaults, DefaultConstructorMarker marker) {
      // Bit 1 swaps sizeSpec for new EdgeInsets(0.65F, 0.0F, 2, null) and bit 2 makes the listener
      // null; e.g. defaults 3 ignores both passed arguments, while 0 keeps both.
      this((defaults & 1) != 0 ? new EdgeInsets(0.65F, 0.0F, 2, null) : sizeSpec, (defaults & 2) != 0 ? null : followListener);
   }

   public FestivalPresenter(EdgeInsets sizeSpec, FestivalPresenter.FollowCallback followListener) {
      super();
      this.sizeSpec = sizeSpec;
      this.followListener = followListener;
   }

   @Override
   public boolean isClickable() {
      // Always false; taps reach the section's click listener through each holder instead.
      return false;
   }

   @Override
   public void bindHolder(RecyclerView.ViewHolder holder, SectionItem item, SearchSection.Display display, List payloads) {
      // The cast throws ClassCastException if this renderer is handed an item that is not a
      // festival item.
      bindFestivalItem(holder, (SectionItem.FestivalItem) item, display, payloads);
   }

   public void bindFestivalItem(RecyclerView.ViewHolder holder, SectionItem.FestivalItem item, SearchSection.Display display, List payloads) {
      // A holder of any other type is left unbound.
      if (holder instanceof FestivalPresenter.FestivalHolder) {
         ((FestivalPresenter.FestivalHolder)holder).bindItem(item);
      }

   }

   @Override
   public RecyclerView.ViewHolder createHolder(ViewGroup parent, SearchSection.Display display, Function1 clickListener) {
      Object holder;
      // A missing display is laid out like a vertical one.
      switch(display == null ? SearchSection.Display.VERTICAL : display) {
      case HORIZONTAL:
      case GRID:
      case HORIZONTAL_CHIP:
      case GRID_CHIP:
      case FEATURED:
      case VERTICAL:
         // All six display modes, and a null display, share one holder layout; only an enum value
         // missing from this list reaches the default branch and throws.
         FestivalPresenter.FestivalHolder listHolder = FestivalPresenter.FestivalHolder.factory.create(parent);
         listHolder.setClickListener(clickListener);
         holder = listHolder;
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      return (RecyclerView.ViewHolder)holder;
   }

   /**
    * Does nothing when no adapter is attached or it has no item list.
    */
   public final void updateFollowers(List followers) {
      SearchSectionAdapter adapter = this.getSectionItem();
      if (adapter != null) {
         List items = adapter.getItems();
         if (items != null) {
            // Each row index that matchFollowers reports is refreshed through notifyItemsChanged.
            this.matchFollowers(items, followers, updatedIndexes -> notifyItemsChanged(this, (List) updatedIndexes));
         }
      }

   }

   /**
    * The callback runs once, after the whole scan, with the list of changed indexes, even when
    * that list is empty.
    */
   public final void matchFollowers(List sectionItems, final List followers, Function1 callback) {
      Log2.logWarning(SearchSectionAdapter.Companion.getTag(), "updateFestivalFollowerAndRun");
      List indexes = (List)(new ArrayList());
      int position = 0;
      Iterator iterator = sectionItems.iterator();

      while (iterator.hasNext()) {
         Object element = iterator.next();
         final int index = position++;
         // position goes negative only after int overflow, and throwIndexOverflow then throws
         // instead of letting a bad index be recorded.
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         SectionItem item = (SectionItem)element;
         SectionItem.FestivalItem festival = null;
         if (item instanceof SectionItem.FestivalItem) {
            festival = (SectionItem.FestivalItem)item;
         } else if (item instanceof SectionItem.HorizontalList) {
            // A horizontal list is scanned recursively, and its own index is recorded when any
            // nested festival matched; e.g. a match at nested position 1 inside the list at row 3
            // adds 3, so the outer row is refreshed.
            List nestedItems = ((SectionItem.HorizontalList)item).getItems().getItems();
            this.matchFollowers(nestedItems, followers, it -> addIndexIfNotEmpty(indexes, index, (List) it));
         }

         if (festival != null) {
            Iterator followerIterator = followers.iterator();
            Object match = null;

            while (followerIterator.hasNext()) {
               Object candidate = followerIterator.next();
               FestivalFollower follower = (FestivalFollower)candidate;
               FestivalStub current = festival.getFestival();
               // The first follower with an equal parent id wins, and a festival item whose
               // festival is null never matches.
               if (current != null && current.getFestivalParentId() == follower.getFestivalParentId()) {
                  match = candidate;
                  break;
               }
            }

            FestivalFollower it = (FestivalFollower)match;
            // With no match the item keeps whatever follower it had and its index is not recorded.
            if (it != null) {
               festival.setFollower(it);
               indexes.add(index);
            }
         }
      }

      callback.invoke(indexes);
   }

   /**
    * The adapter is looked up again for each index, so indexes are skipped once it is gone; the
    * lock object goes as the payload of every change notification.
    */
   public static final Unit notifyItemsChanged(FestivalPresenter renderer, final List indexes) {
      Iterator iterator = indexes.iterator();

      while(iterator.hasNext()) {
         int it = ((Number)iterator.next()).intValue();
         SearchSectionAdapter adapter = renderer.getSectionItem();
         if (adapter != null) {
            adapter.notifyItemChanged(it, SearchSectionAdapter.Companion.getLock());
         }
      }

      return Unit.INSTANCE;
   }

   /**
    * Serves as the nested scan's callback: adds the outer row index only if the nested scan
    * matched at least one festival.
    */
   public static final Unit addIndexIfNotEmpty(List indexes, int index, List it) {
      if (!it.isEmpty()) {
         indexes.add(index);
      }

      return Unit.INSTANCE;
   }

   /**
    * Both forwarders behave the same: the change goes to followListener when one is set and is
    * dropped otherwise.
    */
   public static final Unit forwardHolderFollowChange(FestivalPresenter renderer, FestivalStub stub, boolean following) {
      FestivalPresenter.FollowCallback listener = renderer.followListener;
      if (listener != null) {
         listener.onFollowChanged(stub, following);
      }

      return Unit.INSTANCE;
   }

   public static final Unit forwardFollowChange(FestivalPresenter renderer, FestivalStub stub, boolean following) {
      FestivalPresenter.FollowCallback listener = renderer.followListener;
      if (listener != null) {
         listener.onFollowChanged(stub, following);
      }

      return Unit.INSTANCE;
   }

   /**
    * Keeps the last bound item and the section's click listener; both start null, and a tap does
    * nothing until both are set.
    */
   public static final class FestivalHolder extends FestivalViewHolder {
      public SectionItem.FestivalItem item;
      public Function1 clickListener;
      public static final FestivalPresenter.FestivalHolder.Factory factory = new FestivalPresenter.FestivalHolder.Factory(null);

      public FestivalHolder(View view) {
         super(view);
         // The handler is registered once per holder and reads item and clickListener at tap time,
         // so a rebind or a new listener takes effect without registering again.
         this.withClickListener(position -> dispatchClick(this, position));
      }

      // Passes the bound item to the click listener, if both are set.
      public static void dispatchClick(FestivalPresenter.FestivalHolder holder, int position) {
         SectionItem.FestivalItem item = holder.item;
         if (item != null) {
            Function1 listener = holder.clickListener;
            if (listener != null) {
               listener.invoke(item);
            }
         }
      }

      public final void bindItem(SectionItem.FestivalItem item) {
         this.item = item;
         // Passes the item's festival, or null for a null item, with mask 2 so the base bind uses
         // the default for its second argument.
         FestivalViewHolder.bind$default(this, item != null ? item.getFestival() : null, null, 2, null);
      }

      public final void setClickListener(Function1 listener) {
         this.clickListener = listener;
      }

      public static final class Factory {
         public final FestivalPresenter.FestivalHolder create(ViewGroup parent) {
            // Inflates without attaching to the parent, since the RecyclerView adds the view
            // itself; requireNonNull throws if inflation yields null.
            return new FestivalPresenter.FestivalHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(ItemLayouts.festivalItem, parent, false)));
         }

         public Factory() {
         }

         public Factory(DefaultConstructorMarker marker) {
            this();
         }
      }
   }

   /**
    * Receives the festival stub and the new following state from the forwarders above.
    */
   public interface FollowCallback {
      void onFollowChanged(FestivalStub stub, boolean following);
   }
}
