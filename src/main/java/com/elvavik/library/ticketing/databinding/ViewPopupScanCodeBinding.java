/*
 * Binds the scan-code popup layout, a FrameLayout root holding an image and a progress bar, to
 * typed fields. inflate builds the tree detached, adds it to a parent if asked, and then calls
 * bind. bind looks up the image first and the progress bar second, and throws with the name of
 * whichever is missing first.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewPopupScanCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView vpscImage;

  @NonNull
  public final ProgressBar vpscProgress;

  private ViewPopupScanCodeBinding(@NonNull FrameLayout rootView, @NonNull ImageView vpscImage,
      @NonNull ProgressBar vpscProgress) {
    this.rootView = rootView;
    this.vpscImage = vpscImage;
    this.vpscProgress = vpscProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupScanCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes are not turned into layout params, so it
    // gets default params when it is later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupScanCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; if attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.view_popup_scan_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupScanCodeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the error can name it.
    int id;
    // Example: if vpsc_image is present and vpsc_progress is absent, id is R.id.vpsc_progress at
    // the break, so the error names that ID.
    missingId: {
      id = R.id.vpsc_image;
      ImageView vpscImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vpscImage == null) {
        break missingId;
      }

      id = R.id.vpsc_progress;
      ProgressBar vpscProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (vpscProgress == null) {
        break missingId;
      }

      // The root is cast only after both lookups, so a root that is not a FrameLayout but has both
      // children throws ClassCastException here, not earlier.
      return new ViewPopupScanCodeBinding((FrameLayout) rootView, vpscImage, vpscProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
