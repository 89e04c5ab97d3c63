package unnamed;

import java.lang.reflect.Type;

public interface ValueSerializer {
	/**
	 * type is the declared type, which may differ from value's runtime class.
	 */
	JsonNode serialize(Object value, Type type, SerializationContext context);
}
