/*
 * Binds an EventStub to one row layout held in an EventRowBinding, with separate callbacks for a
 * tap on the card and a tap on the RSVP button. A non-null event fills every view and returns. A
 * null event resets every view to blank, hidden or placeholder. A recycled row that gets null
 * therefore keeps no earlier content. Factory inflates the binding from the parent's inflater and
 * wraps it in a holder.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.venue.VenueStub;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.Objects;
import java.util.TimeZone;
import kotlin.Unit;

public final class EventRowHolder extends RecyclerView.ViewHolder {
	public final EventRowBinding binding;
	public Callback cardClickListener;
	public Callback detailsClickListener;

	public static final Factory factory = new Factory(null);
	public static final int STABILITY;

	public EventRowHolder(EventRowBinding eventRowBinding) {
		super(eventRowBinding.getRoot());
		this.binding = eventRowBinding;
	}

	/**
	 * The listener field is read when the click happens, not when bind runs, so a callback set
	 * after bind still receives the event.
	 */
	public static void handleCardClick(EventRowHolder eventRowHolder, EventStub eventStub, View view) {
		Callback callback = eventRowHolder.cardClickListener;
		if (callback != null) {
			callback.invoke(eventStub);
		}
	}

	/**
	 * Returns Unit so it can serve as the value-returning lambda given to
	 * setDebouncedClickListener.
	 */
	public static Unit handleDetailsClick(EventRowHolder eventRowHolder, EventStub eventStub, View view) {
		Callback callback = eventRowHolder.detailsClickListener;
		if (callback != null) {
			callback.invoke(eventStub);
		}
		return Unit.INSTANCE;
	}

	// Bit 2 of mask selects the default value (false) for showBasedOn
	public static void bindWithDefaults(EventRowHolder holder, EventStub eventStub, boolean showBasedOn, int mask, Object marker) {
		if ((mask & 2) != 0) {
			showBasedOn = false;
		}
		holder.bind(eventStub, showBasedOn);
	}

	public final void bind(EventStub eventStub, boolean showBasedOn) {
		String title;
		Spanned basedOnText = null;
		EventRowBinding eventRowBinding = this.binding;

		// Streaming events show times in the device's default zone; other events use their own
		// zone through getTimeZoneOrDefault.
		if (eventStub != null) {
			TimeZone timeZone = eventStub.isStreamingEvent() ? TimeZone.getDefault() :
				DateRangeFormatter.getTimeZoneOrDefault(eventStub.getTimezone());

			View rsvpView = eventRowBinding.rsvpButton;
			rsvpView.setVisibility(View.VISIBLE);

			View card = eventRowBinding.card;
			card.setEnabled(true);

			TextView artistView = eventRowBinding.artistName;
			ViewUtils.setTextOrHide(artistView, eventStub.getArtistName());

			// A null event title falls back to the venue name, and setTextOrHide handles the case
			// where both are missing.
			TextView titleView = eventRowBinding.title;
			String eventTitle = eventStub.getTitle();
			if (eventTitle == null) {
				VenueStub venue = eventStub.getVenueStub();
				title = venue != null ? venue.getName() : null;
			} else {
				title = eventTitle;
			}
			ViewUtils.setTextOrHide(titleView, title);

			TextView dateView = eventRowBinding.date;
			ViewUtils.setTextOrHide(dateView,
				DateRangeFormatter.formatRange(eventStub, false, false, false, false, true, false, timeZone, null, null, 844, null));

			// The click lambda is installed again on every bind so that it captures the stub now
			// shown, not the one from an earlier bind of this recycled row.
			eventRowBinding.card.setOnClickListener(view -> handleCardClick(this, eventStub, view));

			if (showBasedOn) {
				String basedOn = eventStub.getBasedOn();

				if (basedOn != null) {
					Spanned fromHtml;
					if (Build.VERSION.SDK_INT >= 24) {
						fromHtml = Html.fromHtml(this.itemView
								.getContext()
								.getString(RowStrings.BASED_ON, "<b>", basedOn, "</b>"),
							0);
					} else {
						fromHtml = Html.fromHtml(this.itemView
								.getContext()
								.getString(RowStrings.BASED_ON, "<b>", basedOn, "</b>"));
					}

					basedOnText = fromHtml;
				}
			}

			// The artist name gets one line when the based-on line is visible and two when it is
			// hidden, so the text block keeps its height.
			View basedOnView;
			if (basedOnText != null) {
				eventRowBinding.artistName.setMaxLines(1);

				basedOnView = eventRowBinding.basedOn;
				basedOnView.setVisibility(View.VISIBLE);

				eventRowBinding.basedOn.setText(basedOnText);
			} else {
				eventRowBinding.artistName.setMaxLines(2);

				basedOnView = eventRowBinding.basedOn;
				basedOnView.setVisibility(View.GONE);
			}

			boolean isLive = eventStub.isStreamingEvent()
				&& DateTimeUtils.getStreamingState(eventStub) == 0;

			View liveBadge = eventRowBinding.liveBadge;
			if (isLive) {
				liveBadge.setVisibility(View.VISIBLE);
			} else {
				liveBadge.setVisibility(View.GONE);
			}

			ImageLoader.ImageLoaderBuilder imageEngine = ImageLoader.INSTANCE;

			Context context = this.itemView.getContext();

			// The same placeholder is used while loading and on error; the request is tagged with
			// the event's image URL.
			ImageLoader.ImageRequest loader = imageEngine
				.newRequestBuilder(context)
				.setTag(eventStub.getMediaImageUrl())
				.setPlaceholderResId(Placeholders.placeholder())
				.setErrorResId(Placeholders.placeholder())
				.enableCenterCrop();

			ShapeableImageView imageView = eventRowBinding.image;
			loader.into(imageView);

			// The RSVP button is activated only when RsvpStatus.isKnownStatus accepts the event's
			// status.
			boolean isRsvped = RsvpStatus.isKnownStatus(eventStub.getRsvpStatus());

			eventRowBinding.rsvpButton.setActivated(isRsvped);

			ImageButton rsvpButton = eventRowBinding.rsvpButton;
			// The RSVP button goes through the debounced listener helper with a 0 delay argument
			// and calls handleDetailsClick, which returns Unit as that helper needs.
			ViewUtils.setDebouncedClickListener(rsvpButton, 0L,
				view -> handleDetailsClick(this, eventStub, (View) view), 1, null);

			View promotedBadge = eventRowBinding.promotedBadge;
			// areEqual against Boolean.TRUE treats a null isPromoted as not promoted.
			if (Checks.areEqual(eventStub.isPromoted(), Boolean.TRUE)) {
				promotedBadge.setVisibility(View.VISIBLE);
			} else {
				promotedBadge.setVisibility(View.GONE);
			}

			return;

		}

		// The empty-row state disables the card, hides the RSVP, live and promoted views, clears
		// every text and shows the placeholder image. The card's last click listener is left
		// installed.
		View rsvpView = eventRowBinding.rsvpButton;
		rsvpView.setVisibility(View.GONE);
		eventRowBinding.card.setEnabled(false);
		eventRowBinding.artistName.setText("");
		eventRowBinding.title.setText("");
		eventRowBinding.date.setText("");
		eventRowBinding.basedOn.setText("");
		View liveBadge = eventRowBinding.liveBadge;
		liveBadge.setVisibility(View.GONE);
		eventRowBinding.rsvpButton.setActivated(false);
		View promotedBadge = eventRowBinding.promotedBadge;
		promotedBadge.setVisibility(View.GONE);
		eventRowBinding.image.setImageResource(ImageResources.PLACEHOLDER);
	}

	public final void setDetailsClickListener(Callback callback) {
		this.detailsClickListener = callback;
	}

	public final void setCardClickListener(Callback callback) {
		this.cardClickListener = callback;
	}

	public static final class Factory {
		public Factory() {
		}

		public Factory(ConstructorMarker constructorMarker) {
			this();
		}

		public final EventRowHolder create(ViewGroup viewGroup) {
			// requireNonNull makes a failed inflation fail here, before the holder is built.
			EventRowBinding binding = Objects.requireNonNull(
				EventRowBinding.inflate(ViewUtils.inflaterFor(viewGroup), viewGroup, false));
			return new EventRowHolder(binding);
		}
	}

	static {
		STABILITY = 8;
	}
}
