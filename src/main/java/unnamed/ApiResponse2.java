package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A parsed response body that stores itself. handleResponse runs handleResponseSync off the
 * calling thread.
 */
public interface ApiResponse2 {
    default void handleResponse(Context context, Bundle bundle) {
        ApiResponse2Defaults.handleResponse(this, context, bundle);
    }

    void handleResponseSync(Context context, Bundle bundle);
}
