/*
 * Consumer that rethrows whatever Throwable it receives through ExceptionUtils.rethrow, unwrapped
 * even when checked; andThen chaining is delegated to FailableConsumerDefaults.
 */
package unnamed;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.function.FailableConsumer;

public final class ExceptionRethrowConsumer implements FailableConsumer {
    @Override
    public final void accept(Object throwable) {
        ExceptionUtils.rethrow((Throwable) throwable);
    }

    @Override
    public FailableConsumer andThen(FailableConsumer after) {
        return FailableConsumerDefaults.andThen(this, after);
    }
}
