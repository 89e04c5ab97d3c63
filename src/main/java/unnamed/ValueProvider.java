/*
 * Contract for supplying a Flow stream, boxed Boolean and Double values, and a resolve call that
 * takes a Continuation; Defaults gives a resolve body that returns Unit at once.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface ValueProvider {

    abstract class Defaults {

        /**
         * Ignores both arguments and returns Unit directly.
         */
        public static Object defaultResolve(ValueProvider valueProvider, Continuation continuation) {
            return Unit.INSTANCE;
        }
    }

    Flow getStream();

    Boolean getBooleanValue();

    Double getDoubleValue();

    Object resolve(Continuation continuation);
}
