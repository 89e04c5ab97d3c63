/*
 * Serializer for UnsignedShortArray, built on the UnsignedShort element serializer. The
 * Object-typed overrides unbox the array or cast the builder, then hand off to the typed methods
 * on raw short arrays. empty and builderOf give the base class a starting value and a
 * ShortArrayBuilder to fill.
 */
package unnamed;

public final class ShortArrayCodec extends PrimitiveArrayCodec implements TypeSerializer {

    public static final ShortArrayCodec INSTANCE = new ShortArrayCodec();

    public ShortArrayCodec() {
        super(SerializerFactory.serializer(UnsignedShort.COMPANION));
    }

    public int sizeOf(short[] array) {
        return UnsignedShortArray.getSize(array);
    }

    public short[] emptyArray() {
        return UnsignedShortArray.create(0);
    }

    public void readElement(ElementDecoder decoder, int i, ShortArrayBuilder builder, boolean z) {
        // Decodes the element at index i as an inline short and wraps it as an UnsignedShort
        // before appending it to the builder.
        builder.append(UnsignedShort.of(decoder.decodeInlineElement(descriptor(), i).decodeShort()));
    }

    public ShortArrayBuilder toBuilder(short[] array) {
        return new ShortArrayBuilder(array, null);
    }

    public void writeElements(ElementEncoder encoder, short[] content, int i) {
        // i is the number of elements to write, taken from the start of content in index order.
        for (int i2 = 0; i2 < i; i2++) {
            encoder.encodeInlineElement(descriptor(), i2).encodeShort(UnsignedShortArray.get(content, i2));
        }
    }

    @Override
    public int collectionSize(Object obj) {
        return sizeOf(((UnsignedShortArray) obj).unbox());
    }

    @Override
    public void decodeElement(ElementDecoder decoder, int index, Object builder, boolean checkIndex) {
        readElement(decoder, index, (ShortArrayBuilder) builder, checkIndex);
    }

    @Override
    public Object builderOf(Object obj) {
        return toBuilder(((UnsignedShortArray) obj).unbox());
    }

    @Override
    public Object empty() {
        return UnsignedShortArray.box(emptyArray());
    }

    @Override
    public void encodeElements(ElementEncoder encoder, Object array, int i) {
        writeElements(encoder, ((UnsignedShortArray) array).unbox(), i);
    }
}
