/*
 * Binds the delivery method widget's cost, description and title text views. Its inflate requires
 * a parent, inflates the layout straight into it and binds that parent. getRoot therefore returns
 * the caller's group, and the three fields point at views that now live inside it. bind checks
 * cost, description and title in that order and throws with the name of the first ID it cannot
 * find.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetDeliveryMethodBinding implements ViewBinding {
  /**
   * Typed as a plain View because bind accepts any view passed in, including the caller's parent
   * from inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView ldmCost;

  @NonNull
  public final TextView ldmDescription;

  @NonNull
  public final TextView ldmTitle;

  private WidgetDeliveryMethodBinding(@NonNull View rootView, @NonNull TextView ldmCost,
      @NonNull TextView ldmDescription, @NonNull TextView ldmTitle) {
    this.rootView = rootView;
    this.ldmCost = ldmCost;
    this.ldmDescription = ldmDescription;
    this.ldmTitle = ldmTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDeliveryMethodBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so this check gives an error that names
    // parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached at once; calling inflate twice on the same parent adds two sets of
    // them.
    inflater.inflate(R.layout.widget_delivery_method, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetDeliveryMethodBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the error can name it.
    int id;
    // Example: if ldm_cost and ldm_description resolve but ldm_title does not, id ends as
    // R.id.ldm_title and the message names it.
    missingId: {
      id = R.id.ldm_cost;
      TextView ldmCost = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ldmCost == null) {
        break missingId;
      }

      id = R.id.ldm_description;
      TextView ldmDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ldmDescription == null) {
        break missingId;
      }

      id = R.id.ldm_title;
      TextView ldmTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ldmTitle == null) {
        break missingId;
      }

      return new WidgetDeliveryMethodBinding(rootView, ldmCost, ldmDescription, ldmTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
