/*
 * Wraps an upcoming-RSVPs response in an ApiResult success, so that both RSVP calls yield the same
 * result type.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Function;

import com.elvavik.library.core.model.GetMyRsvpsResponse;

public final class RsvpsMapper implements Function {
    public static final RsvpsMapper INSTANCE;

    static {
        INSTANCE = new RsvpsMapper();
    }

    public final ApiResult wrapRsvps(GetMyRsvpsResponse getMyRsvpsResponse) {
        // A null input throws NullPointerException here.
        getMyRsvpsResponse.getClass();
        return ApiResult.success(getMyRsvpsResponse);
    }

    @Override
    public Object apply(Object o) {
        return wrapRsvps((GetMyRsvpsResponse) o);
    }
}
