/*
 * Base for m75 subclasses built on a single upstream m75, which must not be null.
 */
package unnamed;

import java.util.Objects;

abstract class UpstreamOperator<T, R> extends m75<R> {
    protected final m75<T> source;

    public UpstreamOperator(m75<T> source) {
        this.source = Objects.requireNonNull(source, "source is null");
    }
}
