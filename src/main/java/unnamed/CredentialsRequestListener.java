/*
 * Callback for a credentials request: one failure message, or two success strings.
 */
package unnamed;

public interface CredentialsRequestListener {

    void onCredentialsRequestFailed(String string);

    void onCredentialsRequestSuccess(String string, String string2);
}
