/*
 * Base type for an action that takes data and a Continuation and returns an Object.
 */
package unnamed;

public abstract class SuspendingAction {
    public abstract Object execute(Object data, Continuation continuation);

    public SuspendingAction() {
    }
}
