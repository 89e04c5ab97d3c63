package unnamed;

import android.content.Context;

/**
 * Queues an update of the home-screen widget of the given update type.
 */
public interface WidgetUpdater {

    void requestUpdate(Context context, int updateType);
}
