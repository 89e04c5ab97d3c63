/*
 * Serializes short arrays on top of PrimitiveArraySerializer. The untyped hooks collectionSize,
 * toBuilder, readElement and writeContent cast their arguments and forward them to the typed
 * methods. Decoding appends one element per readShorts call to a ShortArrayBuilder. Encoding
 * writes each element under its own index.
 */
package unnamed;

public final class ShortArraySerializer extends PrimitiveArraySerializer implements KSerializer {

    public static final ShortArraySerializer INSTANCE = new ShortArraySerializer();

    public ShortArraySerializer() {
        super(DispatcherKt.serializer(UShortType.INSTANCE));
    }

    public int sizeOf(short[] array) {
        return array.length;
    }

    @Override
    public short[] empty() {
        return new short[0];
    }

    /**
     * checkIndex is not read, and values are appended in call order whatever their index.
     */
    public void readShorts(ElementDecoder decoder, int index, ShortArrayBuilder builder, boolean checkIndex) {
        builder.append(decoder.decodeShortElement(this.getDescriptor(), index));
    }

    public ShortArrayBuilder wrap(short[] array) {
        return new ShortArrayBuilder(array);
    }

    /**
     * Writes only the first size elements; a size larger than the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void writeShorts(CompositeEncoder encoder, short[] array, int size) {
        for (int i = 0; i < size; ++i) {
            encoder.encodeShortElement(this.getDescriptor(), i, array[i]);
        }
    }

    @Override
    public int collectionSize(Object input) {
        short[] array = (short[]) input;
        return sizeOf(array);
    }

    @Override
    public void readElement(ElementDecoder decoder, int index, Object builder, boolean checkIndex) {
        ShortArrayBuilder shortBuilder = (ShortArrayBuilder) builder;
        readShorts(decoder, index, shortBuilder, checkIndex);
    }

    @Override
    public Object toBuilder(Object input) {
        short[] array = (short[]) input;
        return wrap(array);
    }

    @Override
    public void writeContent(CompositeEncoder encoder, Object input, int size) {
        short[] array = (short[]) input;
        writeShorts(encoder, array, size);
    }
}
