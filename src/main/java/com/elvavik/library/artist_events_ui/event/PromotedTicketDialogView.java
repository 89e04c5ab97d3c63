/*
 * Custom vertical layout that shows one promoted ticket as a card with a title, a price and either
 * the vendor's logo or the seller's name. Its views are inflated and looked up in the constructor;
 * bind stores the ticket and title and redraws through updateViews. A lazily built
 * TicketPriceFormatter supplies the price label, card color and logo options, and a click on
 * clickTarget reports the bound ticket to a listener.
 */
package com.elvavik.library.artist_events_ui.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.elvavik.R;
import com.elvavik.library.core.model.Ticket;
import com.elvavik.library.core.preference.AppPreferences;

import unnamed.AndroidUiUtils;
import unnamed.ImageLoader2;
import unnamed.ResultCallback2;
import unnamed.TicketPriceFormatter;

public class PromotedTicketDialogView extends LinearLayout {

  public View clickTarget;
  public TextView titleView;
  public ImageView imageView;
  public TextView sellerView;
  public TextView priceView;
  public CardView cardView;
  public Ticket ticket;
  public String title;

  public TicketPriceFormatter ticketDisplayer;

  public PromotedTicketDialogView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PromotedTicketDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  /**
   * Built on first use from the no-fee vendor list in preferences at that moment, then reused for
   * every later update.
   */
  private TicketPriceFormatter getTicketDisplayer() {
    if (ticketDisplayer == null) {
      ticketDisplayer = new TicketPriceFormatter(AppPreferences.peekInstance().getNoFeeTicketVendors(), null);
    }

    return ticketDisplayer;
  }

  public final void updateViews() {
    // Returns at once while no ticket is bound, as during construction, or if the title view was
    // not found.
    if (ticket == null || titleView == null) return;

    titleView.setText(title);
    // The price view is hidden when the formatter returns no label.
    AndroidUiUtils.setTextOrHide(priceView, getTicketDisplayer().formatPriceLabel(ticket, getResources(), false));
    cardView.setCardBackgroundColor(getTicketDisplayer().resolveTicketColor(getContext(), ticket, R.color.ticketBackground));

    ImageLoader2.BuilderTransform modifier = getTicketDisplayer().createVendorLogoOptions(ticket);

    // A non-null logo transform means a logo is available, so the logo is shown and the seller
    // text hidden; otherwise the reverse.
    if (modifier != null) {
      imageView.setVisibility(View.VISIBLE);
      sellerView.setVisibility(View.GONE);

      ImageLoader2
              .newBuilder(getContext())
              .apply(modifier)
              .into(imageView);
    }
    else {
      imageView.setVisibility(View.GONE);
      sellerView.setVisibility(View.VISIBLE);

      sellerView.setText(ticket.getDisplayTicketSellerName(getContext()));
    }
  }

  public final void initViews() {
    LayoutInflater.from(getContext()).inflate(R.layout.promoted_ticket_dialog, this, true);

    setOrientation(LinearLayout.VERTICAL);

    // 32 dp of padding on every side, converted to pixels for the current screen density.
    final int padding = AndroidUiUtils.dpToPx(getResources(), 32);
    setPadding(padding, padding, padding, padding);

    titleView = findViewById(R.id.title);
    imageView = findViewById(R.id.image);
    sellerView = findViewById(R.id.seller);
    priceView = findViewById(R.id.price);
    cardView = findViewById(R.id.card);
    clickTarget = findViewById(R.id.clickTarget);

    // During construction the ticket is still null, so this returns at once and leaves the views
    // unfilled until bind is called.
    updateViews();
  }

  public void bind(Ticket ticket, String title) {
    this.ticket = ticket;
    this.title = title;
    updateViews();
  }

  public void setTicketClickListener(@Nullable ResultCallback2 listener) {
    // The ticket field is read at click time, so the listener receives whichever ticket was bound
    // last, even one bound after this call; with a null listener, clicks do nothing.
    clickTarget.setOnClickListener(view -> {
        if (listener != null) {
          listener.onResult(ticket);
        }
      }
    );
  }
}
