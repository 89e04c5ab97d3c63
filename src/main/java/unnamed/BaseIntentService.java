package unnamed;

import android.app.IntentService;

/**
 * An IntentService that handles each started intent in onHandleIntent on its own worker thread,
 * which the name tells apart.
 */
public abstract class BaseIntentService extends IntentService {

    public BaseIntentService(String name) {
        super(name);
    }
}
