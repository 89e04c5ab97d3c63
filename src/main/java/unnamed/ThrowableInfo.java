/*
 * Builds an immutable snapshot of a throwable and its cause chain, holding each level's class
 * name, localized message, trimmed stack trace and a link to its cause's snapshot.
 */
package unnamed;

import java.util.Stack;

public class ThrowableInfo {

    public final String className;
    public final String message;
    public final StackTraceElement[] stackTrace;
    public final ThrowableInfo cause;

    public ThrowableInfo(String message, String className, StackTraceElement[] stackTrace, ThrowableInfo cause) {
        this.message = message;
        this.className = className;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }

    public static ThrowableInfo wrap(Throwable base, StackTraceTrimmer callback) {
        // The chain is pushed outermost first, so popping builds the deepest cause first and each
        // outer snapshot can link to the one before it. A caused by B yields info(A) whose cause
        // is info(B); a null throwable yields null.
        Stack<Throwable> path = new Stack<>();
        while (base != null) {
            path.push(base);
            base = base.getCause();
        }

        ThrowableInfo toBuild = null;
        while (!path.isEmpty()) {
            Throwable current = path.pop();

            toBuild = new ThrowableInfo(
                    current.getLocalizedMessage(),
                    current.getClass().getName(),
                    callback.trim(current.getStackTrace()),
                    toBuild
            );
        }

        return toBuild;
    }
}
