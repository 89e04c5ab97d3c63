/*
 * Base decoder in which each primitive read takes the next value from readUntyped and casts it to
 * the requested boxed type. readUntyped throws DecodingException unless a subclass overrides it.
 * The per-element methods null-check the descriptor and then call the matching single-value read,
 * so a subclass supplies values in order. beginStructure, decodeInline and decodeInlineElement
 * return this same decoder, and endStructure does nothing. Serializable elements pass through
 * readNotNullMark. That method returns true here, so decodeUntyped runs unless a subclass changes
 * the mark.
 */
package unnamed;

public abstract class AbstractDecoder implements Decoder, ElementDecoder
{
    @Override
    public boolean readNotNullMark() {
        return true;
    }
    
    @Override
    public byte decodeByte() {
        final Object value = this.readUntyped();
        // getClass throws NullPointerException if readUntyped gave null. The cast throws
        // ClassCastException if the value is another type, for example an Integer 5 where a Byte
        // is expected. The other primitive reads below follow the same pattern.
        value.getClass();
        return (Byte) value;
    }
    
    @Override
    public final byte decodeByteElement(final SerialDescriptor serialDescriptor, final int n) {
        // The getClass call rejects a null descriptor with NullPointerException. The read that
        // follows does not depend on the index n.
        serialDescriptor.getClass();
        return this.decodeByte();
    }
    
    @Override
    public Object decodeSerializableValue(final DecodeStrategy decodeStrategy) {
        return Decoder.Defaults.decodeSerializableValue(this, decodeStrategy);
    }
    
    @Override
    public int decodeCollectionSize(final SerialDescriptor serialDescriptor) {
        serialDescriptor.getClass();
        // The size is the next untyped value and must be an Integer. The descriptor is only
        // null-checked.
        final Object value = this.readUntyped();
        value.getClass();
        return (Integer) value;
    }
    
    @Override
    public final boolean decodeBooleanElement(final SerialDescriptor serialDescriptor, final int n) {
        serialDescriptor.getClass();
        return this.decodeBoolean();
    }
    
    @Override
    public final double decodeDoubleElement(final SerialDescriptor serialDescriptor, final int n) {
        serialDescriptor.getClass();
        return this.decodeDouble();
    }
    
    @Override
    public final short decodeShortElement(final SerialDescriptor serialDescriptor, final int n) {
        serialDescriptor.getClass();
        return this.decodeShort();
    }
    
    /**
     * Decoding always starts fresh through decodeSerializableValue. The value o passed in is not
     * handed on.
     */
    public Object decodeUntyped(final DecodeStrategy decodeStrategy, final Object o) {
        decodeStrategy.getClass();
        return this.decodeSerializableValue(decodeStrategy);
    }
    
    public Object readUntyped() {
        // Every primitive decode in this class ends here unless a subclass overrides it. The
        // message names the runtime Kotlin class.
        throw new DecodingException(ReflectionFactory.kotlinClassOf(this.getClass()) + " can't retrieve untyped values");
    }
    
    @Override
    public void endStructure(final SerialDescriptor serialDescriptor) {
        serialDescriptor.getClass();
    }

    @Override
    public ElementDecoder beginStructure(final SerialDescriptor serialDescriptor) {
        serialDescriptor.getClass();
        // Returns the same instance, so the elements of a nested structure are read from the same
        // value sequence.
        return this;
    }
    
    @Override
    public final String decodeStringElement(final SerialDescriptor serialDescriptor, final int n) {
        serialDescriptor.getClass();
        return this.decodeString();
    }
    
    @Override
    public Void decodeNull() {
        return null;
    }
    
    @Override
    public Decoder decodeInline(final SerialDescriptor serialDescriptor) {
        serialDescriptor.getClass();
        return this;
    }
    
    @Override
    public final int decodeIntElement(final SerialDescriptor serialDescriptor, final int n) {
        serialDescriptor.getClass();
        return this.decodeInt();
    }
    
    @Override
    public final Object decodeSerializableElement(final SerialDescriptor serialDescriptor, final int n, final DecodeStrategy decodeStrategy, final Object o) {
        serialDescriptor.getClass();
        decodeStrategy.getClass();
        // A nullable target skips the mark check. Otherwise readNotNullMark decides, and false
        // yields decodeNull's null.
        if (decodeStrategy.getDescriptor().isNullable() || this.readNotNullMark()) {
            return this.decodeUntyped(decodeStrategy, o);
        }
        return this.decodeNull();
    }
    
    @Override
    public long decodeLong() {
        final Object value = this.readUntyped();
        value.getClass();
        return (Long) value;
    }
    
    @Override
    public boolean decodeNotNullMark() {
        return ElementDecoder.Defaults.sequentiallyDefault((ElementDecoder)this);
    }
    
    @Override
    public short decodeShort() {
        final Object value = this.readUntyped();
        value.getClass();
        return (Short) value;
    }
    
    @Override
    public final long decodeLongElement(final SerialDescriptor serialDescriptor, final int n) {
        serialDescriptor.getClass();
        return this.decodeLong();
    }
    
    @Override
    public double decodeDouble() {
        final Object value = this.readUntyped();
        value.getClass();
        return (Double) value;
    }
    
    @Override
    public char decodeChar() {
        final Object value = this.readUntyped();
        value.getClass();
        return (Character) value;
    }
    
    @Override
    public final float decodeFloatElement(final SerialDescriptor serialDescriptor, final int n) {
        serialDescriptor.getClass();
        return this.decodeFloat();
    }
    
    @Override
    public Decoder decodeInlineElement(final SerialDescriptor serialDescriptor, final int n) {
        serialDescriptor.getClass();
        // Looks up the descriptor of element n and decodes it inline, which by default returns
        // this decoder.
        return this.decodeInline(serialDescriptor.getElementDescriptor(n));
    }
    
    @Override
    public Object decodeNullableSerializableElement(final SerialDescriptor serialDescriptor, final int n, final DecodeStrategy decodeStrategy, final Object o) {
        serialDescriptor.getClass();
        decodeStrategy.getClass();
        // Uses the same test as decodeSerializableElement. This variant is not final, so a
        // subclass may change how nullable elements are read.
        if (decodeStrategy.getDescriptor().isNullable() || this.readNotNullMark()) {
            return this.decodeUntyped(decodeStrategy, o);
        }
        return this.decodeNull();
    }
    
    @Override
    public String decodeString() {
        final Object value = this.readUntyped();
        value.getClass();
        return (String) value;
    }
    
    @Override
    public final char decodeCharElement(final SerialDescriptor serialDescriptor, final int n) {
        serialDescriptor.getClass();
        return this.decodeChar();
    }
    
    @Override
    public int decodeInt() {
        final Object value = this.readUntyped();
        value.getClass();
        return (Integer) value;
    }
    
    @Override
    public float decodeFloat() {
        final Object value = this.readUntyped();
        value.getClass();
        return (Float) value;
    }
    
    @Override
    public int decodeElementIndex(final SerialDescriptor serialDescriptor) {
        return ElementDecoder.Defaults.elementIndexDefault((ElementDecoder)this, serialDescriptor);
    }
    
    @Override
    public boolean decodeBoolean() {
        final Object value = this.readUntyped();
        value.getClass();
        return (Boolean) value;
    }
}
