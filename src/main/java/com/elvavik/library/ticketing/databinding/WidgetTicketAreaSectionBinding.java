/*
 * Binds an area section made of a title text and a value text. inflate adds the layout's views
 * into a required parent and binds that parent, so getRoot returns the caller's group. bind looks
 * up the title and then the value, and throws with the name of the first missing ID.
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

public final class WidgetTicketAreaSectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Uses the same ID, wtcs_title, as the chooser section binding; the two layouts differ in their
   * second child, a value text here.
   */
  @NonNull
  public final TextView wtcsTitle;

  @NonNull
  public final TextView wtcsValue;

  private WidgetTicketAreaSectionBinding(@NonNull View rootView, @NonNull TextView wtcsTitle,
      @NonNull TextView wtcsValue) {
    this.rootView = rootView;
    this.wtcsTitle = wtcsTitle;
    this.wtcsValue = wtcsValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTicketAreaSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here by name, since the annotation is not checked at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached to parent at once, so no attach flag is offered.
    inflater.inflate(R.layout.widget_ticket_area_section, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetTicketAreaSectionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the error can name it.
    int id;
    // Example: with wtcs_title present and wtcs_value absent, id is R.id.wtcs_value at the break
    // and the error names it.
    missingId: {
      id = R.id.wtcs_title;
      TextView wtcsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wtcsTitle == null) {
        break missingId;
      }

      id = R.id.wtcs_value;
      TextView wtcsValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wtcsValue == null) {
        break missingId;
      }

      return new WidgetTicketAreaSectionBinding(rootView, wtcsTitle, wtcsValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
