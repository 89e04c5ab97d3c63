/*
 * Always throws zzhf with a message of "Integer value ", then the number, then the property's
 * string form.
 */
package unnamed;

import com.google.android.gms.internal.fido.zzhf;

public final class IntegerValueErrors {
    public static void throwIntegerValueError(long longValue, Object property) throws zzhf {
        throw new zzhf("Integer value " + longValue + property);
    }
}
