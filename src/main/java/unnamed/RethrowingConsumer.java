/*
 * FailableConsumer whose accept casts its argument to Throwable and rethrows it through
 * Failable.rethrow, while andThen delegates chaining to FailableConsumers.andThen.
 */
package unnamed;

import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableConsumer;

public final class RethrowingConsumer implements FailableConsumer {

    @Override
    public final void accept(Object obj) {
        Failable.rethrow((Throwable) obj);
    }

    @Override
    public FailableConsumer andThen(FailableConsumer failableConsumer) {
        return FailableConsumers.andThen(this, failableConsumer);
    }
}
