/*
 * SuppressionMethods looks up Throwable's addSuppressed and getSuppressed once, when the class
 * initialises, and holds null for either one it cannot find. getSuppressed passes the returned
 * array to j50.e and returns that result when it is not null; otherwise it returns pu1.n(). Any
 * exception from the reflective calls, including an InvocationTargetException wrapper, is rethrown
 * unchanged through sneakyThrow.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Reflection-based access to the suppression methods of {@link Throwable}.
 * Does nothing where these methods are not available.
 */
public abstract class SuppressionHelper {
    public List getSuppressed(Throwable exception) {
        try {
            Method method = SuppressionMethods.getSuppressedMethod;
            if (method != null) {
                Object suppressed = method.invoke(exception);
                if (suppressed != null) {
                    List list = j50.e((Throwable[]) suppressed);
                    if (list != null) {
                        return list;
                    }
                }
            }
            return pu1.n();
        } catch (Throwable thrown) {
            // sneakyThrow throws by itself, so this throw statement never runs; it only lets the
            // method compile without a return.
            throw sneakyThrow(thrown);
        }
    }

    public void addSuppressed(Throwable exception, Throwable other) {
        try {
            Method method = SuppressionMethods.addSuppressedMethod;
            if (method != null) {
                // When the lookup found nothing, this is skipped and other is not attached.
                method.invoke(exception, other);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public xr9 createStrategy() {
        return new yk4();
    }

    // Rethrows any exception of the reflective calls unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op at run time, so the original Throwable propagates
        // even when it is a checked exception.
        throw (T) thrown;
    }

    public static final class SuppressionMethods {
        public static final SuppressionMethods INSTANCE = new SuppressionMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            // getMethods lists public methods, inherited ones included, in no fixed order, which
            // is why each search matches by name.
            Method[] methods = Throwable.class.getMethods();

            // First addSuppressed whose first parameter type is Throwable
            Method addSuppressed = null;
            for (Method method : methods) {
                if (tb6.e(method.getName(), "addSuppressed")) {
                    Class[] parameterTypes = method.getParameterTypes();
                    if (tb6.e(m50.S0(parameterTypes), Throwable.class)) {
                        addSuppressed = method;
                        break;
                    }
                }
            }
            addSuppressedMethod = addSuppressed;

            Method getSuppressed = null;
            for (Method method : methods) {
                // Takes the first method named getSuppressed by name alone, with no parameter
                // check as there is for addSuppressed.
                if (tb6.e(method.getName(), "getSuppressed")) {
                    getSuppressed = method;
                    break;
                }
            }
            getSuppressedMethod = getSuppressed;
        }
    }
}
