package unnamed;

import com.google.gson.JsonElement;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The getters return null on missing keys, wrong types or any thrown error.
 */
public abstract class JsonUtils {
    public static final Double toDoubleOrNull(JsonElement param0) {
        if(param0 != null) {
            Double number = null;
            try {
                number = Double.valueOf(param0.getAsDouble());
            } catch (Throwable t) {
            }
            return number;
        }
        return null;
    }

    public static final JsonArray getJsonArray(JsonObject param0, String param1) {
        JsonArray array = null;
        try {
            array = param0.getAsJsonArray(param1);
        } catch (Throwable t) {
        }
        return array;
    }

    public static final JsonObject toJsonObject(final JsonElement jsonNode) {
        JsonObject jsonObject = null;
        // Returns null for any node that is not a JSON object.
        if (jsonNode.isJsonObject()) {
            jsonObject = jsonNode.getAsJsonObject();
        }
        return jsonObject;
    }

    public static final JsonObject getJsonObject(JsonObject param0, String param1) {
        JsonObject obj = null;
        try {
            obj = param0.getAsJsonObject(param1);
        } catch (Throwable t) {
        }
        return obj;
    }

    public static final void writeJsonToFile(Gson param0, File param1, Object param2) throws IOException {

        // Replaces the file's contents. The writer is closed even if serialization throws, and
        // IOException reaches the caller.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(param1))) {
            param0.toJson(param2, writer);
        }
    }

    public static final String asStringOrNull(JsonElement param0) {
        // Only primitives are read as text. Objects, arrays and null give null.
        if(param0 != null && param0.isJsonPrimitive()) {
            return param0.getAsString();
        }
        return null;
    }

    public static final JsonElement getElement(JsonObject param0, String param1) {
        return param0 != null ? param0.get(param1) : null;
    }

    /**
     * A null value is written as JSON null.
     */
    public static void setString(JsonObject param0, String param1, String param2) {
        param0.addProperty(param1, param2);
    }

    /**
     * The member of an object element, or null when the element is null or no object.
     */
    public static JsonElement get(JsonElement param0, String param1) {
        return param0 != null && param0.isJsonObject() ? param0.getAsJsonObject().get(param1) : null;
    }

    public static String getString(JsonElement param0) {
        return asStringOrNull(param0);
    }

    public static JsonObject asJsonObjectOrNull(JsonElement param0) {
        return param0 != null && param0.isJsonObject() ? param0.getAsJsonObject() : null;
    }

    public static JsonObject getJsonObjectOrNull(JsonObject param0, String param1) {
        return param0 != null ? asJsonObjectOrNull(param0.get(param1)) : null;
    }

    public static Integer asIntOrNull(JsonElement param0) {
        try {
            return param0 != null && param0.isJsonPrimitive() ? Integer.valueOf(param0.getAsInt()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer getIntOrNull(JsonElement param0) {
        return asIntOrNull(param0);
    }
}
