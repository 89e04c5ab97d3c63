/*
 * Listener with one callback taking a RequestCall and one taking that call with its CallResponse.
 */
package unnamed;

public interface CallResultListener {

  void onRequest(RequestCall call);

  void onResponse(RequestCall call, CallResponse response);
}
