package unnamed;

import android.content.Context;
import android.content.Intent;

import com.elvavik.activity.widget.WidgetIntentDispatcherActivity;

/**
 * Intents that the widget's buttons open, through WidgetIntentDispatcherActivity.
 */
public final class WidgetIntents {

    /** The dispatcher's class for a list of events. */
    public static final int ALL_EVENTS = 12;

    private WidgetIntents() {
    }

    public static Intent allEvents(Context context) {
        Intent intent = new Intent(context, WidgetIntentDispatcherActivity.class);
        intent.putExtra("pending_intent_class", ALL_EVENTS);
        return intent;
    }
}
