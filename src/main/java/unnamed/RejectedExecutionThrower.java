/*
 * Always throws RejectedExecutionException; the message is the string forms of both arguments
 * joined with no separator.
 */
package unnamed;

public final class RejectedExecutionThrower {

    public static void throwRejected(
            Object runnable,
            Object executor) {
        throw new java.util.concurrent.RejectedExecutionException(
                "" + runnable + executor);
    }
}
