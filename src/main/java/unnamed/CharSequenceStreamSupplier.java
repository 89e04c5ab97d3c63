/*
 * Adapts a stored CharSequenceInputStream.Builder to the IOSupplier interface: each get call
 * passes that builder to CharSequenceInputStream.c and returns what it gives back, while
 * asSupplier and getUnchecked fall through to the interface's default methods.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.CharSequenceInputStream;

public final class CharSequenceStreamSupplier
    extends Object
    implements IOSupplier<InputStream> {

    public final CharSequenceInputStream.Builder builder;

    public CharSequenceStreamSupplier(CharSequenceInputStream.Builder builder) {
        super();
        this.builder = builder;
    }

    @Override public Supplier<InputStream> asSupplier() {
        return org.apache.commons.io.function.IOSupplier.super.asSupplier();
    }

    @Override
    public final InputStream get()
        throws IOException {
        final CharSequenceInputStream stream = CharSequenceInputStream.c(this.builder);
        return stream;
    }

    /**
     * Uses the IOSupplier default, which calls get and rethrows an IOException as an unchecked
     * exception.
     */
    @Override public InputStream getUnchecked() {
        return org.apache.commons.io.function.IOSupplier.super.getUnchecked();
    }

}
