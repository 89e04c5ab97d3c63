/*
 * Wraps a past-RSVPs response in an ApiResult success so that it can be zipped with the
 * upcoming-RSVPs result.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Function;

import com.elvavik.library.core.model.GetMyPastRsvpsResponse;

public final class PastRsvpsMapper implements Function {
    public static final PastRsvpsMapper INSTANCE;

    static {
        INSTANCE = new PastRsvpsMapper();
    }

    public final ApiResult wrapPastRsvps(GetMyPastRsvpsResponse getMyPastRsvpsResponse) {
        // getClass throws NullPointerException on a null response instead of wrapping null.
        getMyPastRsvpsResponse.getClass();
        return ApiResult.success(getMyPastRsvpsResponse);
    }

    @Override
    public Object apply(Object o) {
        return wrapPastRsvps((GetMyPastRsvpsResponse) o);
    }
}
