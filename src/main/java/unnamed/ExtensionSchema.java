/*
 * Abstract contract for message extensions. Subclasses find a message's extension set, read
 * extension values by field number through an ExtensionLookup, and parse length-prefixed or
 * message-set data into an ExtensionFieldSet. They also size and serialize one extension entry at
 * a time.
 */
package unnamed;

import java.util.Map;

public abstract class ExtensionSchema {
    public abstract int computeEntrySize(Map.Entry entry);

    public abstract Object readExtension(ExtensionLookup extensionRegistry, ProtoMessage defaultInstance, int fieldNumber);

    public abstract ExtensionFieldSet getExtensionSet(Object message);

    public abstract ExtensionFieldSet getMutableExtensions(Object message);

    public abstract boolean hasExtension(ProtoMessage messageLite);

    public abstract void clearExtensions(Object message);

    public abstract void parseLengthPrefixed(FieldReader reader, Object message, ExtensionLookup extensionRegistry, ExtensionFieldSet extensions);

    public abstract void parseMessageSet(ByteSequence byteString, Object message, ExtensionLookup extensionRegistry, ExtensionFieldSet extensions);

    public abstract Object parseMessageSetItem(Object field, FieldReader cis, Object message, ExtensionLookup extensionRegistry, ExtensionFieldSet extensions, Object unknownFields, UnknownFieldHandler unknownFieldSchema);

    public abstract void serializeEntry(FieldWriter writer, Map.Entry entry);
}
