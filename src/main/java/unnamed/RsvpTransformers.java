package unnamed;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.rxjava3.core.SingleTransformer;

/**
 * Stores an RSVP answer that stores itself before it is handed on.
 */
public final class RsvpTransformers {

    private RsvpTransformers() {
    }

    public static <T> SingleTransformer<T, T> handleResponse(Context context, Bundle bundle) {
        return upstream -> upstream.doOnSuccess(body -> {
            if (body instanceof ApiResponse2) {
                ((ApiResponse2) body).handleResponseSync(context, bundle);
            }
        });
    }
}
