/*
 * Binds the event screen layout in two steps: inflate builds the tree from fragment_event, and
 * bind looks up the header, the swipe refresh container and the list below the root, in that
 * order. All three are required: the first one missing stops the lookup and raises a
 * NullPointerException naming its resource id. The root must be a CoordinatorLayout, since bind
 * casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.R;
import com.elvavik.library.artist_events_ui.event.EventCollapsingHeaderView;
import com.elvavik.library.core.view.LoadMoreRecyclerView;

/**
 * Binds the event screen layout: the collapsing header, the pull-to-refresh container and the
 * list of event rows.
 */
public final class FragmentEventBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EventCollapsingHeaderView headerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  private FragmentEventBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EventCollapsingHeaderView headerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull LoadMoreRecyclerView recyclerView) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params from parent;
    // addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.fragment_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup, so after a break it names the view that was not
    // found. For example, if the header is found but the swipe container is not, the message names
    // fe_swipe_refresh.
    int id;
    missingId: {
      id = R.id.fe_header;
      EventCollapsingHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      id = R.id.fe_swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }
      id = R.id.fe_recycler_view;
      LoadMoreRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // Reached only when all three lookups succeeded; leaving the labeled block early means one
      // of them failed.
      return new FragmentEventBinding((CoordinatorLayout) rootView, headerView, swipeRefresh,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
