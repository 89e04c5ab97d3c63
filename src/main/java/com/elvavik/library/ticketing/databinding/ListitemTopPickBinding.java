/*
 * Gives typed access to the six child views of the top-pick list item: four labels, an image and a
 * loading indicator under a RelativeLayout root. Both inflate variants create the layout and pass
 * its root to bind. bind looks up each child in a fixed order and records each ID before the
 * lookup. At the first absent view it throws a NullPointerException carrying that ID's resource
 * name, so a binding object exists only when all six views were found.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.library.ticketing.R;

public final class ListitemTopPickBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ltpBottomLabel;

  @NonNull
  public final ImageView ltpImage;

  @NonNull
  public final ProgressBar ltpLoading;

  @NonNull
  public final TextView ltpSubLabel1;

  @NonNull
  public final TextView ltpSubLabel2;

  @NonNull
  public final TextView ltpTopLabel;

  private ListitemTopPickBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView ltpBottomLabel, @NonNull ImageView ltpImage,
      @NonNull ProgressBar ltpLoading, @NonNull TextView ltpSubLabel1,
      @NonNull TextView ltpSubLabel2, @NonNull TextView ltpTopLabel) {
    this.rootView = rootView;
    this.ltpBottomLabel = ltpBottomLabel;
    this.ltpImage = ltpImage;
    this.ltpLoading = ltpLoading;
    this.ltpSubLabel1 = ltpSubLabel1;
    this.ltpSubLabel2 = ltpSubLabel2;
    this.ltpTopLabel = ltpTopLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTopPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTopPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters suited to that
    // parent, yet inflate still returns the root itself; addView then attaches it, so
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.listitem_top_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTopPickBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit: every null check breaks out to the code
    // below the block, and only the return inside it skips that code.
    missingId: {
      id = R.id.ltp_bottom_label;
      TextView ltpBottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (ltpBottomLabel == null) {
        break missingId;
      }

      id = R.id.ltp_image;
      ImageView ltpImage = ViewBindings.findChildViewById(rootView, id);
      if (ltpImage == null) {
        break missingId;
      }

      id = R.id.ltp_loading;
      ProgressBar ltpLoading = ViewBindings.findChildViewById(rootView, id);
      if (ltpLoading == null) {
        break missingId;
      }

      id = R.id.ltp_sub_label_1;
      TextView ltpSubLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (ltpSubLabel1 == null) {
        break missingId;
      }

      id = R.id.ltp_sub_label_2;
      TextView ltpSubLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (ltpSubLabel2 == null) {
        break missingId;
      }

      id = R.id.ltp_top_label;
      TextView ltpTopLabel = ViewBindings.findChildViewById(rootView, id);
      if (ltpTopLabel == null) {
        break missingId;
      }

      // findChildViewById searches below rootView, so the root is not checked by ID; it is cast
      // here, and a root of another type fails with ClassCastException.
      return new ListitemTopPickBinding((RelativeLayout) rootView, ltpBottomLabel, ltpImage,
          ltpLoading, ltpSubLabel1, ltpSubLabel2, ltpTopLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
