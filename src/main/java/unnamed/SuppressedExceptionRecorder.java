/*
 * Records suppressed throwables in a WeakThrowableMap, keyed by the target throwable.
 */
package unnamed;

public final class SuppressedExceptionRecorder extends SuppressionStrategy {
   public final WeakThrowableMap suppressions = new WeakThrowableMap();

   @Override
   public final void addSuppressed(Throwable target, Throwable suppressed) {
      // A throwable suppressing itself is rejected before the null check runs.
      if (suppressed == target) {
         throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
      } else if (suppressed != null) {
         // Each call appends, so adding the same throwable twice stores it twice.
         this.suppressions.listFor(target, true).add(suppressed);
      } else {
         ErrorLogger.reportNull("The suppressed exception cannot be null.");
      }
   }
}
