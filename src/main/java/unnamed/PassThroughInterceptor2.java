/*
 * OkHttp interceptor that forwards each request unchanged down the chain and returns the response
 * as received, with no headers, retries or logging.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PassThroughInterceptor2 extends BaseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        return chain.proceed(request);
    }
}
