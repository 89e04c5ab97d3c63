/*
 * Wraps a hidden-file filter and a path as a deferred IOSupplier. Each call to get passes the pair
 * to HiddenFileFilter.a, so nothing runs until the value is requested.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Path;
import java.util.function.Supplier;

import org.apache.commons.io.filefilter.HiddenFileFilter;
import org.apache.commons.io.function.IOSupplier;

public final class FilteredPathSupplier implements IOSupplier {
    public final HiddenFileFilter filter;
    public final Path path;

    public FilteredPathSupplier(HiddenFileFilter hiddenFileFilter, Path path) {
        this.filter = hiddenFileFilter;
        this.path = path;
    }

    @Override  // org.apache.commons.io.function.IOSupplier
    public final Object get() throws IOException {
        return HiddenFileFilter.a(this.filter, this.path);
    }


    @Override
    public Object getUnchecked() {
        // The unchecked variant and the Supplier conversion are both delegated to IOSupplierUtils.
        return IOSupplierUtils.getUncheckedValue(this);
    }

    @Override
    public Supplier asSupplier() {
        return IOSupplierUtils.asSupplier(this);
    }
}
