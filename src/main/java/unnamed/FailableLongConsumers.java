/*
 * Static helpers for FailableLongConsumer: andThen wraps two consumers in a chain object, and
 * acceptBoth feeds one value to two consumers in order.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongConsumer;

public abstract class FailableLongConsumers {

	static {
		FailableLongConsumer consumer = FailableLongConsumer.NOP;
	}

	public static <E extends Throwable> FailableLongConsumer<E> andThen(final FailableLongConsumer<E> consumer1, final FailableLongConsumer<E> consumer2) {
		// Only the second consumer is checked, so a null second consumer fails here with
		// NullPointerException.
		Objects.requireNonNull(consumer2);
		return new FailableLongConsumerChain(consumer1, consumer2);
	}

	public static <E extends Throwable> void acceptBoth(final FailableLongConsumer<E> consumer1, final FailableLongConsumer<E> consumer2, final long input)
		throws E {
		// If consumer1 throws, consumer2 never sees the value.
		consumer1.accept(input);
		consumer2.accept(input);
	}

	public static void doNothing(final long t) {
	}

}
