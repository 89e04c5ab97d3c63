/*
 * Wraps a single element serializer in a named descriptor. The anonymous serializer behind it
 * throws IllegalStateException from deserialize, serialize and getDescriptor. Only its child
 * serializers, which hold just the given serializer, and the default type-parameter serializers
 * are usable. A null name or serializer fails before anything is built.
 */
package unnamed;

public abstract class ElementDescriptors {
  public static final SerialDescriptor createDescriptor(String name, KSerializer serializer) {
    name.getClass();
    serializer.getClass();

    return new SerialDescriptorImpl(name, new GeneratedSerializer() {
      @Override
      public final Object deserialize(Decoder decoder) {
        decoder.getClass();
        throw new IllegalStateException("unsupported");
      }

      @Override
      public final void serialize(Encoder encoder, Object value) {
        encoder.getClass();
        throw new IllegalStateException("unsupported");
      }

      @Override
      public final SerialDescriptor getDescriptor() {
        throw new IllegalStateException("unsupported");
      }

      @Override
      public KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.Defaults.typeParametersSerializers(this);
      }

      @Override
      public final KSerializer[] childSerializers() {
        return (KSerializer[]) (new KSerializer[]{serializer});
      }
    });
  }
}
