/*
 * Binds the ticket info widget layout's eleven child views to typed public fields, so callers
 * reach each view without looking it up again. inflate adds the layout's views into a parent the
 * caller supplies and then passes that parent to bind, so the binding's root is the parent itself
 * rather than a newly inflated view. bind looks up every required ID in a fixed order. It either
 * builds the binding, whose fields are final, or throws with the name of the first ID it could not
 * find.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TicketingRWidgetTicketInfoViewBinding implements ViewBinding {
  /**
   * The view given to bind; when the binding comes from inflate this is the caller's parent group,
   * not a view the inflater created.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView wtivBackgroundImage;

  @NonNull
  public final TextView wtivDateText;

  /**
   * Guidelines draw nothing, but moving one at runtime shifts every view that is constrained to
   * it, so both guidelines are exposed with the visible views.
   */
  @NonNull
  public final Guideline wtivEndGuideline;

  @NonNull
  public final ImageView wtivImage;

  @NonNull
  public final ImageView wtivImageShader;

  @NonNull
  public final TextView wtivLineup;

  @NonNull
  public final TextView wtivLocationText;

  @NonNull
  public final Guideline wtivStartGuideline;

  @NonNull
  public final TextView wtivTitleText;

  @NonNull
  public final FrameLayout wtivVendorBannerBackground;

  @NonNull
  public final ImageView wtivVendorIcon;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private TicketingRWidgetTicketInfoViewBinding(@NonNull View rootView,
      @NonNull ImageView wtivBackgroundImage, @NonNull TextView wtivDateText,
      @NonNull Guideline wtivEndGuideline, @NonNull ImageView wtivImage,
      @NonNull ImageView wtivImageShader, @NonNull TextView wtivLineup,
      @NonNull TextView wtivLocationText, @NonNull Guideline wtivStartGuideline,
      @NonNull TextView wtivTitleText, @NonNull FrameLayout wtivVendorBannerBackground,
      @NonNull ImageView wtivVendorIcon) {
    this.rootView = rootView;
    this.wtivBackgroundImage = wtivBackgroundImage;
    this.wtivDateText = wtivDateText;
    this.wtivEndGuideline = wtivEndGuideline;
    this.wtivImage = wtivImage;
    this.wtivImageShader = wtivImageShader;
    this.wtivLineup = wtivLineup;
    this.wtivLocationText = wtivLocationText;
    this.wtivStartGuideline = wtivStartGuideline;
    this.wtivTitleText = wtivTitleText;
    this.wtivVendorBannerBackground = wtivVendorBannerBackground;
    this.wtivVendorIcon = wtivVendorIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketingRWidgetTicketInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so this check makes a null parent fail with
    // the name "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent at once, so there is no attach
    // flag and the returned view is not kept.
    inflater.inflate(R.layout.ticketing_r_widget_ticket_info_view, parent);
    // Because the parent is bound, getRoot returns the caller's group; calling inflate again with
    // the same parent adds a second set of these views to it.
    return bind(parent);
  }

  @NonNull
  public static TicketingRWidgetTicketInfoViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the error can name it.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null, id still names that
    // child at the break. Example: if the background image is found but wtiv_date_text is not, id
    // holds R.id.wtiv_date_text and the message ends with a name of the form
    // package:id/wtiv_date_text.
    missingId: {
      id = R.id.wtiv_background_image;
      // The cast requires the view under this ID to be an ImageView; any other view type throws
      // ClassCastException instead of the missing-ID error.
      ImageView wtivBackgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (wtivBackgroundImage == null) {
        break missingId;
      }

      id = R.id.wtiv_date_text;
      TextView wtivDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wtivDateText == null) {
        break missingId;
      }

      id = R.id.wtiv_end_guideline;
      Guideline wtivEndGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (wtivEndGuideline == null) {
        break missingId;
      }

      id = R.id.wtiv_image;
      ImageView wtivImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (wtivImage == null) {
        break missingId;
      }

      id = R.id.wtiv_image_shader;
      ImageView wtivImageShader = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (wtivImageShader == null) {
        break missingId;
      }

      id = R.id.wtiv_lineup;
      TextView wtivLineup = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wtivLineup == null) {
        break missingId;
      }

      id = R.id.wtiv_location_text;
      TextView wtivLocationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wtivLocationText == null) {
        break missingId;
      }

      id = R.id.wtiv_start_guideline;
      Guideline wtivStartGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (wtivStartGuideline == null) {
        break missingId;
      }

      id = R.id.wtiv_title_text;
      TextView wtivTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wtivTitleText == null) {
        break missingId;
      }

      id = R.id.wtiv_vendor_banner_background;
      FrameLayout wtivVendorBannerBackground =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (wtivVendorBannerBackground == null) {
        break missingId;
      }

      id = R.id.wtiv_vendor_icon;
      ImageView wtivVendorIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (wtivVendorIcon == null) {
        break missingId;
      }

      // Reached only after all eleven lookups return non-null views.
      return new TicketingRWidgetTicketInfoViewBinding(rootView, wtivBackgroundImage,
          wtivDateText, wtivEndGuideline, wtivImage, wtivImageShader, wtivLineup, wtivLocationText,
          wtivStartGuideline, wtivTitleText, wtivVendorBannerBackground, wtivVendorIcon);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, and throws
    // Resources.NotFoundException if the ID is not in the resource table.
    String missingId = rootView.getResources().getResourceName(id);
    // A mismatch between this binding and the layout therefore shows up when bind is called, not
    // later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
