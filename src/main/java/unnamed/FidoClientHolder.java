/*
 * Final holder whose constructor accepts a zzgv client but keeps no reference to it.
 */
package unnamed;

import com.google.android.gms.internal.fido.zzgv;

public final class FidoClientHolder {
    public FidoClientHolder(zzgv fidoClient) {
    }
}
