/*
 * Serves the rows of the widget's collection view. onCreate loads events of the stored widget type
 * from the database into items, or asks UpdateWidgetService for the empty update when there are
 * none. getCount and getViewAt then build one row per kept event and a final "more" row. Each
 * row's fill-in intent names a dispatcher class, and event rows also carry the event's id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.elvavik.R;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.widget.UpdateWidgetService;
import com.elvavik.widget.WidgetReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget's list: up to 10 stored events of the widget's type, then a "more" row. Each row
 * fills the list's template intent (WidgetIntentDispatcherActivity) with what it opens.
 */
public class WidgetListViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    /**
     * Filled only in onCreate and emptied in onDestroy; onDataSetChanged does not touch it.
     */
    private final List<EventStub> items = new ArrayList<>();

    /** Keeps each row's fill-in intent distinct under filterEquals. */
    private int rowCounter;

    public WidgetListViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        List<EventStub> events;
        // Any widget type other than RECOMMENDED_WIDGET reads the user's upcoming RSVPs.
        if (WidgetReceiver.RECOMMENDED_WIDGET.equals(AppPreferences.peekInstance().getWidgetType())) {
            events = DatabaseHelper.getInstance(context).getRecommendedEvents();
        } else {
            events = DatabaseHelper.getInstance(context).getMyUpcomingRsvps();
        }

        // With no stored events the widget shows its empty state instead of the list.
        if (events == null || events.isEmpty()) {
            try {
                // A failing request is printed, not rethrown, so onCreate still returns with items
                // empty and getCount gives 0.
                UpdateWidgetService.requestUpdate(context, UpdateWidgetService.UPDATE_EMPTY);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        // Keeps the first 10 events in the order the database returns them. For example, 14 events
        // keep 10, and getCount is then 11.
        items.addAll(events.subList(0, Math.min(events.size(), 10)));
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
        items.clear();
    }

    /**
     * One more row than events, for the "more" row, unless there are none.
     */
    @Override
    public int getCount() {
        // With 3 events there are 4 rows: positions 0 to 2 are events and position 3 is the "more"
        // row that getViewAt picks.
        return items.isEmpty() ? 0 : items.size() + 1;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        return position < items.size() ? getEventView(items.get(position)) : getMoreView();
    }

    private RemoteViews getEventView(EventStub event) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_listitem_event);
        rv.setTextViewText(R.id.wle_title, event.getFormattedTitle(context));

        String venue = event.getVenueNameOr("");
        Long startsAt = event.getStartsAtMillis();
        // Without a start time the row shows only the venue; otherwise it shows the formatted
        // date, " @ " and the venue.
        rv.setTextViewText(R.id.wle_location, startsAt == null ? venue
                : DateUtils.formatDateTime(context, startsAt, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL) + " @ " + venue);

        // Event rows send class 10 together with the event's id as the int extra.
        Intent fillIntent = createFillIntent(10);
        fillIntent.putExtra("pending_intent_extra_int", event.getId());
        rv.setOnClickFillInIntent(R.id.wle_root, fillIntent);
        return rv;
    }

    private RemoteViews getMoreView() {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_listitem_more);
        // The RSVP list opens the account tab (11), the recommended one the event search (12).
        boolean rsvps = WidgetReceiver.RSVP_WIDGET.equals(AppPreferences.peekInstance().getWidgetType());
        rv.setOnClickFillInIntent(R.id.wli_button, createFillIntent(rsvps ? 11 : WidgetIntents.ALL_EVENTS));
        return rv;
    }

    private Intent createFillIntent(int pendingIntentClass) {
        Intent fillIntent = new Intent();
        fillIntent.putExtra("pending_intent_class", pendingIntentClass);
        // The data is the intent's own URI form, which includes its extras and action, so rows
        // also differ by data, not only by action.
        fillIntent.setAction("Widget Action " + rowCounter++);
        fillIntent.setData(Uri.parse(fillIntent.toUri(Intent.URI_INTENT_SCHEME)));
        return fillIntent;
    }

    @Override
    public RemoteViews getLoadingView() {
        // The loading placeholder reuses the event row layout.
        return new RemoteViews(context.getPackageName(), R.layout.widget_listitem_event);
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are used: the event row and the "more" row.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // Positions work as stable ids because items changes only in onCreate and onDestroy.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
