/*
 * Wraps the tickets screen layout, whose FrameLayout root holds a progress bar and a RecyclerView,
 * and exposes them as typed fields. inflate feeds into bind, which resolves the two child IDs in
 * order and throws naming the first one that is missing. Otherwise the private constructor stores
 * the references once.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTicketsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout object as rootView, cast in bind, so this field and getRoot are
   * interchangeable.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ProgressBar ticketsProgress;

  @NonNull
  public final RecyclerView ticketsRecyclerView;

  private FragmentTicketsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root,
      @NonNull ProgressBar ticketsProgress, @NonNull RecyclerView ticketsRecyclerView) {
    this.rootView = rootView;
    this.root = root;
    this.ticketsProgress = ticketsProgress;
    this.ticketsRecyclerView = ticketsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout attributes resolve against it. Attaching, when
    // requested, is done by addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its ID below.
    int id;
    missingId: {
      // The root cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException even when both children exist.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.tickets_progress;
      ProgressBar ticketsProgress = ViewBindings.findChildViewById(rootView, id);
      if (ticketsProgress == null) {
        break missingId;
      }

      id = R.id.tickets_recycler_view;
      RecyclerView ticketsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ticketsRecyclerView == null) {
        break missingId;
      }

      return new FragmentTicketsBinding((FrameLayout) rootView, root, ticketsProgress,
          ticketsRecyclerView);
    }
    // Reached only when a lookup breaks out, and id then names the missing child; e.g. it is
    // R.id.tickets_recycler_view when the progress bar was found but the list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
