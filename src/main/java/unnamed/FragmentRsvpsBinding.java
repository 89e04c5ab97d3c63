/*
 * Binds fragment_rsvps, whose root view is itself the list: bind checks the root for null and
 * casts it, so the binding's root and simpleList are the same SimpleList object. inflate creates
 * the tree, attaches it to parent only on request, and then goes through bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvavik.R;
import com.elvavik.library.core.view.SimpleList;

/**
 * The view binding of fragment_rsvps, written as the generated class would be.
 */
public final class FragmentRsvpsBinding implements ViewBinding {
  @NonNull
  private final SimpleList rootView;

  @NonNull
  public final SimpleList simpleList;

  private FragmentRsvpsBinding(@NonNull SimpleList rootView, @NonNull SimpleList simpleList) {
    this.rootView = rootView;
    this.simpleList = simpleList;
  }

  @Override
  @NonNull
  public SimpleList getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRsvpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rsvps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRsvpsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child lookup is needed; if the layout root is not a SimpleList this cast throws
    // ClassCastException.
    SimpleList simpleList = (SimpleList) rootView;
    return new FragmentRsvpsBinding(simpleList, simpleList);
  }
}
