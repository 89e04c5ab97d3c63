/*
 * A RecyclerView row that hosts its own horizontal RecyclerView as a carousel, with a
 * CarouselAdapter, left spacing between items and a LinearSnapHelper. Item clicks, long clicks,
 * playback callbacks and playback state changes go straight to the adapter. Scrolling inside the
 * carousel is reported to an optional ScrollListener as this row's adapter position, the first
 * visible item and its pixel offset. setItemsAndScrollTo swaps in items and restores a position
 * and offset. The Companion inflates the layout and builds the holder, and the setters return this
 * so they can be chained.
 */
package unnamed;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import com.elvavik.R;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CarouselViewHolder extends RecyclerView.ViewHolder implements PlaybackStateListener {
  public static final Companion companion = new Companion(null);
  public static final int SPAN_COUNT = 8;
  public final CarouselAdapter adapter;
  public final LinearLayoutManager layoutManager;
  public ScrollListener scrollListener;

  public CarouselViewHolder(View itemView) {
    super(itemView);
    layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);

    RecyclerView recyclerView = Objects.requireNonNull((RecyclerView) itemView.findViewById(R.id.carousel_recycler_view));
    // Turned off so the inner horizontal list does not dispatch nested scroll events to the outer
    // scrolling parent.
    recyclerView.setNestedScrollingEnabled(false);
    // The carousel's size may change with its content, so RecyclerView must not assume a fixed
    // size.
    recyclerView.setHasFixedSize(false);

    adapter = new CarouselAdapter();
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    // getDimension returns pixels as a float; the cast truncates it, so 12.7 px becomes 12.
    final int spacing = (int) itemView.getResources().getDimension(R.dimen.artist_carousel_spacing);

    recyclerView.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Dereferences the argument so a null recyclerView fails immediately.
            recyclerView.getClass();
            super.onScrolled(recyclerView, dx, dy);

            // When the carousel is empty this is RecyclerView.NO_POSITION, findViewByPosition then
            // returns null, and the offset falls back to 0.
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // Offset of the first visible item from its resting place. Example: left padding 16
            // and spacing 8 with the item's left at 24 gives 0, while a left of -30 gives -54.
            int totalScrollX =
                firstVisibleItem != null
                    ? firstVisibleItem.getLeft() - (recyclerView.getPaddingLeft() + spacing)
                    : 0;

            // The field is read once into a local, so a listener set during the callback does not
            // change this call.
            ScrollListener listener = scrollListener;
            if (listener != null) {
              // getBindingAdapterPosition identifies which outer row scrolled, so one listener can
              // serve many carousels.
              listener.onScroll(getBindingAdapterPosition(), firstVisibleItemPosition, totalScrollX);
            }
          }
        });

    // Only the left offset is set, so each item gets spacing before it and the last item has none
    // after it.
    recyclerView.addItemDecoration(new SpacingItemDecoration() {
      @Override
      public void getItemOffsets(int position, Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
      }
    });

    // After a fling, the carousel settles with the item nearest the center snapped into place.
    new LinearSnapHelper().attachToRecyclerView(recyclerView);
  }

  @Override
  public void onPlaybackStateChanged(int state, PlaybackOwner playbackOwner) {
    adapter.onPlaybackStateChanged(state, playbackOwner);
  }

  public final void setItemsAndScrollTo(List items, int position, int offset) {
    // Fails immediately on a null list.
    items.getClass();
    adapter.setItems(items);
    // The items are set first so that the position refers to the new list. The offset is measured
    // from the list's start padding.
    layoutManager.scrollToPositionWithOffset(position, offset);
  }

  public final CarouselViewHolder setItemClickListener(final ItemClickListener listener) {
    adapter.setItemClickListener(listener);
    return this;
  }

  public final CarouselViewHolder setPlaybackListener(final Function2 listener) {
    adapter.setPlaybackListener(listener);
    return this;
  }

  public final CarouselViewHolder setItemListener(final ItemLongClickListener listener) {
    adapter.setItemListener(listener);
    return this;
  }

  public final CarouselViewHolder setScrollListener(final ScrollListener listener) {
    // Rejects null immediately. The listener replaces any previous one.
    listener.getClass();
    scrollListener = listener;
    return this;
  }

  public static final class Companion {
    public Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final CarouselViewHolder create(ViewGroup viewGroup) {
      // Fails immediately on a null parent. The row is inflated with attachToRoot false because
      // RecyclerView attaches it itself.
      viewGroup.getClass();
      return new CarouselViewHolder(
          Objects.requireNonNull(
              LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artist_carousel, viewGroup, false)));
    }
  }
}
