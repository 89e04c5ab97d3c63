/*
 * Implements FailableFunction by forwarding each operation to static helpers in FailableFunctions,
 * passing itself as the first function for andThen and compose.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableFunction;

/**
 * Function whose result and composition are delegated to {@link FailableFunctions}.
 */
public final class DelegatingFailableFunction implements FailableFunction {
 
    @Override
    public FailableFunction andThen(final FailableFunction after) {
        return FailableFunctions.andThen(this, after);
    }

    @Override
    public final Object apply(final Object input) {
        // Only the input is passed, not this instance.
        return FailableFunctions.apply(input);
    }
 
	@Override
	public FailableFunction compose(final FailableFunction before) {
		return FailableFunctions.compose(this, before);
	}
}
