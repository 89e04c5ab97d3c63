/*
 * Serializes Kotlin ULong values as an inline descriptor named kotlin.ULong over the Long
 * serializer. The value travels as its raw 64-bit pattern, so a ULong above Long.MAX_VALUE encodes
 * as a negative long; for example, ULong.MAX_VALUE is written as -1 and decodes back to the same
 * ULong.
 */
package unnamed;

public final class ULongSerializer implements KSerializer {

    public static final ULongSerializer INSTANCE = new ULongSerializer();

    public static final SerialDescriptor descriptor = InlineDescriptors.inlinePrimitive("kotlin.ULong", BuiltinSerializers.serializer(LongCompanion.INSTANCE));

    @Override
    public Object deserialize(Decoder decoder) {
        return ULong.box(deserializeULong(decoder));
    }

    public long deserializeULong(Decoder decoder) {
        decoder.getClass();
        // decodeLong yields the raw bits, and constructorImpl reinterprets them as unsigned
        // without any range check.
        return ULong.constructorImpl(decoder.decodeInline(getDescriptor()).decodeLong());
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        // Casts obj to ULong, so passing any other type throws ClassCastException.
        serializeULong(encoder, ((ULong) obj).unbox());
    }

    public void serializeULong(Encoder encoder, long j) {
        encoder.getClass();
        encoder.encodeInline(getDescriptor()).encodeLong(j);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
