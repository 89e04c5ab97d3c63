/*
 * Null-tolerant helpers for reading values out of Gson trees, plus one helper that writes an
 * object to a file as JSON. Most readers return null instead of throwing when the input is missing
 * or of the wrong kind, so callers can chain them and check only the final result.
 */
package unnamed;

import com.google.gson.JsonElement;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public abstract class JsonUtils {
    public static final Double toDoubleOrNull(JsonElement element) {
        if(element != null) {
            Double number = null;
            try {
                // Any failure, such as a non-numeric string or an object element, is swallowed and
                // gives null.
                number = Double.valueOf(element.getAsDouble());
            } catch (Throwable t) {
            }
            return number;
        }
        return null;
    }

    public static final JsonArray getJsonArray(JsonObject json, String key) {
        JsonArray array = null;
        try {
            // A member that exists but is not an array, or a null json, throws inside the try and
            // gives null.
            array = json.getAsJsonArray(key);
        } catch (Throwable t) {
        }
        return array;
    }

    public static final JsonObject toJsonObject(final JsonElement jsonNode) {
        JsonObject jsonObject = null;
        // jsonNode must not be null, because no null check is made here, unlike the other helpers.
        if (jsonNode.isJsonObject()) {
            jsonObject = jsonNode.getAsJsonObject();
        }
        return jsonObject;
    }

    public static final JsonObject getJsonObject(JsonObject json, String key) {
        JsonObject object = null;
        try {
            object = json.getAsJsonObject(key);
        } catch (Throwable t) {
        }
        return object;
    }

    public static final void writeJsonToFile(Gson gson, File file, Object value) throws IOException {

        // try-with-resources flushes and closes the writer even if toJson throws. FileWriter
        // replaces any existing file contents.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            gson.toJson(value, writer);
        }
    }

    public static final String asStringOrNull(JsonElement element) {
        // Numbers and booleans come back as text, so the number 5 gives "5", while arrays, objects
        // and JSON null give null.
        if(element != null && element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return null;
    }

    public static final JsonElement getElement(JsonObject json, String key) {
        // get also returns null for a key that is absent.
        return json != null ? json.get(key) : null;
    }

    /**
     * A null value is written as JSON null.
     */
    public static void setString(JsonObject json, String key, String value) {
        json.addProperty(key, value);
    }

    /**
     * The member of an object element, or null when the element is null or no object.
     */
    public static JsonElement get(JsonElement element, String key) {
        return element != null && element.isJsonObject() ? element.getAsJsonObject().get(key) : null;
    }

    public static String getString(JsonElement element) {
        return asStringOrNull(element);
    }

    public static JsonObject asJsonObjectOrNull(JsonElement element) {
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonObject getJsonObjectOrNull(JsonObject json, String key) {
        return json != null ? asJsonObjectOrNull(json.get(key)) : null;
    }

    public static Integer asIntOrNull(JsonElement element) {
        try {
            // A numeric 2.5 truncates to 2. A non-numeric string throws NumberFormatException,
            // which gives null, and only that exception is caught.
            return element != null && element.isJsonPrimitive() ? Integer.valueOf(element.getAsInt()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer getIntOrNull(JsonElement element) {
        return asIntOrNull(element);
    }
}
