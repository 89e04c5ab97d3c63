/*
 * Shows one event as a card in a list. bind turns a nullable ListItem.EventItem into artist name,
 * date text, venue text, an optional "based on" line, an image source, a live badge and a
 * description. All of these go to BaseViewHolder.bindCommon, and the flags passed in decide which
 * texts are produced. A tap sends the last bound item to clickListener. Factory inflates the card
 * layout for a new holder.
 */
package unnamed;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.ImageMedia;
import com.elvavik.library.core.model.venue.VenueStub;

import java.util.TimeZone;

public final class EventCardHolder extends BaseViewHolder {
	public ListItem.EventItem item;
	public Callback clickListener;

	public static final Factory factory = new Factory(null);
	public static final int SIZE = 8;

	public EventCardHolder(View view) {
		super(view);
	}

	@Override
	public void onItemClick() {
		// A tap passes the last bound item to clickListener when both are set.
		super.onItemClick();
		ListItem.EventItem item = this.item;
		if (item != null) {
			Callback callback = this.clickListener;
			if (callback != null) {
				callback.invoke(item);
			}
		}
	}

	public final void bind(
		ListItem.EventItem _item,
		boolean useVenueLocation,
		boolean showBasedOnText,
		boolean showPrefixAsRange,
		boolean showDate,
		boolean showRangeIfPrefixActual,
		Integer marginBottomInDp
	) {
		String artistName;
		EventStub event = null;
		this.item = _item;
		if (_item != null) {
			event = _item.getEvent();
		}
		String standardTimeFormat = DateRangeFormatter.INSTANCE.getTimeFormatPattern();

		TimeZone streamingTimeZone;
		int liveBadgeRes;
		// Non-streaming events, or no event at all, use the event's own time zone through
		// getTimeZoneOrDefault; streaming events use the device's default zone.
		if (event == null || !event.isStreamingEvent()) {
			String timezone = event != null ? event.getTimezone() : null;
			streamingTimeZone = DateRangeFormatter.getTimeZoneOrDefault(timezone);
		} else {
			streamingTimeZone = TimeZone.getDefault();
		}

		String datePair;
		// No date is shown without an event, or when showRangeIfPrefixActual is set and the event
		// is an actual range. Otherwise showPrefixAsRange chooses range formatting, which gets
		// showDate as an argument. Failing that, showDate alone chooses the rule-based format.
		if (event == null || (showRangeIfPrefixActual && event.isActualRange())) {
			datePair = null;
		} else if (showPrefixAsRange) {
			datePair = DateRangeFormatter.formatRange(event, showDate, false, false, false, false, false, streamingTimeZone, null, standardTimeFormat, 380, null);
		} else if (showDate) {
			datePair = DateRangeFormatter.formatForRule(event, standardTimeFormat, null, null, false, streamingTimeZone, null, 88, null);
		} else {
			datePair = null;
		}

		String venuePair;
		if (event != null) {
			// With useVenueLocation the text is always "name - location", with empty strings for
			// missing parts, so a venue "Hall" with no location gives "Hall - ". Without it only
			// the venue stub's name is used, and that may be null.
			if (useVenueLocation) {
				String venueName = event.getVenueNameOr("");
				String venueLocation = event.getVenueLocationOr("");
				venuePair = venueName + " - " + venueLocation;
			} else {
				VenueStub venueStub = event.getVenueStub();
				venuePair = venueStub != null ? venueStub.getName() : null;
			}
		} else {
			venuePair = null;
		}

		Spanned basedOnText = null;
		if (showBasedOnText) {
			String basedOn = event != null ? event.getBasedOn() : null;
			if (basedOn != null) {
				Spanned it = null;
				// API 24 and later must use the flags overload of Html.fromHtml; older releases
				// only have the single-argument form.
				if (Build.VERSION.SDK_INT >= 24) {
					it = Html.fromHtml(
						this.itemView
							.getContext()
							.getString(CardStrings.BASED_ON, "<b>", basedOn, "</b>"),
						63
					);
				} else {
					it = Html.fromHtml(
						this.itemView
							.getContext()
							.getString(CardStrings.BASED_ON, "<b>", basedOn, "</b>")
					);
				}
				basedOnText = it;
			}
		}

		boolean showLiveBadge;
		// The live badge resource is used only for a streaming event whose streaming state is 0.
		if (event != null && event.isStreamingEvent() && DateTimeUtils.getStreamingState(event) == 0) {
			showLiveBadge = true;
		} else {
			showLiveBadge = false;
		}

		setSpan(1, 1, marginBottomInDp);

		if (event != null) {
			artistName = event.getArtistName();
		} else {
			artistName = null;
		}

		ArtistStub artistStub;
		ImageMedia media;
		// The artist stub supplies the image when present; otherwise the event itself, also an
		// ImageMedia, is used, and that is null when there is no event.
		if (event != null && (artistStub = event.getArtistStub()) != null) {
			media = artistStub;
		} else {
			media = event;
		}

		EventDescriptionBase description = createDescription(event);
		if (showLiveBadge) {
			liveBadgeRes = ColorRes2.STREAMING_PLACEHOLDER;
		} else {
			liveBadgeRes = 0;
		}

		BaseViewHolder.bindCommon(
			this,
			artistName,
			datePair,
			venuePair,
			basedOnText,
			media,
			null,
			liveBadgeRes,
			description,
			32, 
			null
		);
	}

	public final EventDescriptionBase createDescription(EventStub eventStub) {
		return new EventDescription(eventStub, this);
	}

	public final void setClickListener(Callback callback) {
		this.clickListener = callback;
	}

	public static final class Factory {
		public Factory() {}

		public Factory(ConstructorMarker constructorMarker) {
			this();
		}

		public final EventCardHolder create(ViewGroup viewGroup) {
			return new EventCardHolder(
				ViewUtils.inflateView(viewGroup, LayoutIds.event_card, false, 2, null));
		}
	}
}
