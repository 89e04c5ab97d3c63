/*
 * Single-method cancel hook whose cancel may throw any Throwable.
 */
package unnamed;

@FunctionalInterface
public interface Cancellable {
    void cancel() throws Throwable;
}
