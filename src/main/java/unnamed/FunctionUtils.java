/*
 * Applies a raw Function to one argument and returns its untyped result.
 */
package unnamed;

import java.util.function.Function;

public abstract class FunctionUtils {
    public static Object applyFunction(Function function, Object arg) {
        return function.apply(arg);
    }
}
