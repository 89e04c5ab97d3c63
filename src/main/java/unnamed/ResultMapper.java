/*
 * An RxJava Function that turns a Retrofit Result into a MerchOfficialResponse, falling back to an
 * empty response when there is none to unwrap.
 */
package unnamed;

import com.elvavik.library.core.model.MerchOfficialResponse;

import io.reactivex.rxjava3.functions.Function;

import retrofit2.Response;
import retrofit2.adapter.rxjava3.Result;

public final class ResultMapper implements Function<Object, Object> {
    public static final ResultMapper INSTANCE = new ResultMapper();

    public final MerchOfficialResponse toMerchResponse( Result result) {
        Object obj = result.response();

        // A null Response or a null body both fall through to a MerchOfficialResponse built with
        // three nulls. A body of another type fails the cast with ClassCastException.
        if (obj != null) {
            Object body = ((Response) obj).body();
            obj = body != null ? (MerchOfficialResponse) body : null;
            
            if (obj != null) {
                return (MerchOfficialResponse) obj;
            }
        }

        return new MerchOfficialResponse(null, null, null);
    }

    /**
     * Maps a Result to its merch response. Anything that is not a Result fails the cast with
     * ClassCastException.
     */
    @Override
    public final Object apply(Object input) {
        return this.toMerchResponse((Result) input);
    }
}
