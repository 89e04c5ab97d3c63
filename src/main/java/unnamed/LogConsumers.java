package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Consumers that log each value of a stream with a tag and a label, for doOnNext.
 */
public final class LogConsumers {

    private LogConsumers() {
    }

    public static <T> Consumer<T> log(String tag, String label) {
        return value -> Log2.logWarning(tag, label, value);
    }

    public static <T> Consumer<T> logNext(String tag, String label) {
        return log(tag, label);
    }
}
