package unnamed;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleTransformer;
import retrofit2.HttpException;
import retrofit2.adapter.rxjava3.Result;

/**
 * Turns a call's Result into its body: a failed call or an unsuccessful answer becomes an error,
 * and a body that stores itself is stored before it is handed on.
 */
public final class ApiTransformers {

    private ApiTransformers() {
    }

    public static <T> SingleTransformer<Result<T>, T> handleResponse(Context context, Bundle bundle) {
        return upstream -> upstream.flatMap(result -> {
            if (result.isError()) {
                return Single.error(result.error());
            }
            if (!result.response().isSuccessful() || result.response().body() == null) {
                return Single.error(new HttpException(result.response()));
            }
            T body = result.response().body();
            if (body instanceof ApiResponse2) {
                ((ApiResponse2) body).handleResponseSync(context, bundle);
            }
            return Single.just(body);
        });
    }
}
