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

public final class SearchSectionAdapter3 extends SearchSectionRenderer {
   public final EdgeInsets sizeSpec;
   public final SearchSectionAdapter3.FollowCallback followListener;

   // Applies the default value of every argument whose bit is set in the mask.
   public SearchSectionAdapter3(EdgeInsets sizeSpec, SearchSectionAdapter3.FollowCallback followListener, int defaults, sc3 marker) {
      this((defaults & 1) != 0 ? new EdgeInsets(0.65F, 0.0F, 2, null) : sizeSpec, (defaults & 2) != 0 ? null : followListener);
   }

   public SearchSectionAdapter3(EdgeInsets sizeSpec, SearchSectionAdapter3.FollowCallback followListener) {
      super();
      this.sizeSpec = sizeSpec;
      this.followListener = followListener;
   }

   @Override
   public boolean isClickable() {
      return false;
   }

   @Override
   public void bindSection(RecyclerView.ViewHolder holder, SectionItem item, SearchSection.Display display, List payloads) {
      bindHolder(holder, (SectionItem.FestivalItem) item, display, payloads);
   }

   public void bindHolder(RecyclerView.ViewHolder holder, SectionItem.FestivalItem item, SearchSection.Display display, List payloads) {
      if (holder instanceof FestivalViewHolder3) {
         ((FestivalViewHolder3)holder).bind(item, false, this.sizeSpec.sizeFor(item.getDisplay(), item.hasZeroSpan(), this.getPosition()));
      } else if (holder instanceof FestivalViewHolder2) {
         ((FestivalViewHolder2)holder).bind(item);
      } else if (holder instanceof FestivalViewHolder4) {
         ((FestivalViewHolder4)holder).bind(item, this.sizeSpec.sizeFor(item.getDisplay(), item.hasZeroSpan(), this.getPosition()));
      } else if (holder instanceof SearchSectionAdapter3.FestivalHolder) {
         ((SearchSectionAdapter3.FestivalHolder)holder).bindItem(item);
      }

   }

   @Override
   public RecyclerView.ViewHolder createHolder(ViewGroup parent, SearchSection.Display display, md5 clickListener) {
      Object holder;
      // A missing display is laid out like a vertical one.
      switch(display == null ? SearchSection.Display.VERTICAL : display) {
      case HORIZONTAL:
      case GRID:
         FestivalViewHolder3 gridHolder = FestivalViewHolder3.Companion.create(parent);
         gridHolder.setOnItemClickListener(clickListener);
         gridHolder.setOnFollowClickListener((stub, following) -> forwardHolderFollowChange(this, (FestivalStub) stub, (Boolean) following));
         holder = gridHolder;
         break;
      case HORIZONTAL_CHIP:
      case GRID_CHIP:
         FestivalViewHolder4 chipHolder = FestivalViewHolder4.Companion.create(parent);
         chipHolder.setOnItemClickListener(clickListener);
         holder = chipHolder;
         break;
      case FEATURED:
         FestivalViewHolder2 featuredHolder = FestivalViewHolder2.Companion.create(parent);
         featuredHolder.setOnItemClickListener(clickListener);
         featuredHolder.setOnFollowClickListener((stub, following) -> forwardFollowChange(this, (FestivalStub) stub, (Boolean) following));
         holder = featuredHolder;
         break;
      case VERTICAL:
         SearchSectionAdapter3.FestivalHolder listHolder = SearchSectionAdapter3.FestivalHolder.factory.create(parent);
         listHolder.setClickListener(clickListener);
         holder = listHolder;
         break;
      default:
         Assertions.unreachable();
         holder = null;
         break;
      }

      return (RecyclerView.ViewHolder)holder;
   }

   public final void updateFollowers(List followers) {
      SearchSectionAdapter adapter = this.getSectionItem();
      if (adapter != null) {
         List items = adapter.getItems();
         if (items != null) {
            this.matchFollowers(items, followers, updatedIndexes -> notifyItemsChanged(this, (List) updatedIndexes));
         }
      }

   }

   public final void matchFollowers(List sectionItems, final List followers, md5 callback) {
      Log2.logWarning(SearchSectionAdapter.Companion.tag(), "updateFestivalFollowerAndRun");
      List indexes = (List)(new ArrayList());
      int position = 0;
      Iterator iterator = sectionItems.iterator();

      while (iterator.hasNext()) {
         Object element = iterator.next();
         final int index = position++;
         if (index < 0) {
            pu1.x();
         }

         SectionItem item = (SectionItem)element;
         SectionItem.FestivalItem festival = null;
         if (item instanceof SectionItem.FestivalItem) {
            festival = (SectionItem.FestivalItem)item;
         } else if (item instanceof SectionItem.HorizontalList) {
            List nestedItems = ((SectionItem.HorizontalList)item).getAdapter().getItems();
            this.matchFollowers(nestedItems, followers, it -> addIndexIfNotEmpty(indexes, index, (List) it));
         }

         if (festival != null) {
            Iterator followerIterator = followers.iterator();
            Object match = null;

            while (followerIterator.hasNext()) {
               Object candidate = followerIterator.next();
               FestivalFollower follower = (FestivalFollower)candidate;
               FestivalFollower current = festival.getFollower();
               if (current != null && current.getFestivalParentId() == follower.getFestivalParentId()) {
                  match = candidate;
                  break;
               }
            }

            FestivalFollower it = (FestivalFollower)match;
            if (it != null) {
               festival.setFollower(it);
               indexes.add(index);
            }
         }
      }

      callback.invoke(indexes);
   }

   public static final UnitSingleton notifyItemsChanged(SearchSectionAdapter3 renderer, final List indexes) {
      Iterator iterator = indexes.iterator();

      while(iterator.hasNext()) {
         int it = ((Number)iterator.next()).intValue();
         SearchSectionAdapter adapter = renderer.getSectionItem();
         if (adapter != null) {
            adapter.notifyItemChanged(it, SearchSectionAdapter.Companion.getPayload());
         }
      }

      return UnitSingleton.INSTANCE;
   }

   public static final UnitSingleton addIndexIfNotEmpty(List indexes, int index, List it) {
      if (!it.isEmpty()) {
         indexes.add(index);
      }

      return UnitSingleton.INSTANCE;
   }

   public static final UnitSingleton forwardHolderFollowChange(SearchSectionAdapter3 renderer, FestivalStub stub, boolean following) {
      SearchSectionAdapter3.FollowCallback listener = renderer.followListener;
      if (listener != null) {
         listener.onFollowChanged(stub, following);
      }

      return UnitSingleton.INSTANCE;
   }

   public static final UnitSingleton forwardFollowChange(SearchSectionAdapter3 renderer, FestivalStub stub, boolean following) {
      SearchSectionAdapter3.FollowCallback listener = renderer.followListener;
      if (listener != null) {
         listener.onFollowChanged(stub, following);
      }

      return UnitSingleton.INSTANCE;
   }

   public static final class FestivalHolder extends FestivalViewHolder {
      public SectionItem.FestivalItem item;
      public md5 clickListener;
      public static final SearchSectionAdapter3.FestivalHolder.Factory factory = new SearchSectionAdapter3.FestivalHolder.Factory(null);

      public FestivalHolder(View view) {
         super(view);
         this.withClickListener(new ClickListenerAdapter(this));
      }

      // Passes the bound item to the click listener, if both are set.
      public static void dispatchClick(SearchSectionAdapter3.FestivalHolder holder, int position) {
         SectionItem.FestivalItem item = holder.item;
         if (item != null) {
            md5 listener = holder.clickListener;
            if (listener != null) {
               listener.invoke(item);
            }
         }
      }

      public final void bindItem(SectionItem.FestivalItem item) {
         this.item = item;
         FestivalViewHolder.bindFestival(this, item != null ? item.getFestival() : null, null, 2, null);
      }

      public final void setClickListener(md5 listener) {
         this.clickListener = listener;
      }

      public static final class Factory {
         public final SearchSectionAdapter3.FestivalHolder create(ViewGroup parent) {
            return new SearchSectionAdapter3.FestivalHolder((View)Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.festival_item, parent, false)));
         }

         public Factory() {
         }

         public Factory(sc3 marker) {
            this();
         }
      }
   }

   public interface FollowCallback {
      void onFollowChanged(FestivalStub stub, boolean following);
   }
}
