/*
 * Adapts an UncheckedFilterInputStream to IOIntSupplier. Each getAsInt call passes the held stream
 * to UncheckedFilterInputStream.j, and asIntSupplier gives this instance to
 * UncheckedIntSuppliers.from for callers that need a plain IntSupplier.
 */
package unnamed;

import java.util.function.IntSupplier;

import org.apache.commons.io.function.IOIntSupplier;
import org.apache.commons.io.input.UncheckedFilterInputStream;

/**
 * An {@link IOIntSupplier} backed by an {@link UncheckedFilterInputStream}.
 */
public final class InputStreamIntSupplier implements IOIntSupplier {
    public final UncheckedFilterInputStream inputStream;

    public InputStreamIntSupplier(UncheckedFilterInputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public IntSupplier asIntSupplier() {
        return UncheckedIntSuppliers.from(this);
    }

    @Override
    public final int getAsInt() {
        return UncheckedFilterInputStream.j(inputStream);
    }
}
