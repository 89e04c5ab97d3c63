/*
 * Wraps a zzv and reports a fixed type code that does not depend on the wrapped value.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzv;

public final class TypeCodeAdapter implements ConstantCodeProvider {
    public final zzv wrapped;

    public TypeCodeAdapter(zzv wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final int typeCode() {
        return 1718776947;
    }

}
