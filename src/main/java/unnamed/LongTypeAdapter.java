/*
 * Serializer singleton for Long values, described by "kotlin.Long"; e writes through encoder.y and
 * d reads through decoder.j.
 */
package unnamed;

/**
 * `Long` 类型的序列化器
 */
public final class LongTypeAdapter implements oh6 {

    public static final LongTypeAdapter INSTANCE = new LongTypeAdapter();

    public static final dza DESCRIPTOR = new ag9("kotlin.Long", xf9.g.a);

    @Override
    public dza a() {
        return DESCRIPTOR;
    }

    @Override
    public void e(v14 encoder, Object value) {
        // Unboxing through Number also accepts an Integer, widening it to long; a non-Number
        // throws ClassCastException.
        serialize(encoder, ((Number) value).longValue());
    }

    @Override
    public Long d(z73 decoder) {
        return decoder.j();
    }

    public void serialize(v14 encoder, long value) {
        encoder.y(value);
    }

}
