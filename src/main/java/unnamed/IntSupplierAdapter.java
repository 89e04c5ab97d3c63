/*
 * Adapts an IOIntSupplier to a plain IntSupplier whose getAsInt goes through Uncheck.getAsInt, so
 * an IOException surfaces as an unchecked exception.
 */
package unnamed;

import java.util.function.IntSupplier;

import org.apache.commons.io.function.IOIntSupplier;
import org.apache.commons.io.function.Uncheck;

public abstract class IntSupplierAdapter {

    public static IntSupplier toIntSupplier(IOIntSupplier supplier) {
        return new IntSupplier() {
            @Override
            public final int getAsInt() {
                return Uncheck.getAsInt(supplier);
            }
        };
    }
}
