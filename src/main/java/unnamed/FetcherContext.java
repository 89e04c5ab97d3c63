package unnamed;

import android.content.Context;

/**
 * Whatever gives a fetch the context it runs in: an activity, a fragment or a view model.
 */
public interface FetcherContext {
    Context getContext();
}
