/*
 * Wraps an IOIterator as an IOBooleanSupplier whose value is the iterator's hasNext, so any
 * IOException thrown by hasNext propagates out of getAsBoolean.
 */
package unnamed;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.function.IOBooleanSupplier;
import org.apache.commons.io.function.IOIterator;

public final class BooleanSupplierAdapter implements IOBooleanSupplier {
    public final IOIterator iterator;

    public BooleanSupplierAdapter(final IOIterator iterator) {
        this.iterator = iterator;
    }

    /**
     * Conversion to a plain BooleanSupplier is delegated to BooleanSupplierAdapters.
     */
    @Override
    public BooleanSupplier asBooleanSupplier() {
        return BooleanSupplierAdapters.toBooleanSupplier(this);
    }

    @Override
    public final boolean getAsBoolean() throws IOException {
        return this.iterator.hasNext();
    }
}
