/*
 * Shows one ticket as a square card. bindTicket stores the ticket and derives the badge,
 * background and text colours, logo, title, details and subtitle from the ticket type and vendor
 * fields, then passes them to updateViews, which shows or hides each child view. The constructor
 * calls initViews, which must run first because it inflates the layout and fills every view field
 * the other methods use. The click and long-click listeners sit on the inner container and report
 * the ticket held in the field when the click happens.
 */
package com.elvavik.library.core.screen.tickets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.elvavik.library.core.model.Ticket;

import com.elvavik.R;
import unnamed.ImageLoader2;
import unnamed.OnTicketLongClickListener;
import unnamed.TicketPriceFormatter;
import unnamed.TicketUtils;

public class SquareTicketView extends LinearLayout
{
	public CardView cardView;
	/**
	 * Click and long-click listeners go on this container, not on the card or on this layout.
	 */
	public View ticketContainer;
	public TextView titleView;
	public TextView subtitleLabel;
	public TextView detailView;
	public TextView subtitleView;
	public ImageView vendorLogoView;
	public ImageView badgeIcon;

	/**
	 * Set by bindTicket; the listener lambdas read it at click time, so a recycled view reports
	 * the ticket it currently shows.
	 */
	public Ticket ticket;

	public SquareTicketView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SquareTicketView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Zero for an int resource or colour means none, and null or empty text hides its view, so
	 * every child ends up in a definite visible or gone state on each call.
	 */
	public final void updateViews(int topIcon,
							 int backgroundColor,
							 ImageLoader2.RequestBuilder imageBuilder,
							 int secondLogoIcon,
							 String detailsText,
							 String titleText,
							 String subtitleText,
							 boolean isInformationalTicket,
							 int maxNumberOfLines,
							 int textColor)
	{
		if (topIcon != 0)
		{
			badgeIcon.setImageResource(topIcon);
			badgeIcon.setVisibility(VISIBLE);
		}
		else
		{
			badgeIcon.setVisibility(GONE);
		}

		// The line limit is applied even when the title is then hidden.
		titleView.setMaxLines(maxNumberOfLines);
		if (titleText == null || titleText.isEmpty())
		{
			titleView.setVisibility(GONE);
		}
		else
		{
			titleView.setVisibility(VISIBLE);
			titleView.setText(titleText);
		}

		// Zero falls back to light grey, so a parsed fully transparent colour such as "#00000000",
		// which is 0, also shows grey.
		if (backgroundColor != 0)
		{
			cardView.setCardBackgroundColor(backgroundColor);
		}
		else
		{
			cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.bit_grey_extra_light));
		}

		// A remote logo wins over the drawable resource; with neither, the logo is hidden.
		if (imageBuilder != null)
		{
			imageBuilder.into(vendorLogoView);
			vendorLogoView.setVisibility(VISIBLE);
		}
		else if (secondLogoIcon != 0)
		{
			vendorLogoView.setImageDrawable(ContextCompat.getDrawable(getContext(), secondLogoIcon));
			vendorLogoView.setVisibility(VISIBLE);
		}
		else
		{
			vendorLogoView.setVisibility(GONE);
		}

		// Label and value are shown or hidden together; this block must follow the logo block
		// because an informational ticket with a subtitle hides the logo set there.
		if (subtitleText == null || subtitleText.isEmpty())
		{
			subtitleLabel.setVisibility(GONE);
			subtitleView.setVisibility(GONE);
		}
		else
		{
			subtitleLabel.setVisibility(VISIBLE);
			subtitleView.setVisibility(VISIBLE);
			subtitleView.setText(subtitleText);
			if (isInformationalTicket)
			{
				vendorLogoView.setVisibility(GONE);
			}
		}

		if (detailsText == null || detailsText.isEmpty())
		{
			detailView.setVisibility(GONE);
		}
		else
		{
			detailView.setVisibility(VISIBLE);
			detailView.setText(detailsText);
		}

		// Only title and details are recoloured; the subtitle keeps the colour from the layout.
		titleView.setTextColor(textColor);
		detailView.setTextColor(textColor);
	}

	public final void initViews()
	{
		// Attaching to this view makes the inflated views its children, so the findViewById calls
		// below search them.
		LayoutInflater.from(getContext()).inflate(R.layout.view_square_ticket, this, true);

		cardView = findViewById(R.id.cardView);
		ticketContainer = findViewById(R.id.cardContainer);
		vendorLogoView = findViewById(R.id.squareTicket_bottomLeftIcon);
		titleView = findViewById(R.id.squareTicket_title);
		subtitleLabel = findViewById(R.id.squareTicket_subTitleLabel);
		detailView = findViewById(R.id.squareTicket_details);
		subtitleView = findViewById(R.id.squareTicketSubtitle);
		badgeIcon = findViewById(R.id.squareTicket_topLeftIcon);
	}

	public void bindTicket(TicketPriceFormatter formatter, Ticket ticket)
	{
		this.ticket = ticket;
		// A null ticket type is treated as an empty string, so the equals checks below never fail
		// on null.
		String type = this.ticket.getTicketType() != null ? this.ticket.getTicketType() : "";
		boolean isInformationalTicket = false;

		int topIcon = 0;
		int backgroundColor;
		int textColor = Color.WHITE;
		int maxTitleLines = 1;
		int secondLogoIcon = 0;
		String title = null;
		String details = null;
		// Every branch keeps this formatter result as the subtitle.
		String subtitle = formatter.formatPriceLabel(ticket, getResources(), true);

		if (type.equals("VIP"))
		{
			topIcon = R.drawable.ic_ticket_badge_vip;
		}
		else if (type.equals("Fan Club"))
		{
			topIcon = R.drawable.badge_fan_club;
		}
		else if (type.equals("Sold Out"))
		{
			topIcon = R.drawable.ic_ticket_sold_out;
		}
		else if (ticket.isOfficial())
		{
			topIcon = R.drawable.ic_ticket_badge_official;
		}

		ImageLoader2.RequestBuilder requestBuilder = null;

		// This check comes first, so an other-type ticket skips every vendor and type branch
		// below, using blue, the raw type as a title of up to three lines.
		if (TicketUtils.isOtherTicketType(this.ticket.getTicketType()))
		{
			backgroundColor = ContextCompat.getColor(getContext(), R.color.bit_blue);
			title = type;
			maxTitleLines = 3;
			isInformationalTicket = true;
		}
		else
		{
			if (type.equals("Presale"))
			{
				backgroundColor = ContextCompat.getColor(getContext(), R.color.bit_green);
				title = getResources().getString(R.string.tickets_label_presale);
				secondLogoIcon = R.drawable.ic_ticket_pre_sale;
				// The presale, VIP-without-logo and fallback branches clear the badge and show an
				// icon in the logo slot instead, so a VIP badge from above survives only with a
				// vendor logo.
				topIcon = 0;
				isInformationalTicket = true;
			}
			else
			{
				if (this.ticket.getVendorLogo() != null)
				{
					// With a vendor logo the card shows the loaded image and the type label as
					// details, and no title.
					requestBuilder = ImageLoader2.newBuilder(getContext()).load(this.ticket.getVendorLogo());

					backgroundColor = ContextCompat.getColor(getContext(), R.color.bit_purple);

					if (this.ticket.getVendorColor() != null)
					{
						try
						{
							// An unparseable colour makes parseColor throw; the catch leaves
							// purple and white text. Above 0.5 luminance the text turns black,
							// e.g. "#FFFFFF" gives 1.0 and black text, "#000000" gives 0 and keeps
							// white.
							backgroundColor = Color.parseColor(this.ticket.getVendorColor());

							// Use a black text color if the vendor color is too light
							if (ColorUtils.calculateLuminance(backgroundColor) > 0.5)
							{
								textColor = Color.BLACK;
							}
						}
						catch (Exception ignored)
						{
						}
					}

					details = TicketUtils.getTicketTypeLabel(this.ticket, getContext(), true);
				}
				else if (this.ticket.getTicketSellerName() != null && type.equals("Tickets"))
				{
					// Needs both a seller name and a type of exactly "Tickets"; the seller name
					// becomes the title and no logo is loaded.
					title = TicketUtils.getSellerName(ticket, getContext());
					backgroundColor = ContextCompat.getColor(getContext(), R.color.bit_purple);
					if (this.ticket.getVendorColor() != null)
					{
						try
						{
							backgroundColor = Color.parseColor(this.ticket.getVendorColor());

							// Use a black text color if the vendor color is too light
							if (ColorUtils.calculateLuminance(backgroundColor) > 0.5)
							{
								textColor = Color.BLACK;
							}
						}
						catch (Exception ignored)
						{
						}
					}

					details = TicketUtils.getTicketTypeLabel(this.ticket, getContext(), true);

				}
				else if (type.equals("VIP"))
				{
					backgroundColor = ContextCompat.getColor(getContext(), R.color.bit_yellow);
					secondLogoIcon = R.drawable.ic_ticket_vip;
					topIcon = 0;
					isInformationalTicket = true;
				}
				else
				{
					// Any remaining ticket gets red, the short type label as title and the
					// official tickets icon.
					backgroundColor = ContextCompat.getColor(getContext(), R.color.bit_red);
					title = TicketUtils.getTicketTypeLabel(this.ticket, getContext(), false);
					secondLogoIcon = R.drawable.ic_tickets_official;
					topIcon = 0;
					isInformationalTicket = true;
				}
			}
		}

		updateViews(topIcon,
					backgroundColor,
					requestBuilder,
					secondLogoIcon,
					details,
					title,
					subtitle,
					isInformationalTicket,
					maxTitleLines,
					textColor);
	}

	public Ticket getTicket()
	{
		return ticket;
	}

	public void setOnTicketViewClickListener(final OnTicketClickListener clickListener)
	{
		// The lambda reads the ticket field when clicked, not when the listener is set.
		ticketContainer.setOnClickListener(v -> clickListener.onTicketClick(ticket));
	}

	public void setOnTicketViewLongClickListener(final OnTicketLongClickListener longClickListener)
	{
		ticketContainer.setOnLongClickListener(v -> {
			if (longClickListener != null)
			{
				// A null long-click listener returns false, so the long click is not consumed.
				return longClickListener.onLongClick(ticket);
			}
			return false;
		});
	}

	public interface OnTicketClickListener
	{
		void onTicketClick(Ticket ticket);
	}
}
