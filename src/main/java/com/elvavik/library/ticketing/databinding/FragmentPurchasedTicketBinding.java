/*
 * Inflates or wraps the purchased-ticket layout and holds typed references to twenty-two of its
 * child views, so callers read fields instead of looking views up by ID. Both inflate overloads
 * end in bind, and bind is the single place where the lookups happen. It checks every ID in a
 * fixed order and either builds the object through the private constructor or throws for the first
 * ID it cannot find. The root view must be a RelativeLayout. Every field is assigned once and
 * never changes, so a binding stays tied to the view tree it was built from.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so generic code can reach the inflated tree through getRoot without
 * knowing the concrete layout type.
 */
public final class FragmentPurchasedTicketBinding implements ViewBinding {
  /**
   * The outermost view of the layout, kept private and exposed only through getRoot with its
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is a non-null view within rootView's tree, matched by the resource ID
   * whose name mirrors the field name, e.g. R.id.ftp_date_text for ftpDateText.
   */
  @NonNull
  public final LinearLayout fptBottomButtonLayout;

  @NonNull
  public final Button fptViewOnWebButton;

  @NonNull
  public final Button fptViewTicketsButton;

  @NonNull
  public final ImageView ftpCardImage;

  @NonNull
  public final TextView ftpCardInfoText;

  @NonNull
  public final LinearLayout ftpClaimTicketsTicketmaster;

  @NonNull
  public final TextView ftpDateText;

  @NonNull
  public final TextView ftpEmailText;

  @NonNull
  public final ImageView ftpImage;

  @NonNull
  public final TextView ftpLocationText;

  @NonNull
  public final TextView ftpNameText;

  @NonNull
  public final TextView ftpNumberOfTicketsLabel;

  @NonNull
  public final TextView ftpOrderText;

  @NonNull
  public final ImageView ftpPopupCancel;

  @NonNull
  public final FrameLayout ftpPopupView;

  /**
   * Typed as the androidx ViewPager, so the layout's view with this ID must be that class or a
   * subclass, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ViewPager ftpPopupViewPager;

  @NonNull
  public final LinearLayout ftpPopupViewPagerIndicator;

  @NonNull
  public final TextView ftpPurchasedDateText;

  @NonNull
  public final LinearLayout ftpTicketInfoLayout;

  @NonNull
  public final TextView ftpTitleText;

  @NonNull
  public final FrameLayout ftpVendorBannerBackground;

  @NonNull
  public final ImageView ftpVendorIcon;

  /**
   * Private, so instances come only from inflate or bind, which guarantee every argument was found
   * and is non-null; arguments are stored in the order the fields are declared.
   */
  private FragmentPurchasedTicketBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fptBottomButtonLayout, @NonNull Button fptViewOnWebButton,
      @NonNull Button fptViewTicketsButton, @NonNull ImageView ftpCardImage,
      @NonNull TextView ftpCardInfoText, @NonNull LinearLayout ftpClaimTicketsTicketmaster,
      @NonNull TextView ftpDateText, @NonNull TextView ftpEmailText, @NonNull ImageView ftpImage,
      @NonNull TextView ftpLocationText, @NonNull TextView ftpNameText,
      @NonNull TextView ftpNumberOfTicketsLabel, @NonNull TextView ftpOrderText,
      @NonNull ImageView ftpPopupCancel, @NonNull FrameLayout ftpPopupView,
      @NonNull ViewPager ftpPopupViewPager, @NonNull LinearLayout ftpPopupViewPagerIndicator,
      @NonNull TextView ftpPurchasedDateText, @NonNull LinearLayout ftpTicketInfoLayout,
      @NonNull TextView ftpTitleText, @NonNull FrameLayout ftpVendorBannerBackground,
      @NonNull ImageView ftpVendorIcon) {
    this.rootView = rootView;
    this.fptBottomButtonLayout = fptBottomButtonLayout;
    this.fptViewOnWebButton = fptViewOnWebButton;
    this.fptViewTicketsButton = fptViewTicketsButton;
    this.ftpCardImage = ftpCardImage;
    this.ftpCardInfoText = ftpCardInfoText;
    this.ftpClaimTicketsTicketmaster = ftpClaimTicketsTicketmaster;
    this.ftpDateText = ftpDateText;
    this.ftpEmailText = ftpEmailText;
    this.ftpImage = ftpImage;
    this.ftpLocationText = ftpLocationText;
    this.ftpNameText = ftpNameText;
    this.ftpNumberOfTicketsLabel = ftpNumberOfTicketsLabel;
    this.ftpOrderText = ftpOrderText;
    this.ftpPopupCancel = ftpPopupCancel;
    this.ftpPopupView = ftpPopupView;
    this.ftpPopupViewPager = ftpPopupViewPager;
    this.ftpPopupViewPagerIndicator = ftpPopupViewPagerIndicator;
    this.ftpPurchasedDateText = ftpPurchasedDateText;
    this.ftpTicketInfoLayout = ftpTicketInfoLayout;
    this.ftpTitleText = ftpTitleText;
    this.ftpVendorBannerBackground = ftpVendorBannerBackground;
    this.ftpVendorIcon = ftpVendorIcon;
  }

  /**
   * Returns the same RelativeLayout that was passed to bind, narrowing ViewBinding's View return
   * type so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the layout root's layout_* attributes are not
   * turned into LayoutParams for any parent; the caller attaches the returned root wherever it is
   * needed.
   */
  @NonNull
  public static FragmentPurchasedTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchasedTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested. Passing parent
    // still lets the inflater build LayoutParams from the root's attributes, and the explicit
    // addView below does the attaching, so the returned view is the inflated root and not parent.
    View root = inflater.inflate(R.layout.fragment_purchased_ticket, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads share bind for the child lookups, so an inflated layout missing an ID fails
    // here in the same way as a view supplied by a caller.
    return bind(root);
  }

  /**
   * Builds a binding for an already inflated view and creates no views itself; rootView must be a
   * RelativeLayout whose tree contains all twenty-two IDs.
   */
  @NonNull
  public static FragmentPurchasedTicketBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its ID below.
    int id;
    missingId: {
      // id is set before each lookup so that, when a lookup fails, the break leaves id holding
      // exactly the missing ID. For example, if ftp_card_image is absent, the first three lookups
      // succeed, id ends as R.id.ftp_card_image, and that name appears in the exception.
      id = R.id.fpt_bottom_button_layout;
      LinearLayout fptBottomButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (fptBottomButtonLayout == null) {
        break missingId;
      }

      id = R.id.fpt_view_on_web_button;
      Button fptViewOnWebButton = ViewBindings.findChildViewById(rootView, id);
      if (fptViewOnWebButton == null) {
        break missingId;
      }

      id = R.id.fpt_view_tickets_button;
      Button fptViewTicketsButton = ViewBindings.findChildViewById(rootView, id);
      if (fptViewTicketsButton == null) {
        break missingId;
      }

      id = R.id.ftp_card_image;
      ImageView ftpCardImage = ViewBindings.findChildViewById(rootView, id);
      if (ftpCardImage == null) {
        break missingId;
      }

      id = R.id.ftp_card_info_text;
      TextView ftpCardInfoText = ViewBindings.findChildViewById(rootView, id);
      if (ftpCardInfoText == null) {
        break missingId;
      }

      id = R.id.ftp_claim_tickets_ticketmaster;
      LinearLayout ftpClaimTicketsTicketmaster = ViewBindings.findChildViewById(rootView, id);
      if (ftpClaimTicketsTicketmaster == null) {
        break missingId;
      }

      id = R.id.ftp_date_text;
      TextView ftpDateText = ViewBindings.findChildViewById(rootView, id);
      if (ftpDateText == null) {
        break missingId;
      }

      id = R.id.ftp_email_text;
      TextView ftpEmailText = ViewBindings.findChildViewById(rootView, id);
      if (ftpEmailText == null) {
        break missingId;
      }

      id = R.id.ftp_image;
      ImageView ftpImage = ViewBindings.findChildViewById(rootView, id);
      if (ftpImage == null) {
        break missingId;
      }

      id = R.id.ftp_location_text;
      TextView ftpLocationText = ViewBindings.findChildViewById(rootView, id);
      if (ftpLocationText == null) {
        break missingId;
      }

      id = R.id.ftp_name_text;
      TextView ftpNameText = ViewBindings.findChildViewById(rootView, id);
      if (ftpNameText == null) {
        break missingId;
      }

      id = R.id.ftp_number_of_tickets_label;
      TextView ftpNumberOfTicketsLabel = ViewBindings.findChildViewById(rootView, id);
      if (ftpNumberOfTicketsLabel == null) {
        break missingId;
      }

      id = R.id.ftp_order_text;
      TextView ftpOrderText = ViewBindings.findChildViewById(rootView, id);
      if (ftpOrderText == null) {
        break missingId;
      }

      id = R.id.ftp_popup_cancel;
      ImageView ftpPopupCancel = ViewBindings.findChildViewById(rootView, id);
      if (ftpPopupCancel == null) {
        break missingId;
      }

      id = R.id.ftp_popup_view;
      FrameLayout ftpPopupView = ViewBindings.findChildViewById(rootView, id);
      if (ftpPopupView == null) {
        break missingId;
      }

      id = R.id.ftp_popup_view_pager;
      ViewPager ftpPopupViewPager = ViewBindings.findChildViewById(rootView, id);
      if (ftpPopupViewPager == null) {
        break missingId;
      }

      id = R.id.ftp_popup_view_pager_indicator;
      LinearLayout ftpPopupViewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ftpPopupViewPagerIndicator == null) {
        break missingId;
      }

      id = R.id.ftp_purchased_date_text;
      TextView ftpPurchasedDateText = ViewBindings.findChildViewById(rootView, id);
      if (ftpPurchasedDateText == null) {
        break missingId;
      }

      id = R.id.ftp_ticket_info_layout;
      LinearLayout ftpTicketInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (ftpTicketInfoLayout == null) {
        break missingId;
      }

      id = R.id.ftp_title_text;
      TextView ftpTitleText = ViewBindings.findChildViewById(rootView, id);
      if (ftpTitleText == null) {
        break missingId;
      }

      id = R.id.ftp_vendor_banner_background;
      FrameLayout ftpVendorBannerBackground = ViewBindings.findChildViewById(rootView, id);
      if (ftpVendorBannerBackground == null) {
        break missingId;
      }

      id = R.id.ftp_vendor_icon;
      ImageView ftpVendorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ftpVendorIcon == null) {
        break missingId;
      }

      // The cast runs only after every child was found, so a root of the wrong type throws
      // ClassCastException rather than the missing-view message.
      return new FragmentPurchasedTicketBinding((RelativeLayout) rootView,
          fptBottomButtonLayout, fptViewOnWebButton, fptViewTicketsButton, ftpCardImage,
          ftpCardInfoText, ftpClaimTicketsTicketmaster, ftpDateText, ftpEmailText, ftpImage,
          ftpLocationText, ftpNameText, ftpNumberOfTicketsLabel, ftpOrderText, ftpPopupCancel,
          ftpPopupView, ftpPopupViewPager, ftpPopupViewPagerIndicator, ftpPurchasedDateText,
          ftpTicketInfoLayout, ftpTitleText, ftpVendorBannerBackground, ftpVendorIcon);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry form for the message, and itself throws Resources.NotFoundException if
    // these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract on bind, so a partially
    // filled binding never escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
