/*
 * Gives typed access to the dialog_ticket_info_view layout: a ScrollView root with six text views
 * and one image. inflate builds the tree and hands the root to bind. bind looks up the seven
 * children in field order and builds the binding only when all are present. Otherwise it throws
 * naming the first missing ID.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.library.ticketing.R;

public final class DialogTicketInfoViewBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the root to that class.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView dtivDate;

  @NonNull
  public final TextView dtivEventGeneralInfo;

  @NonNull
  public final ImageView dtivImage;

  @NonNull
  public final TextView dtivLineup;

  @NonNull
  public final TextView dtivLocation;

  @NonNull
  public final TextView dtivTitle;

  @NonNull
  public final TextView dtivWebInfo;

  /**
   * Private, so every instance comes from bind with all seven views non-null.
   */
  private DialogTicketInfoViewBinding(@NonNull ScrollView rootView, @NonNull TextView dtivDate,
      @NonNull TextView dtivEventGeneralInfo, @NonNull ImageView dtivImage,
      @NonNull TextView dtivLineup, @NonNull TextView dtivLocation, @NonNull TextView dtivTitle,
      @NonNull TextView dtivWebInfo) {
    this.rootView = rootView;
    this.dtivDate = dtivDate;
    this.dtivEventGeneralInfo = dtivEventGeneralInfo;
    this.dtivImage = dtivImage;
    this.dtivLineup = dtivLineup;
    this.dtivLocation = dtivLocation;
    this.dtivTitle = dtivTitle;
    this.dtivWebInfo = dtivWebInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTicketInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTicketInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create matching layout params without attaching.
    // Attaching happens only through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ticket_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTicketInfoViewBinding bind(@NonNull View rootView) {
    int id;
    // The order is date, general info, image, lineup, location, title, web info. If both
    // dtiv_image and dtiv_title are missing, only dtiv_image is reported, because the break
    // happens at the first failure with id set to it.
    missingId: {
      id = R.id.dtiv_date;
      TextView dtivDate = ViewBindings.findChildViewById(rootView, id);
      if (dtivDate == null) {
        break missingId;
      }

      id = R.id.dtiv_event_general_info;
      TextView dtivEventGeneralInfo = ViewBindings.findChildViewById(rootView, id);
      if (dtivEventGeneralInfo == null) {
        break missingId;
      }

      id = R.id.dtiv_image;
      ImageView dtivImage = ViewBindings.findChildViewById(rootView, id);
      if (dtivImage == null) {
        break missingId;
      }

      id = R.id.dtiv_lineup;
      TextView dtivLineup = ViewBindings.findChildViewById(rootView, id);
      if (dtivLineup == null) {
        break missingId;
      }

      id = R.id.dtiv_location;
      TextView dtivLocation = ViewBindings.findChildViewById(rootView, id);
      if (dtivLocation == null) {
        break missingId;
      }

      id = R.id.dtiv_title;
      TextView dtivTitle = ViewBindings.findChildViewById(rootView, id);
      if (dtivTitle == null) {
        break missingId;
      }

      id = R.id.dtiv_web_info;
      TextView dtivWebInfo = ViewBindings.findChildViewById(rootView, id);
      if (dtivWebInfo == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // root is not a ScrollView.
      return new DialogTicketInfoViewBinding((ScrollView) rootView, dtivDate, dtivEventGeneralInfo,
          dtivImage, dtivLineup, dtivLocation, dtivTitle, dtivWebInfo);
    }
    // Converts the failing numeric ID to its resource name so the message reads as id/dtiv_…
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
