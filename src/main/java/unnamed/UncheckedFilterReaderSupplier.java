/*
 * IOSupplier that produces an UncheckedFilterReader from the stored builder through
 * UncheckedFilterReader.Builder.b. asSupplier and getUnchecked hand this instance to
 * IOSupplierDefaults, which supplies their behaviour.
 */
package unnamed;

import java.util.function.Supplier;

import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.UncheckedFilterReader;

public final class UncheckedFilterReaderSupplier implements IOSupplier {

    public final UncheckedFilterReader.Builder builder;

    public UncheckedFilterReaderSupplier(UncheckedFilterReader.Builder builder)
    {
        this.builder = builder;
    }

    @Override
    public final Object get()
    {
        return UncheckedFilterReader.Builder.b(this.builder);
    }

    @Override
    public Supplier asSupplier() {
        return IOSupplierDefaults.asSupplier(this);
    }

    @Override
    public Object getUnchecked() {
        return IOSupplierDefaults.getUnchecked(this);
    }
}
