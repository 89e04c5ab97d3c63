package unnamed;

/**
 * An ApiCallback that ApiResponseCallback hands the successful response body before the body
 * handles itself.
 */
public interface ResponseBodyCallback {

    void onResponseBody(Object body);
}
