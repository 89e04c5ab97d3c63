/*
 * Function that returns its argument as the same IOFileFilter; a non-filter argument throws
 * ClassCastException, and null throws NullPointerException from requireNonNull.
 */
package unnamed;

import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.io.filefilter.IOFileFilter;

public final class IoFileFilterIdentity implements Function {
    @Override
    public final Object apply(Object obj) {
        IOFileFilter delegate = ((IOFileFilter) obj);
        Objects.requireNonNull(delegate);
        return delegate;
    }
}
