/*
 * Shows one festival as a RecyclerView row. Factory.createHolder, reached through create, inflates
 * the row layout, and the constructor finds each child view once and wires the row click. bind
 * fills the name, location, dates, artwork and a featured line. It then either shows the ticket
 * section, overwriting the featured text with ticket details and wiring the two buttons, or hides
 * that section. The row and buy button report the adapter position to clickListener, set through
 * withClickListener; the secondary button reports to actionListener, a public field that callers
 * assign directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.Ticket;

import java.util.Objects;
import java.util.TimeZone;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class FestivalViewHolder extends RecyclerView.ViewHolder {

    public static final Factory factory = new Factory(null);

    public static final int STABILITY = 8;

    /**
     * Receives only secondary-button clicks. No method here sets it, so callers assign the field,
     * and while it is null those clicks do nothing.
     */
    public OnItemClickListener actionListener;
    public final Button buyButton;
    /**
     * Receives both whole-row clicks and buy-button clicks, so the listener gets the same position
     * from either and cannot tell them apart.
     */
    public OnItemClickListener clickListener;

    public final ImageView artwork;

    public final TextView dateText;
    public final View divider;
    public final TextView featuredText;

    public final TextView locationText;
    public final Button secondaryButton;
    public final ImageView streamIcon;
    public final LinearLayout ticketLayout;

    public final TextView nameText;

    public static final class Factory {

        public Factory() {
        }

        public FestivalViewHolder createHolder(ViewGroup viewGroup) {
            // Passes the parent so the row gets its layout params, with attachToRoot false because
            // RecyclerView attaches rows itself; the inflated view is checked for null before the
            // holder is built.
            return new FestivalViewHolder(Objects.requireNonNull(LayoutInflater.from(viewGroup.getContext()).inflate(ItemLayouts.festivalItem, viewGroup, false)));
        }

        /**
         * Ignores the marker and delegates to the no-arg constructor; the static factory field
         * passes null here.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public FestivalViewHolder(View view) {
        super(view);
        // Each getClass() call throws NullPointerException at once on a null view, so a layout
        // missing any of these ids fails here rather than later in bind. Each cast likewise fails
        // at once if a view has another type.
        view.getClass();
        View findViewById = view.findViewById(ArtistViewIds.festivalImage);
        findViewById.getClass();
        this.artwork = (ImageView) findViewById;
        View findViewById2 = view.findViewById(ArtistViewIds.festivalName);
        findViewById2.getClass();
        this.nameText = (TextView) findViewById2;
        View findViewById3 = view.findViewById(ArtistViewIds.festivalLocation);
        findViewById3.getClass();
        this.locationText = (TextView) findViewById3;
        View findViewById4 = view.findViewById(ArtistViewIds.festivalDate);
        findViewById4.getClass();
        this.dateText = (TextView) findViewById4;
        View findViewById5 = view.findViewById(ArtistViewIds.festivalDivider);
        findViewById5.getClass();
        this.divider = findViewById5;
        View findViewById6 = view.findViewById(ArtistViewIds.festivalStreamIcon);
        findViewById6.getClass();
        this.streamIcon = (ImageView) findViewById6;
        View findViewById7 = view.findViewById(ArtistViewIds.festivalFeatured);
        findViewById7.getClass();
        this.featuredText = (TextView) findViewById7;
        View findViewById8 = view.findViewById(ArtistViewIds.festivalTicketLayout);
        findViewById8.getClass();
        this.ticketLayout = (LinearLayout) findViewById8;
        View findViewById9 = view.findViewById(ArtistViewIds.festivalBuyButton);
        findViewById9.getClass();
        this.buyButton = (Button) findViewById9;
        View findViewById10 = view.findViewById(ArtistViewIds.festivalSecondaryButton);
        findViewById10.getClass();
        this.secondaryButton = (Button) findViewById10;
        // Wired once per holder rather than on every bind, since the handler reads whatever
        // clickListener holds at click time.
        view.setOnClickListener(v -> onItemViewClick(this, v));
    }

    public static final void onSecondaryButtonClick(FestivalViewHolder festivalViewHolder, View view) {
        OnItemClickListener onItemClickListener = festivalViewHolder.actionListener;
        if (onItemClickListener != null) {
            // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is
            // no longer bound, and that -1 is passed on unchanged; the other two handlers behave
            // the same way.
            onItemClickListener.onClick(festivalViewHolder.getBindingAdapterPosition());
        }
    }

    public static final void onItemViewClick(FestivalViewHolder festivalViewHolder, View view) {
        OnItemClickListener onItemClickListener = festivalViewHolder.clickListener;
        if (onItemClickListener != null) {
            onItemClickListener.onClick(festivalViewHolder.getBindingAdapterPosition());
        }
    }

    public static final void onBuyButtonClick(FestivalViewHolder festivalViewHolder, View view) {
        // Buy clicks go to clickListener, the same listener as the row, and not to actionListener.
        OnItemClickListener onItemClickListener = festivalViewHolder.clickListener;
        if (onItemClickListener != null) {
            onItemClickListener.onClick(festivalViewHolder.getBindingAdapterPosition());
        }
    }

    /**
     * Mask bit 2 means the caller omitted the ticket, which then defaults to null. A non-null marker
     * means a super call, which is unsupported.
     */
    public static void bind$default(FestivalViewHolder festivalViewHolder, FestivalStub festivalStub, Ticket ticket, int mask, Object marker) {
        if (marker == null) {
            if ((mask & 2) != 0) {
                ticket = null;
            }
            festivalViewHolder.bind(festivalStub, ticket);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: bind");
    }

    public static final FestivalViewHolder create(ViewGroup viewGroup) {
        return factory.createHolder(viewGroup);
    }

    /**
     * Replaces any earlier listener and returns this for chaining, as in
     * create(parent).withClickListener(listener).
     */
    public final FestivalViewHolder withClickListener(OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
        return this;
    }

    public final void bind(FestivalStub festivalStub) {
        // Same result as bind(festivalStub, null), so the ticket section ends up hidden.
        bind$default(this, festivalStub, null, 2, null);
    }

    public final void bind(FestivalStub festivalStub, Ticket ticket) {
        // The divider is hidden on every bind.
        this.divider.setVisibility(View.GONE);
        // A null stub blanks the three texts and hides the optional views, but it does not touch
        // the artwork or the button listeners.
        if (festivalStub == null) {
            this.nameText.setText("");
            this.locationText.setText("");
            this.dateText.setText("");
            this.featuredText.setVisibility(View.GONE);
            this.ticketLayout.setVisibility(View.GONE);
            this.streamIcon.setVisibility(View.GONE);
            return;
        }
        // Streaming festivals use the device time zone. Others use the festival's own zone string,
        // resolved through getTimeZoneOrDefault.
        TimeZone defaultTimeZone = festivalStub.isStreamingFestival() ? TimeZone.getDefault() : DateRangeFormatter.getTimeZoneOrDefault(festivalStub.getTimezone());
        ImageLoader.with(this.itemView.getContext()).setPlaceholderResId(Placeholders.defaultImage()).load(festivalStub.getMediaImageUrl(true)).into(this.artwork);
        this.nameText.setText(festivalStub.getName());
        this.locationText.setText(festivalStub.getLocation());
        this.dateText.setText(DateFormatter.formatRangeDefault(festivalStub, false, false, false, false, false, false, defaultTimeZone, null, null, 892, null));
        // Featured artists take priority over basedOn: when both are non-empty, only the featuring
        // line is shown, as the label, ": " and the artists in bold. When neither is set, the view
        // is gone.
        if (festivalStub.getFeaturedArtists() == null || festivalStub.getFeaturedArtists().length() == 0) {
            if (festivalStub.getBasedOn() == null || festivalStub.getBasedOn().length() == 0) {
                ViewUtils.setViewGone(this.featuredText, true);
            } else {
                ViewUtils.setViewGone(this.featuredText, false);
                // The bold tags are passed as format arguments around basedOn, so the string
                // resource decides where they fall; the result is rendered as HTML.
                ViewUtils.setHtmlText(this.featuredText, this.itemView.getContext().getString(DialogStrings.basedOnFormat, "<b>", festivalStub.getBasedOn(), "</b>"));
            }
        } else {
            ViewUtils.setViewGone(this.featuredText, false);
            ViewUtils.setHtmlText(this.featuredText, this.itemView.getContext().getString(DialogStrings.featuringLabel) + ": " + "<b>" + festivalStub.getFeaturedArtists() + "</b>");
        }
        // With a ticket, featuredText is reused. It is forced visible, recoloured, and its text is
        // overwritten with the formatted ticket, replacing any featuring or basedOn line set
        // above.
        if (ticket != null) {
            this.featuredText.setTextColor(ContextCompat.getColor(this.itemView.getContext(), ColorRes.ticketTextColor));
            this.featuredText.setVisibility(View.VISIBLE);
            this.ticketLayout.setVisibility(View.VISIBLE);
            this.featuredText.setText(ListUtils.formatTicket(this.itemView.getContext(), ticket));
            // Button listeners are set only when a ticket is given, and each bind replaces them
            // with new lambdas.
            this.buyButton.setOnClickListener(v -> onBuyButtonClick(this, v));
            this.secondaryButton.setOnClickListener(v -> onSecondaryButtonClick(this, v));
            return;
        }
        this.ticketLayout.setVisibility(View.GONE);
    }
}
