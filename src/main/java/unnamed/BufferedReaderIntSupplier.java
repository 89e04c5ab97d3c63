/*
 * Adapts an UncheckedBufferedReader to IOIntSupplier, so each getAsInt call yields an int taken
 * from that reader.
 */
package unnamed;

import org.apache.commons.io.function.IOIntSupplier;
import org.apache.commons.io.input.UncheckedBufferedReader;

public final class BufferedReaderIntSupplier implements IOIntSupplier {
    public final UncheckedBufferedReader reader;

    public BufferedReaderIntSupplier(UncheckedBufferedReader reader) {
        this.reader = reader;
    }

    @Override
    public final int getAsInt() {
        // Delegates to the static helper f with the stored reader and keeps no state of its own.
        return UncheckedBufferedReader.f(reader);
    }
}
