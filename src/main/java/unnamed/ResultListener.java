/*
 * Receives either a result, or an error with a retry flag, a status and a message.
 */
package unnamed;

public interface ResultListener {

    void onSuccess(Object result);

    void onError(boolean retry, int status, String errorMessage);
}
