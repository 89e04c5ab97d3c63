/*
 * Returns fixed placeholder strings from a and b for an unknown class and an unknown method.
 */
package unnamed;

import com.google.android.gms.internal.fido.zzdj;

public final class UnknownStackFrame extends zzdj {

    @Override
    public final String a() {
        return "<unknown class>";
    }

    @Override
    public final String b() {
        return "<unknown method>";
    }
}
