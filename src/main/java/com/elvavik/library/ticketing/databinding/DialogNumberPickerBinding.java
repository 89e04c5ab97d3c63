/*
 * Gives typed access to the dialog_number_picker layout: a FrameLayout root wrapping one
 * NumberPicker. inflate builds the tree and bind checks that the picker exists before creating the
 * binding.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.library.ticketing.R;

public final class DialogNumberPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker dnpPicker;

  /**
   * Private, so instances come only from bind, after the picker was found.
   */
  private DialogNumberPickerBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker dnpPicker) {
    this.rootView = rootView;
    this.dnpPicker = dnpPicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The root is attached by addView when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_number_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNumberPickerBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to dnp_picker, the only required child, for the exception below.
    missingId: {
      id = R.id.dnp_picker;
      NumberPicker dnpPicker = ViewBindings.findChildViewById(rootView, id);
      if (dnpPicker == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new DialogNumberPickerBinding((FrameLayout) rootView, dnpPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
