package unnamed;

/**
 * Thrown where a stack trace is not needed.
 */
public final class SharedStackTraceException extends PreallocatedThrowable {
   public static final SharedStackTraceException INSTANCE = new SharedStackTraceException();

   static {
      // Every throw of the shared instance reports this one fixed stack trace, not the place it
      // was thrown from.
      INSTANCE.setStackTrace(PreallocatedThrowable.SHARED_STACK_TRACE);
   }

   // A fresh instance captures its own stack trace; otherwise the shared instance is reused
   public static SharedStackTraceException getInstance() {
      return !PreallocatedThrowable.captureStackTraces ? INSTANCE : new SharedStackTraceException();
   }
}
