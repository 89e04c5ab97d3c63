/*
 * Gives typed access to the dialog_change_email layout: a LinearLayout root holding one EditText.
 * bind requires that EditText to be present and throws naming its ID if it is not.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.library.ticketing.R;

public final class DialogChangeEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText dseEditText;

  /**
   * Private, so only bind creates instances, always with a non-null EditText.
   */
  private DialogChangeEmailBinding(@NonNull LinearLayout rootView, @NonNull EditText dseEditText) {
    this.rootView = rootView;
    this.dseEditText = dseEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView below attaches the root when asked and needs
    // a non-null parent in that case.
    View root = inflater.inflate(R.layout.dialog_change_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeEmailBinding bind(@NonNull View rootView) {
    int id;
    // With one required view, any break here means dse_edit_text was not found under the root.
    missingId: {
      id = R.id.dse_edit_text;
      EditText dseEditText = ViewBindings.findChildViewById(rootView, id);
      if (dseEditText == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new DialogChangeEmailBinding((LinearLayout) rootView, dseEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
