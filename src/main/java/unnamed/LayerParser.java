/*
 * Reads the fields of one JSON object into a ShapeLayerModel. Positions in FIELD_NAMES map 0 to 3
 * onto "nm", "ind", "ks" and "hd".
 */
package unnamed;

import java.io.IOException;

public abstract class LayerParser {
    public static JsonReader2.Options FIELD_NAMES = JsonReader2.Options.of("nm", "ind", "ks", "hd");

    public static ShapeLayerModel parse(JsonReader2 reader, LayoutContext context) throws IOException {
        String name = null;
        int index = 0;
        boolean hd = false;
        KeyframeData keyframeData = null;

        // Loops until the current object has no more names. This method neither opens nor closes
        // the object, so the caller must do both around the call.
        while (reader.hasNext()) {
            switch (reader.selectName(FIELD_NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    index = reader.nextInt();
                    break;
                case 2:
                    keyframeData = KeyframeParser.parse(reader, context);
                    break;
                case 3:
                    hd = reader.nextBoolean();
                    break;
                // Unknown names are skipped so the reader stays aligned. Missing fields keep their
                // defaults: null name, index 0, null keyframes and false hd.
                default:
                    reader.skipValue();
            }
        }

        return new ShapeLayerModel(name, index, keyframeData, hd);
    }
}
