/*
 * Binds a disclaimer list item: a FrameLayout root with one TextView, exposed as lrdText. inflate
 * hands the new view to bind, which looks up lrd_text and throws naming that ID if it is absent.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListitemResaleDisclaimerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only bound child, found within the root's tree by R.id.lrd_text.
   */
  @NonNull
  public final TextView lrdText;

  private ListitemResaleDisclaimerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView lrdText) {
    this.rootView = rootView;
    this.lrdText = lrdText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemResaleDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemResaleDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps this row's own root as the result.
    // attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.listitem_resale_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemResaleDisclaimerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its ID below.
    int id;
    missingId: {
      id = R.id.lrd_text;
      TextView lrdText = ViewBindings.findChildViewById(rootView, id);
      if (lrdText == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the text view was
      // found.
      return new ListitemResaleDisclaimerBinding((FrameLayout) rootView, lrdText);
    }
    // id can only be R.id.lrd_text here, since that is the one lookup in this method.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
