package unnamed;

import com.google.android.gms.internal.measurement.zzlr;

import java.util.Objects;

/**
 * Mutable state for one serialization pass. The registry must be non-null and never changes.
 */
public final class SerializationState {
    public int position;
    public long lastTag;
    public Object unknownValue;
    public int depth;

    public final zzlr registry;

    public SerializationState(final zzlr registry) {
        super();
        Objects.requireNonNull(registry);
        this.registry = registry;
    }

    /**
     * Concatenates s, n2, s2 and n in order using a string builder.
     */
    public static String concatPieces(final int n, final int n2, final byte b, final String s, final String s2) {
        // b only sizes the builder. With n2=12, n=345 and b=5, the initial capacity is 2+5+3=10.
        final StringBuilder sb = new StringBuilder(String.valueOf(n2).length() + b + String.valueOf(n).length());
        sb.append(s);
        sb.append(n2);
        sb.append(s2);
        sb.append(n);
        return sb.toString();
    }
}
