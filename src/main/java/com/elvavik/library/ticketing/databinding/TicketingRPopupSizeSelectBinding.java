/*
 * Wraps the size selection popup layout: a ConstraintLayout root with a title, a subtitle, an
 * image, a Spinner and cancel and confirm buttons. inflate builds the layout unattached,
 * optionally adds it to parent and calls bind, which resolves the six children in a fixed order.
 * The holder is returned only when all six exist; otherwise bind throws a NullPointerException
 * whose message carries the resource name of the first missing id.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elvavik.library.ticketing.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TicketingRPopupSizeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final ImageView image;

  /**
   * Bound as a Spinner, so the view with this id must be a Spinner or a subclass, or the cast in
   * bind fails.
   */
  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private TicketingRPopupSizeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton confirmButton,
      @NonNull ImageView image, @NonNull Spinner spinner, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.image = image;
    this.spinner = spinner;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketingRPopupSizeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketingRPopupSizeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the add as a separate step; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.ticketing_r_popup_size_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketingRPopupSizeSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These button ids are the same R.id values the access code popup uses; each binding
      // resolves them only under its own root.
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // Example: if the first four lookups succeed and subtitle is missing, control breaks with id
      // set to R.id.subtitle and skips the return, and the message names subtitle; the title check
      // is never reached.
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TicketingRPopupSizeSelectBinding((ConstraintLayout) rootView, cancelButton,
          confirmButton, image, spinner, subtitle, title);
    }
    // Reached only after a break; getResourceName converts the stored id to its readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
