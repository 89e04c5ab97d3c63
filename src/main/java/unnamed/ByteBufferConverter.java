/*
 * Wraps an incoming byte array in a ByteBuffer; map casts the input to byte[] first, and
 * toByteBuffer never reads the conversion options.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferConverter implements DataMapper {

    @Override
    public Object map(Object input, ConversionOptions memory) {
        byte[] byteArr = (byte[]) input;
        return toByteBuffer(byteArr, memory);
    }

    public ByteBuffer toByteBuffer(byte[] representation, ConversionOptions memory) {
        return ByteBuffer.wrap(representation);
    }
}
