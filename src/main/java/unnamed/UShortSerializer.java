/*
 * Serializes a UShort as its underlying short, under a descriptor named kotlin.UShort that is
 * built inline over the built-in short serializer.
 */
package unnamed;

public final class UShortSerializer implements KSerializer {
   public static final UShortSerializer INSTANCE = new UShortSerializer();
   public static final SerialDescriptor descriptor = InlineDescriptors.create("kotlin.UShort", BuiltinSerializers.serializer(ShortCompanion.INSTANCE));

   @Override
   public UShort deserialize(Decoder decoder) {
      // Wraps the raw short returned by decodeUShort in a new UShort.
      return UShort.box(this.decodeUShort(decoder));
   }

   @Override
   public void serialize(Encoder encoder, Object value) {
      // value must be a UShort; any other object throws ClassCastException here.
      this.encodeUShort(encoder, ((UShort) value).unboxImpl());
   }

   @Override
   public SerialDescriptor getDescriptor() {
      return descriptor;
   }

   public short decodeUShort(Decoder $this$decodeUShort) {
      return UShort.constructorImpl($this$decodeUShort.g(this.getDescriptor()).l());
   }

   public void encodeUShort(Encoder $this$encodeUShort, short value) {
      $this$encodeUShort.v(this.getDescriptor()).k(value);
   }
}
