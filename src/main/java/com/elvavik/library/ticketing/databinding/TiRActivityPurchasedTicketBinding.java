/*
 * Collects typed references to twenty-six views of the purchased-ticket screen layout under a
 * RelativeLayout root, from the email confirmation section and bottom buttons to the popup pager
 * and the ticket recycler. Callers get an instance through inflate, which builds the layout and
 * forwards its root to bind, or they call bind directly on a root they already hold. bind resolves
 * every view by ID in a fixed sequence and gives up at the first one not found, throwing with that
 * ID's resource name. The constructor is reached only when all references are present, so every
 * public field is non-null afterwards.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.elvavik.library.ticketing.R;

public final class TiRActivityPurchasedTicketBinding implements ViewBinding {
  /**
   * The layout root; unlike the other views, it is exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout fptBottomButtonLayout;

  @NonNull
  public final TextView fptEmailConfirmationMsg;

  @NonNull
  public final ImageView fptEmailIcon;

  @NonNull
  public final RelativeLayout fptEmailSection;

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
  public final TextView ftpOrderText;

  @NonNull
  public final ImageView ftpPopupCancel;

  @NonNull
  public final FrameLayout ftpPopupView;

  @NonNull
  public final ViewPager ftpPopupViewPager;

  @NonNull
  public final LinearLayout ftpPopupViewPagerIndicator;

  @NonNull
  public final TextView ftpPurchasedDateText;

  @NonNull
  public final RecyclerView ftpRecyclerview;

  @NonNull
  public final TextView ftpShareTitle;

  @NonNull
  public final LinearLayout ftpTicketInfoLayout;

  @NonNull
  public final TextView ftpTitleText;

  @NonNull
  public final FrameLayout ftpVendorBannerBackground;

  @NonNull
  public final ImageView ftpVendorIcon;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; the argument
   * order follows the field order and must stay in step with the call in bind.
   */
  private TiRActivityPurchasedTicketBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fptBottomButtonLayout,
      @NonNull TextView fptEmailConfirmationMsg, @NonNull ImageView fptEmailIcon,
      @NonNull RelativeLayout fptEmailSection, @NonNull Button fptViewOnWebButton,
      @NonNull Button fptViewTicketsButton, @NonNull ImageView ftpCardImage,
      @NonNull TextView ftpCardInfoText, @NonNull LinearLayout ftpClaimTicketsTicketmaster,
      @NonNull TextView ftpDateText, @NonNull TextView ftpEmailText, @NonNull ImageView ftpImage,
      @NonNull TextView ftpLocationText, @NonNull TextView ftpNameText,
      @NonNull TextView ftpOrderText, @NonNull ImageView ftpPopupCancel,
      @NonNull FrameLayout ftpPopupView, @NonNull ViewPager ftpPopupViewPager,
      @NonNull LinearLayout ftpPopupViewPagerIndicator,
      @NonNull TextView ftpPurchasedDateText, @NonNull RecyclerView ftpRecyclerview,
      @NonNull TextView ftpShareTitle, @NonNull LinearLayout ftpTicketInfoLayout,
      @NonNull TextView ftpTitleText, @NonNull FrameLayout ftpVendorBannerBackground,
      @NonNull ImageView ftpVendorIcon) {
    // Plain assignments into final fields, so a binding never points at different views later.
    this.rootView = rootView;
    this.fptBottomButtonLayout = fptBottomButtonLayout;
    this.fptEmailConfirmationMsg = fptEmailConfirmationMsg;
    this.fptEmailIcon = fptEmailIcon;
    this.fptEmailSection = fptEmailSection;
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
    this.ftpOrderText = ftpOrderText;
    this.ftpPopupCancel = ftpPopupCancel;
    this.ftpPopupView = ftpPopupView;
    this.ftpPopupViewPager = ftpPopupViewPager;
    this.ftpPopupViewPagerIndicator = ftpPopupViewPagerIndicator;
    this.ftpPurchasedDateText = ftpPurchasedDateText;
    this.ftpRecyclerview = ftpRecyclerview;
    this.ftpShareTitle = ftpShareTitle;
    this.ftpTicketInfoLayout = ftpTicketInfoLayout;
    this.ftpTitleText = ftpTitleText;
    this.ftpVendorBannerBackground = ftpVendorBannerBackground;
    this.ftpVendorIcon = ftpVendorIcon;
  }

  /**
   * Returns the same RelativeLayout that bind received, so changes made through it show on the
   * inflated layout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, for callers that place the root
   * themselves.
   */
  @NonNull
  public static TiRActivityPurchasedTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TiRActivityPurchasedTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout attributes are resolved against it; with false,
    // inflate returns the new root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.ti_r_activity_purchased_ticket, parent, false);
    // Attaching is done by hand after inflation; a true flag with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TiRActivityPurchasedTicketBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first view that was
    // missing.
    int id;
    // Every break leaves this block for the throw below; control cannot fall out of the block's
    // end, because the block ends in a return.
    missingId: {
      id = R.id.fpt_bottom_button_layout;
      // Lookups run in the order of the fields; if, say, the first three are found and
      // fpt_email_section is absent, bind stops there and never searches for the later views.
      LinearLayout fptBottomButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (fptBottomButtonLayout == null) {
        break missingId;
      }

      id = R.id.fpt_email_confirmation_msg;
      TextView fptEmailConfirmationMsg = ViewBindings.findChildViewById(rootView, id);
      if (fptEmailConfirmationMsg == null) {
        break missingId;
      }

      id = R.id.fpt_email_icon;
      ImageView fptEmailIcon = ViewBindings.findChildViewById(rootView, id);
      if (fptEmailIcon == null) {
        break missingId;
      }

      id = R.id.fpt_email_section;
      RelativeLayout fptEmailSection = ViewBindings.findChildViewById(rootView, id);
      if (fptEmailSection == null) {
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
      // The popup frame, its pager and its indicator are separate lookups, so each must exist in
      // the layout whether or not the popup is shown.
      FrameLayout ftpPopupView = ViewBindings.findChildViewById(rootView, id);
      if (ftpPopupView == null) {
        break missingId;
      }

      id = R.id.ftp_popup_view_pager;
      // The pager is typed by the variable it is assigned to, like the others; an ID that matches
      // a view of a different class would fail with ClassCastException at this assignment rather
      // than with the missing-view message.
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

      id = R.id.ftp_recyclerview;
      RecyclerView ftpRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (ftpRecyclerview == null) {
        break missingId;
      }

      id = R.id.ftp_share_title;
      TextView ftpShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (ftpShareTitle == null) {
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
      // Last lookup; reaching the constructor below requires this lookup and all 25 earlier ones
      // to have returned a view.
      ImageView ftpVendorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ftpVendorIcon == null) {
        break missingId;
      }

      // rootView is cast rather than looked up because findChildViewById only searches beneath it;
      // a root that is not a RelativeLayout fails here, after all lookups have succeeded.
      return new TiRActivityPurchasedTicketBinding((RelativeLayout) rootView,
          fptBottomButtonLayout, fptEmailConfirmationMsg, fptEmailIcon, fptEmailSection,
          fptViewOnWebButton, fptViewTicketsButton, ftpCardImage, ftpCardInfoText,
          ftpClaimTicketsTicketmaster, ftpDateText, ftpEmailText, ftpImage, ftpLocationText,
          ftpNameText, ftpOrderText, ftpPopupCancel, ftpPopupView, ftpPopupViewPager,
          ftpPopupViewPagerIndicator, ftpPurchasedDateText, ftpRecyclerview, ftpShareTitle,
          ftpTicketInfoLayout, ftpTitleText, ftpVendorBannerBackground, ftpVendorIcon);
    }
    // Converts the numeric ID into its package:type/name form so the exception names the view, for
    // example the entry for ftp_vendor_icon when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of bind and inflate need no try block; it
    // signals a layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
