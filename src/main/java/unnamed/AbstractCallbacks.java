/*
 * Abstract base that joins the Callback, CallbackRegistry.Listener and EventHandler interfaces
 * without implementing anything.
 */
package unnamed;

public abstract class AbstractCallbacks implements
	Callback, CallbackRegistry.Listener, EventHandler {
}
