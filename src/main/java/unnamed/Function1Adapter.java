/*
 * Wraps a Kotlin Function1 as an RxJava Function so a property reference such as
 * TrackingStatusGetter can be passed to map; apply only delegates.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Function;
import kotlin.jvm.functions.Function1;

public final class Function1Adapter<R> implements Function<Object, R> {
    public final Function1<Object, R> function;

    public Function1Adapter(Function1<Object, R> function) {
        this.function = function;
    }

    @Override
    public final R apply(Object value) {
        return this.function.invoke(value);
    }
}
