/*
 * Adapts a Functions.FailableConsumer to the org.apache.commons.lang3.function.FailableConsumer
 * interface: accept forwards each value to the wrapped consumer, letting its checked exception of
 * type E propagate unchanged, and andThen uses the interface's default chaining.
 */
package unnamed;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.FailableConsumer;

public final class FailableConsumerAdapter<T, E extends Throwable>
    extends Object
    implements FailableConsumer<T, E> {

    public final Functions.FailableConsumer<T, E> consumer;

    public FailableConsumerAdapter(Functions.FailableConsumer<T, E> failableConsumer) {
        super();
        this.consumer = failableConsumer;
    }

    @Override
    public final void accept(T value)
        throws E {
        this.consumer.accept(value);
    }

    @Override public FailableConsumer<T, E> andThen(FailableConsumer<? super T, E> after) {
        return org.apache.commons.lang3.function.FailableConsumer.super.andThen(after);
    }

}
