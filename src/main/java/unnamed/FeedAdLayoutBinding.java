/*
 * Wraps the feed ad row layout so callers reach its root and its ad container without lookups.
 * inflate creates the view and attaches it when asked, and bind finds the container once and fails
 * at once if the layout lacks it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.R;

/**
 * View binding of R.layout.feed_ad_layout: the row and the container that the ad goes into.
 */
public final class FeedAdLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  private FeedAdLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false even when attaching, so that bind receives the row
    // itself; inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.feed_ad_layout, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedAdLayoutBinding bind(@NonNull View rootView) {
    FrameLayout adContainer = ViewBindings.findChildViewById(rootView, R.id.ad_container);
    if (adContainer == null) {
      // Names the missing id in the error, so a layout without ad_container fails here, at binding
      // time.
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.ad_container));
    }
    // The cast requires the layout's root view to be a FrameLayout.
    return new FeedAdLayoutBinding((FrameLayout) rootView, adContainer);
  }
}
