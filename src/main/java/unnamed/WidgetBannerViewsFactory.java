/*
 * Supplies the rows of the widget's banner: onCreate loads the recommended events from the
 * database once, getCount and getViewAt serve that copy, and onDestroy empties it. Because
 * onDataSetChanged does nothing, a data-changed notice from the widget does not reload the banner;
 * only a new factory does.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.elvavik.R;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.EventStub;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget's banner: up to 30 stored recommended events, read when the factory is created. A tap
 * fills the template intent with the event to open.
 */
public class WidgetBannerViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    private final List<EventStub> items = new ArrayList<>();

    public WidgetBannerViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        List<EventStub> events = DatabaseHelper.getInstance(context).getRecommendedEvents();
        // Taking subList up to the smaller of size and 30 keeps the bound in range: 45 stored
        // events give rows 0 to 29, and 12 give all 12.
        items.addAll(events.subList(0, Math.min(events.size(), 30)));
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        EventStub event = items.get(position);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_banner_item_layout);
        rv.setTextViewText(R.id.widget_banner_title, event.getFormattedTitle(context));
        Long startsAt = event.getStartsAtMillis();
        // An event with no start time shows an empty description instead of a date.
        rv.setTextViewText(R.id.widget_banner_desc, startsAt == null ? ""
                : DateUtils.formatDateTime(context, startsAt, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR));

        Intent fillIntent = new Intent();
        // These are the same class 10 and event-id extras that the list's event rows send. They
        // are merged into the collection's template intent when the image is tapped.
        fillIntent.putExtra("pending_intent_class", 10);
        fillIntent.putExtra("pending_intent_extra_int", event.getId());
        rv.setOnClickFillInIntent(R.id.widget_banner_image, fillIntent);
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
