/*
 * Binds a ticket chooser section made of a Spinner and a title text. inflate adds the layout's
 * views into a required parent and binds that parent, so the binding's root is the caller's group.
 * bind looks up the spinner first and then the title, and throws with the name of the first
 * missing ID.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetTicketChooserSectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The cast requires the view under wtcs_spinner to be a Spinner; any other view type throws
   * ClassCastException instead of the missing-ID error.
   */
  @NonNull
  public final Spinner wtcsSpinner;

  @NonNull
  public final TextView wtcsTitle;

  private WidgetTicketChooserSectionBinding(@NonNull View rootView, @NonNull Spinner wtcsSpinner,
      @NonNull TextView wtcsTitle) {
    this.rootView = rootView;
    this.wtcsSpinner = wtcsSpinner;
    this.wtcsTitle = wtcsTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTicketChooserSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here by name, since the annotation is not checked at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached to parent at once, and parent then becomes the binding's root.
    inflater.inflate(R.layout.widget_ticket_chooser_section, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetTicketChooserSectionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the error can name it.
    int id;
    // Example: if wtcs_spinner is found but wtcs_title is not, id is R.id.wtcs_title at the break
    // and the message names it.
    missingId: {
      id = R.id.wtcs_spinner;
      Spinner wtcsSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (wtcsSpinner == null) {
        break missingId;
      }

      id = R.id.wtcs_title;
      TextView wtcsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wtcsTitle == null) {
        break missingId;
      }

      return new WidgetTicketChooserSectionBinding(rootView, wtcsSpinner, wtcsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
