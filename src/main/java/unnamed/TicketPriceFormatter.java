/*
 * Turns a Ticket into display values: a currency-formatted minimum price, a price label with
 * optional range and vendor wording, image-loading options for the vendor logo, and a color.
 * formatPriceLabel builds on formatMinPrice and isVendorAllowed. The excludedVendors list given at
 * construction decides whether vendor wording is used.
 */
package unnamed;

import com.elvavik.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.elvavik.library.core.model.Ticket;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;

public class TicketPriceFormatter {
    public List excludedVendors;
    public List vendors;

    public TicketPriceFormatter(List excludedVendors, List vendors) {
        this.excludedVendors = excludedVendors;
        this.vendors = vendors;
    }

    public String formatMinPrice(Ticket ticket) {
        // A zero or negative minimum price, or a missing currency code, means no price can be
        // shown and null is returned.
        if (ticket.getMinPrice() <= 0.0d || ticket.getCurrency() == null) {
            return null;
        }
        // Uses the default locale's currency format with the ticket's currency;
        // Currency.getInstance throws IllegalArgumentException for a code it does not know.
        NumberFormat currencyInstance = NumberFormat.getCurrencyInstance();
        currencyInstance.setCurrency(Currency.getInstance(ticket.getCurrency()));
        return currencyInstance.format(ticket.getMinPrice());
    }

    /**
     * hideRange true suppresses the range wording. A range is detected by exact double inequality
     * of min and max. The vendor wording is added unless the vendor is excluded.
     */
    public String formatPriceLabel(Ticket ticket, Resources resources, boolean hideRange) {
        String minPrice = formatMinPrice(ticket);
        if (minPrice == null) {
            return null;
        }
        boolean vendorAllowed = isVendorAllowed(ticket);
        boolean showRange = !hideRange && ticket.getMinPrice() != ticket.getMaxPrice();
        // Example: min 10, max 25, range not hidden and vendor allowed gives
        // ticketPriceRangeVendor with the formatted 10. Min equal to max with the vendor excluded
        // returns just the formatted price.
        return (vendorAllowed && showRange) ? resources.getString(R.string.ticketPriceRangeVendor, minPrice) : showRange ? resources.getString(R.string.ticketPriceRange, minPrice) : vendorAllowed ? resources.getString(R.string.ticketPriceVendor, minPrice) : minPrice;
    }

    public ImageLoader2.BuilderTransform createVendorLogoOptions(final Ticket ticket) {
        // Options are built when there is a vendor logo or the ticket is VIP. VIP tickets use the
        // VIP placeholder and others the vendor placeholder, and the vendor logo is loaded either
        // way, even when it is null.
        if (ticket.getVendorLogo() == null && !ticket.isVip()) {
            return null;
        }
        return request -> request.placeholder(ticket.isVip() ? R.drawable.vip_ticket_logo : R.drawable.vendor_logo_placeholder)
                .load(ticket.getVendorLogo());
    }

    public int resolveTicketColor(Context context, Ticket ticket, int defaultColor) {
        char c;
        if (ticket.getVendorColor() != null) {
            // A vendor color takes precedence over every other rule; Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            return Color.parseColor(ticket.getVendorColor());
        }
        if (!ticket.isOfficial()) {
            return ContextCompat.getColor(context, defaultColor);
        }
        String ticketType = ticket.getTicketType() != null ? ticket.getTicketType() : "";
        c = 65535;
        // The hashCode switch followed by equals maps "Sold Out" to 0 and "VIP" to 1. Any other
        // type, including a null type treated as empty, leaves c at 65535 and falls through to the
        // official color.
        switch (ticketType.hashCode()) {
            case 84989:
                if (ticketType.equals("VIP")) {
                    c = 1;
                    break;
                }
                break;
            case 1538363906:
                if (ticketType.equals("Sold Out")) {
                    c = 0;
                    break;
                }
                break;
        }
        if (c == 0) {
            return ContextCompat.getColor(context, R.color.soldOutTicket);
        }
        if (c == 1) {
            return ContextCompat.getColor(context, R.color.vipTicket);
        }
        return ContextCompat.getColor(context, R.color.officialTicket);
    }

    public boolean isVendorAllowed(Ticket ticket) {
        List list = this.excludedVendors;
        // A null excludedVendors list allows every vendor; otherwise the ticket's external vendor
        // name must not be in it.
        return list == null || !list.contains(ticket.getExternalTicketVendorName());
    }
}
