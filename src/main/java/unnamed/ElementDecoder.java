/*
 * Declares a decoder that reads a structured value one element at a time, with each read addressed
 * by a descriptor and an element index. A nested class holds static fallbacks that implementations
 * can delegate to. They return -1 for the element index and false for sequential decoding, and
 * they route serializable-element reads through a bitmask that can clear the previous value.
 */
package unnamed;

public interface ElementDecoder {
  public abstract CodecRegistry serializersModule();

  public abstract void endStructure(SerialDescriptor descriptor);

  public abstract boolean decodeSequentially();

  public abstract int decodeElementIndex(SerialDescriptor descriptor);

  public abstract int decodeCollectionSize(SerialDescriptor descriptor);

  public abstract boolean decodeBooleanElement(SerialDescriptor descriptor, int index);

  public abstract byte decodeByteElement(SerialDescriptor descriptor, int index);

  public abstract short decodeShortElement(SerialDescriptor descriptor, int index);

  public abstract int decodeIntElement(SerialDescriptor descriptor, int index);

  public abstract long decodeLongElement(SerialDescriptor descriptor, int index);

  public abstract float decodeFloatElement(SerialDescriptor descriptor, int index);

  public abstract double decodeDoubleElement(SerialDescriptor descriptor, int index);

  public abstract char decodeCharElement(SerialDescriptor descriptor, int index);

  public abstract String decodeStringElement(SerialDescriptor descriptor, int index);

  public abstract Object decodeSerializableElement(SerialDescriptor descriptor, int index, DecodeStrategy decodeStrategy, Object previousValue);

  public abstract Object decodeNullableSerializableElement(SerialDescriptor descriptor, int index, DecodeStrategy decodeStrategy, Object previousValue);

  public abstract Decoder decodeInlineElement(SerialDescriptor descriptor, int index);

  public

  abstract class ElementDecoderDefaults {
    /**
     * Returns -1 whatever the descriptor; the descriptor only gets a null check.
     */
    public static int elementIndexDefault(ElementDecoder receiver, SerialDescriptor descriptor) {
      descriptor.getClass();
      return -1;
    }

    public static boolean sequentiallyDefault(ElementDecoder receiver) {
      return false;
    }

    public static Object decodeSerializableElementDefault(
            ElementDecoder receiver,
            SerialDescriptor descriptor,
            int index,
            DecodeStrategy decodeStrategy,
            Object previousValue,
            int i,
            Object synthetic
    ) {
      // Bit 8 of the mask marks previousValue as defaulted: with i equal to 8 it is replaced by
      // null, while with i equal to 0 the caller's value is passed on.
      if ((i & 8) != 0) {
        previousValue = null;
      }

      // A non-null extra argument is answered with a report and null instead of a call to the
      // receiver.
      if (synthetic == null) {
        return receiver.decodeSerializableElement(
          descriptor,
          index,
          decodeStrategy,
          previousValue
        );
      } else {
        Diagnostics.report("Super calls with default arguments not supported in this target, function: decodeSerializableElement");
        return null;
      }
    }
  }
}
