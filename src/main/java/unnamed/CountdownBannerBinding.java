/*
 * Wraps the countdown banner layout, which has no root of its own: its views are inflated straight
 * into the given parent, and the binding then holds that parent as its root, with no child views
 * looked up.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elvavik.R;

/**
 * View binding of R.layout.countdown_banner, a merge layout: it inflates into its parent, which
 * is its root.
 */
public final class CountdownBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CountdownBannerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CountdownBannerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A merge layout can only be inflated into a real parent, which is why a null parent is
    // refused just above.
    inflater.inflate(R.layout.countdown_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static CountdownBannerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new CountdownBannerBinding(rootView);
  }
}
