/*
 * Declares untyped operations on message-like objects: building and merging, map field access and
 * size, initialization checks, unknown fields, and immutable conversion.
 */
package unnamed;

import java.util.Map;

public interface SchemaAccessor {
	public Object createBuilder(Object obj);

	public Object mergeFrom(Object obj, Object obj2);

	public int getSerializedSize(
		int fieldNumber,
		Object mapEntryDefaultInstance,
		Object map
	);

	public Map mapForRead(Object obj);

	public Map mapOf(Object obj);

	public boolean isInitialized(Object obj);

	public UnknownFields getUnknownFields(Object obj);

	public Object toImmutable(Object obj);
}
