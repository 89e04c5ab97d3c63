/*
 * Serializes kotlin.UInt as an inline wrapper around an Int, encoding and decoding the raw int
 * through the inline element calls.
 */
package unnamed;

public final class UIntSerializer implements KSerializer {
    public static final UIntSerializer INSTANCE = new UIntSerializer();
    /**
     * Descriptor named kotlin.UInt, built over the Int serializer's descriptor.
     */
    public static final SerialDescriptor descriptor = ElementDescriptors.createDescriptor("kotlin.UInt", DispatcherKt.serializer(IntSerializer.INSTANCE));

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        return UInt.box(deserializeInt(decoder));
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        serializeInt(encoder, ((UInt) value).value());
    }

    public final int deserializeInt(Decoder decoder) {
        // getClass() makes a null decoder throw NullPointerException before any decoding;
        // serializeInt does the same for a null encoder.
        decoder.getClass();
        return UInt.unbox(decoder.decodeInlineElement(getDescriptor()).decodeInt());
    }

    public final void serializeInt(Encoder encoder, int i) {
        encoder.getClass();
        encoder.encodeInlineElement(getDescriptor()).encodeInt(i);
    }
}
