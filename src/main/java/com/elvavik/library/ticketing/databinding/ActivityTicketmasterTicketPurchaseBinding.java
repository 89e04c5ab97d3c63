/*
 * Binds the activity_ticketmaster_ticket_purchase layout, a ConstraintLayout root with seventeen
 * required child views of mixed widget types. inflate creates the tree and passes its root to
 * bind, which resolves every child id in a fixed order and builds the binding only when all are
 * found. The root is reachable through getRoot and through attpRoot, which hold the same object.
 * If any child is absent, binding stops at that id and throws a NullPointerException carrying its
 * resource name.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.view.LoadMoreRecyclerView;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTicketmasterTicketPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline is a View subclass, so findChildViewById returns it like any other child widget.
   */
  @NonNull
  public final Guideline attpBottomSpacerGuideline;

  @NonNull
  public final LinearLayout attpChooserContainer;

  @NonNull
  public final Button attpFindTicketButton;

  @NonNull
  public final TextView attpNoTicketsMessage;

  @NonNull
  public final FrameLayout attpNoTicketsMessageContainer;

  @NonNull
  public final RecyclerView attpPriceGrid;

  @NonNull
  public final FrameLayout attpProgress;

  /**
   * Not a child: bind sets it to the bound root, so it is the same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout attpRoot;

  @NonNull
  public final TextView attpTicketSelectionLabel;

  @NonNull
  public final LinearLayout attpToolbarSection;

  @NonNull
  public final LinearLayout attpTopPicksButtonsLayout;

  @NonNull
  public final ImageView attpTopPicksFilter;

  @NonNull
  public final TextView attpTopPicksLabel;

  @NonNull
  public final RelativeLayout attpTopPicksLabelSection;

  @NonNull
  public final ProgressBar attpTopPicksLoading;

  @NonNull
  public final LoadMoreRecyclerView attpTopPicksRecyclerView;

  @NonNull
  public final ImageView attpTopPicksSort;

  /**
   * Shares its id name with the offer layout's info view; each lookup searches only the view
   * passed to bind, so the two layouts do not interfere.
   */
  @NonNull
  public final TicketInfoView ticketmasterTicketInfoView;

  @NonNull
  public static ActivityTicketmasterTicketPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketmasterTicketPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root that bind expects. A
    // true attachToParent then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.activity_ticketmaster_ticket_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind was given, whether it came from inflate or from the caller.
    return rootView;
  }

  /**
   * Private: only bind calls it, after confirming every child exists, so no public field is null.
   */
  private ActivityTicketmasterTicketPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline attpBottomSpacerGuideline, @NonNull LinearLayout attpChooserContainer,
      @NonNull Button attpFindTicketButton, @NonNull TextView attpNoTicketsMessage,
      @NonNull FrameLayout attpNoTicketsMessageContainer, @NonNull RecyclerView attpPriceGrid,
      @NonNull FrameLayout attpProgress, @NonNull ConstraintLayout attpRoot,
      @NonNull TextView attpTicketSelectionLabel, @NonNull LinearLayout attpToolbarSection,
      @NonNull LinearLayout attpTopPicksButtonsLayout, @NonNull ImageView attpTopPicksFilter,
      @NonNull TextView attpTopPicksLabel, @NonNull RelativeLayout attpTopPicksLabelSection,
      @NonNull ProgressBar attpTopPicksLoading,
      @NonNull LoadMoreRecyclerView attpTopPicksRecyclerView, @NonNull ImageView attpTopPicksSort,
      @NonNull TicketInfoView ticketmasterTicketInfoView) {
    this.rootView = rootView;
    this.attpBottomSpacerGuideline = attpBottomSpacerGuideline;
    this.attpChooserContainer = attpChooserContainer;
    this.attpFindTicketButton = attpFindTicketButton;
    this.attpNoTicketsMessage = attpNoTicketsMessage;
    this.attpNoTicketsMessageContainer = attpNoTicketsMessageContainer;
    this.attpPriceGrid = attpPriceGrid;
    this.attpProgress = attpProgress;
    this.attpRoot = attpRoot;
    this.attpTicketSelectionLabel = attpTicketSelectionLabel;
    this.attpToolbarSection = attpToolbarSection;
    this.attpTopPicksButtonsLayout = attpTopPicksButtonsLayout;
    this.attpTopPicksFilter = attpTopPicksFilter;
    this.attpTopPicksLabel = attpTopPicksLabel;
    this.attpTopPicksLabelSection = attpTopPicksLabelSection;
    this.attpTopPicksLoading = attpTopPicksLoading;
    this.attpTopPicksRecyclerView = attpTopPicksRecyclerView;
    this.attpTopPicksSort = attpTopPicksSort;
    this.ticketmasterTicketInfoView = ticketmasterTicketInfoView;
  }

  @NonNull
  public static ActivityTicketmasterTicketPurchaseBinding bind(@NonNull View view) {
    int id;
    // id is reassigned right before each lookup so that, after a break, it identifies the first
    // child not found; the exception below reads it.
    missingId: {
      // The Guideline is checked first, so a layout lacking both it and the price grid reports
      // attp_bottom_spacer_guideline.
      id = R.id.attp_bottom_spacer_guideline;
      Guideline attpBottomSpacerGuideline = ViewBindings.findChildViewById(view, id);
      if (attpBottomSpacerGuideline == null) {
        break missingId;
      }

      id = R.id.attp_chooser_container;
      LinearLayout attpChooserContainer = ViewBindings.findChildViewById(view, id);
      if (attpChooserContainer == null) {
        break missingId;
      }

      id = R.id.attp_find_ticket_button;
      Button attpFindTicketButton = ViewBindings.findChildViewById(view, id);
      if (attpFindTicketButton == null) {
        break missingId;
      }

      id = R.id.attp_no_tickets_message;
      TextView attpNoTicketsMessage = ViewBindings.findChildViewById(view, id);
      if (attpNoTicketsMessage == null) {
        break missingId;
      }

      id = R.id.attp_no_tickets_message_container;
      FrameLayout attpNoTicketsMessageContainer = ViewBindings.findChildViewById(view, id);
      if (attpNoTicketsMessageContainer == null) {
        break missingId;
      }

      id = R.id.attp_price_grid;
      RecyclerView attpPriceGrid = ViewBindings.findChildViewById(view, id);
      if (attpPriceGrid == null) {
        break missingId;
      }

      id = R.id.attp_progress;
      FrameLayout attpProgress = ViewBindings.findChildViewById(view, id);
      if (attpProgress == null) {
        break missingId;
      }

      // attpRoot is the bound view cast rather than searched, so this step cannot break out; id
      // still holds attp_progress but is overwritten before the next check.
      ConstraintLayout attpRoot = (ConstraintLayout) view;

      id = R.id.attp_ticket_selection_label;
      TextView attpTicketSelectionLabel = ViewBindings.findChildViewById(view, id);
      if (attpTicketSelectionLabel == null) {
        break missingId;
      }

      id = R.id.attp_toolbar_section;
      LinearLayout attpToolbarSection = ViewBindings.findChildViewById(view, id);
      if (attpToolbarSection == null) {
        break missingId;
      }

      id = R.id.attp_top_picks_buttons_layout;
      LinearLayout attpTopPicksButtonsLayout = ViewBindings.findChildViewById(view, id);
      if (attpTopPicksButtonsLayout == null) {
        break missingId;
      }

      id = R.id.attp_top_picks_filter;
      ImageView attpTopPicksFilter = ViewBindings.findChildViewById(view, id);
      if (attpTopPicksFilter == null) {
        break missingId;
      }

      id = R.id.attp_top_picks_label;
      TextView attpTopPicksLabel = ViewBindings.findChildViewById(view, id);
      if (attpTopPicksLabel == null) {
        break missingId;
      }

      id = R.id.attp_top_picks_label_section;
      RelativeLayout attpTopPicksLabelSection = ViewBindings.findChildViewById(view, id);
      if (attpTopPicksLabelSection == null) {
        break missingId;
      }

      id = R.id.attp_top_picks_loading;
      ProgressBar attpTopPicksLoading = ViewBindings.findChildViewById(view, id);
      if (attpTopPicksLoading == null) {
        break missingId;
      }

      id = R.id.attp_top_picks_recycler_view;
      // Typed as LoadMoreRecyclerView, so the child with this id must be that class; a plain
      // RecyclerView here would fail on assignment with a ClassCastException.
      LoadMoreRecyclerView attpTopPicksRecyclerView = ViewBindings.findChildViewById(view, id);
      if (attpTopPicksRecyclerView == null) {
        break missingId;
      }

      id = R.id.attp_top_picks_sort;
      ImageView attpTopPicksSort = ViewBindings.findChildViewById(view, id);
      if (attpTopPicksSort == null) {
        break missingId;
      }

      // The last lookup; reaching the constructor means all seventeen ids resolved.
      id = R.id.ticketmaster_ticket_info_view;
      TicketInfoView ticketmasterTicketInfoView = ViewBindings.findChildViewById(view, id);
      if (ticketmasterTicketInfoView == null) {
        break missingId;
      }

      // The bound view is passed both as rootView and as attpRoot, so the two fields share one
      // object.
      return new ActivityTicketmasterTicketPurchaseBinding((ConstraintLayout) view,
          attpBottomSpacerGuideline, attpChooserContainer, attpFindTicketButton,
          attpNoTicketsMessage, attpNoTicketsMessageContainer, attpPriceGrid, attpProgress,
          attpRoot, attpTicketSelectionLabel, attpToolbarSection, attpTopPicksButtonsLayout,
          attpTopPicksFilter, attpTopPicksLabel, attpTopPicksLabelSection, attpTopPicksLoading,
          attpTopPicksRecyclerView, attpTopPicksSort, ticketmasterTicketInfoView);
    }
    // Only reached via a break; getResourceName gives the package:type/entry name of the id that
    // failed.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
