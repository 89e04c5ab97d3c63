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
     * Concatenates prefix, first, separator and second in order using a string builder.
     */
    public static String concatPieces(final int second, final int first, final byte textLength, final String prefix, final String separator) {
        // textLength only sizes the builder. With first=12, second=345 and textLength=5, the
        // initial capacity is 2+5+3=10.
        final StringBuilder sb = new StringBuilder(String.valueOf(first).length() + textLength + String.valueOf(second).length());
        sb.append(prefix);
        sb.append(first);
        sb.append(separator);
        sb.append(second);
        return sb.toString();
    }
}
