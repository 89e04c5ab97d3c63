/*
 * Pulls a Payload out of JSON: readItems walks the fields of the current object, enters the array
 * under "ef" and runs readItem on each element, keeping the last non-null result. Other fields are
 * skipped.
 */
package unnamed;

import java.io.IOException;

public abstract class PayloadReader {
   public static final JsonReader2.Options EF_KEY = JsonReader2.Options.of("ef");
   public static final JsonReader2.Options TYPE_KEY = JsonReader2.Options.of("ty", "v");

   /**
    * "v" is parsed by KeyframeParser only when "ty" came earlier in the same object with value 0;
    * a "v" before "ty" or after another type is skipped, and a later "v" replaces an earlier one.
    */
   public static Payload readItem(JsonReader2 reader, LayoutContext context) throws IOException {
      reader.beginObject();
      Payload payload = null;
      // Set once "ty" is read as 0; only then is "v" parsed.
      boolean matchingType = false;

      while (reader.hasNext()) {
         int index = reader.selectName(TYPE_KEY);
         if (index != 0) {
            if (index != 1) {
               reader.skipName();
               reader.skipValue();
            } else if (matchingType) {
               payload = new Payload(KeyframeParser.parse(reader, context));
            } else {
               reader.skipValue();
            }
            continue;
         }

         matchingType = reader.nextInt() == 0;
      }

      reader.endObject();
      return payload;
   }

   /**
    * The reader must already be inside an object, since only its names are read here and not its
    * braces.
    */
   public static Payload readItems(JsonReader2 reader, LayoutContext context) throws IOException {
      Payload payload = null;

      while (reader.hasNext()) {
         if (reader.selectName(EF_KEY) != 0) {
            reader.skipName();
            reader.skipValue();
         } else {
            reader.beginArray();

            while (reader.hasNext()) {
               Payload item = readItem(reader, context);
               if (item != null) {
                  payload = item;
               }
            }

            reader.endArray();
         }
      }

      return payload;
   }
}
