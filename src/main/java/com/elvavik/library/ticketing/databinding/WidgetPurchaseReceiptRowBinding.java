/*
 * Binds a receipt row made of two text views, a title and a value. inflate puts the row's views
 * into a required parent and binds that parent, so each row needs its own parent group. bind looks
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

public final class WidgetPurchaseReceiptRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView wprrTitle;

  @NonNull
  public final TextView wprrValue;

  private WidgetPurchaseReceiptRowBinding(@NonNull View rootView, @NonNull TextView wprrTitle,
      @NonNull TextView wprrValue) {
    this.rootView = rootView;
    this.wprrTitle = wprrTitle;
    this.wprrValue = wprrValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPurchaseReceiptRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so a null parent fails here by name, before
    // any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating a second row into the same parent adds a second title and value under it.
    inflater.inflate(R.layout.widget_purchase_receipt_row, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetPurchaseReceiptRowBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the error can name it.
    int id;
    // id is set before each lookup, so if wprr_title is found and wprr_value is not, the message
    // names R.id.wprr_value.
    missingId: {
      id = R.id.wprr_title;
      TextView wprrTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wprrTitle == null) {
        break missingId;
      }

      id = R.id.wprr_value;
      TextView wprrValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wprrValue == null) {
        break missingId;
      }

      // Reached only after both lookups return non-null views; the root stays the view that was
      // passed in.
      return new WidgetPurchaseReceiptRowBinding(rootView, wprrTitle, wprrValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
