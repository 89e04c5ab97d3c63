/*
 * Holds one shared zero-length Continuation array for callers to reuse.
 */
package unnamed;

public abstract class EmptyArrays {
    public static final Continuation[] EMPTY_FORMATS = new Continuation[0];
}
