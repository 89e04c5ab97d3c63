/*
 * Contract for turning a value of a given Type into a Gson JsonElement, with a
 * SerializationContext passed along.
 */
package unnamed;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public interface ValueSerializer {
	JsonElement serialize(Object value, Type type, SerializationContext context);
}
