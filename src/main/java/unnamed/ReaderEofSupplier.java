/*
 * Adapts an UncheckedFilterReader to IOBooleanSupplier. getAsBoolean returns
 * UncheckedFilterReader.k(reader), and asBooleanSupplier wraps this object through
 * BooleanSupplierAdapters.wrap.
 */
package unnamed;

import java.util.function.BooleanSupplier;

import org.apache.commons.io.function.IOBooleanSupplier;
import org.apache.commons.io.input.UncheckedFilterReader;

public final class ReaderEofSupplier implements IOBooleanSupplier {

    public final UncheckedFilterReader reader;

    public ReaderEofSupplier(final UncheckedFilterReader reader) {
        this.reader = reader;
    }

    @Override
    public BooleanSupplier asBooleanSupplier() {
        return BooleanSupplierAdapters.wrap(this);
    }

    @Override
    public boolean getAsBoolean() {
        return UncheckedFilterReader.k(reader);
    }

}
