package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * The default handleResponse of ApiResponse2: handleResponseSync on a new thread, with the
 * application context.
 */
public final class ApiResponse2Defaults {
    private ApiResponse2Defaults() {
    }

    public static void handleResponse(final ApiResponse2 response, Context context, final Bundle bundle) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                response.handleResponseSync(appContext, bundle);
            }
        }).start();
    }
}
