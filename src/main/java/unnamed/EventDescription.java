package unnamed;

import com.elvavik.library.core.model.EventStub;

import java.util.Arrays;

/**
 * Builds the card's description text by formatting the CardStrings.DESCRIPTION resource with a
 * compact form of two counts combined through CountMath.saturatedAdd. It returns an empty string
 * when no event stub was given.
 */
public final class EventDescription extends EventDescriptionBase {
	public final EventStub stub;
	public final EventCardHolder holder;

	public EventDescription(EventStub eventStub, EventCardHolder eventCardHolder) {
		super(eventStub, null, 3, false, 2, null);
		this.stub = eventStub;
		this.holder = eventCardHolder;
	}

	@Override
	public String getDescription() {
		String string;
		EventStub eventStub = this.stub;
		if (eventStub != null) {
			// The count sum goes into a one-element argument array, so the resource format string
			// is expected to have exactly one placeholder.
			Object[] args = {AppUtils.formatCompactCount(CountMath.saturatedAdd(getFirstCount(), getSecondCount()))};
			Locales locales = Locales.INSTANCE;
			string = this.holder.itemView.getResources().getString(CardStrings.DESCRIPTION);
			string = String.format(string, Arrays.copyOf(args, 1));
		} else {
			string = "";
		}

		return string;
	}
}
