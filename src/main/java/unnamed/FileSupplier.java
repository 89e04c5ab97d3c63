/*
 * IOSupplier whose get calls FileUtils.o on the stored file each time and returns that result.
 * asSupplier and getUnchecked delegate to the IOSupplierDefaults helpers.
 */
package unnamed;

import java.io.File;
import java.util.function.Supplier;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.function.IOSupplier;

public final class FileSupplier implements IOSupplier{
    public final File file;

    public FileSupplier(final File file) {
        this.file = file;
    }

    @Override
    public Supplier asSupplier() {
        return IOSupplierDefaults.asSupplier(this);
    }

    @Override
    public final Object get() {
        return FileUtils.o(this.file);
    }

    @Override
    public Object getUnchecked() {
        return IOSupplierDefaults.getUnchecked(this);
    }
}
