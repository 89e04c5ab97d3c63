/*
 * Attaches the second throwable to the first as a suppressed exception.
 */
package unnamed;

public final class ThrowableSuppressor extends SuppressionStrategy {
    @Override
    public final void suppress(Throwable th2, Throwable th3) {
        th2.addSuppressed(th3);
    }
}
