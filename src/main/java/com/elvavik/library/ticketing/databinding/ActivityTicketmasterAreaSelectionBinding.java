/*
 * Binds the activity_ticketmaster_area_selection layout, whose LinearLayout root holds a
 * RecyclerView and an ImageView. inflate builds the tree, and bind resolves both children by id in
 * order. bind either returns a binding holding them or throws, naming the id it could not find.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTicketmasterAreaSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView atasAreaList;

  @NonNull
  public final ImageView atasMap;

  @NonNull
  public static ActivityTicketmasterAreaSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketmasterAreaSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take layout params from it without
    // being added; the addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.activity_ticketmaster_area_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ActivityTicketmasterAreaSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView atasAreaList, @NonNull ImageView atasMap) {
    this.rootView = rootView;
    this.atasAreaList = atasAreaList;
    this.atasMap = atasMap;
  }

  @NonNull
  public static ActivityTicketmasterAreaSelectionBinding bind(@NonNull View view) {
    int id;
    // Lookup order decides the error: with both children absent, the message names atas_area_list
    // because the block exits at the first null.
    missingId: {
      id = R.id.atas_area_list;
      RecyclerView atasAreaList = ViewBindings.findChildViewById(view, id);
      if (atasAreaList == null) {
        break missingId;
      }

      id = R.id.atas_map;
      ImageView atasMap = ViewBindings.findChildViewById(view, id);
      if (atasMap == null) {
        break missingId;
      }

      return new ActivityTicketmasterAreaSelectionBinding((LinearLayout) view, atasAreaList,
          atasMap);
    }
    // getResourceName returns the package:type/entry form of the last id tried, which becomes the
    // exception message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
