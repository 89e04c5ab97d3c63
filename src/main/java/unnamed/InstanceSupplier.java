/*
 * A supplier whose zza always returns the instance fixed at construction, with equality and
 * hashing based on that instance.
 */
package unnamed;

import com.google.android.gms.internal.fido.zzbk;
import com.google.android.gms.internal.fido.zzbp;

import java.io.Serializable;
import java.util.Arrays;

public final class InstanceSupplier implements Serializable, zzbp {
    public final Object instance;

    public InstanceSupplier(Object instance) {
        this.instance = instance;
    }

    @Override
    public final boolean equals(Object other) {
        if((other instanceof InstanceSupplier)) {
            // Equality is delegated to zzbk.a on the two held instances. Any other type is
            // unequal.
            return zzbk.a(this.instance, ((InstanceSupplier)other).instance);
        }
        return false;
    }

    @Override
    public final Object zza() {
        return this.instance;
    }

    @Override
    public final int hashCode() {
        // Hashing a one-element array gives 31 plus the instance's hash, or 31 for null.
        return Arrays.hashCode(new Object[]{this.instance});
    }

    @Override
    public final String toString() {
        return "Suppliers.ofInstance("+this.instance.toString()+")";
    }
}
