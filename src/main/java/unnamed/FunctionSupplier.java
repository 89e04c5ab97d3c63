/*
 * IOSupplier that composes a function with another supplier lazily. The constructor only stores
 * both, and each get call passes them to IOFunctionSupport.applySupplied, letting any IOException
 * reach the caller. asSupplier and getUnchecked delegate to IOSupplierDefaults.
 */
package unnamed;

import java.io.IOException;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;

public final class FunctionSupplier implements IOSupplier {
    public final IOFunction function;
    public final IOSupplier supplier;

    public FunctionSupplier(final IOFunction function, final IOSupplier supplier) {
        this.function = function;
        this.supplier = supplier;
    }

    @Override
    public Supplier asSupplier() {
        return IOSupplierDefaults.asSupplier(this);
    }

    @Override
    public final Object get() throws IOException {
        return IOFunctionSupport.applySupplied(this.function, this.supplier);
    }

    @Override
    public Object getUnchecked() {
        return IOSupplierDefaults.getUnchecked(this);
    }
}
