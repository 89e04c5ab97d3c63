/*
 * Mutable record bound to a non-null zzido source, with state, timestamp, tag and value fields
 * that callers set directly.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzido;

import java.util.Objects;

public final class CodedValueState {

    public CodedValueState(zzido source) {
        super();
        Objects.requireNonNull(source);
        this.source = source;
    }

    public int state;

    public final zzido source;

    public long timestamp;

    public int tag;


    public Object value;

}
