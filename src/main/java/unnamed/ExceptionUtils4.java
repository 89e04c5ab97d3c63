/*
 * Rethrows the exception unless its owner is the very same object as owner, compared by reference.
 */
package unnamed;

public abstract class ExceptionUtils4 {
    public static final void checkOwnership(AbortFlowException exception, Object owner) {
        if (exception.owner != owner) {
            throw exception;
        }
    }
}
