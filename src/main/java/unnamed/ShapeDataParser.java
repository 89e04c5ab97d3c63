/*
 * Reads the fields of one shape object: a name from "nm", keyframes from "r" and a hidden flag
 * from "hd". Unknown keys are skipped, and keys that never appear leave their values null or
 * false.
 */
package unnamed;

import java.io.IOException;

public abstract class ShapeDataParser {
  /**
   * The order of the names fixes the indices that selectName returns, 0 to 2, which must match the
   * switch cases; any other result falls to skipValue.
   */
  public static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "r", "hd");
  
  public static NamedShape parseShapeContent(JsonReader jsonReader, LayoutContext paramLayoutContext) throws IOException {
    String str = null;
    KeyframeGroup keyframeGroup = null;
    boolean bool = false;
    while (jsonReader.hasNext())
      switch (jsonReader.selectName(NAMES)) {
        default:
          jsonReader.skipValue();
          break;
        case 2:
          bool = jsonReader.nextBoolean();
          break;
        case 1:
          keyframeGroup = KeyframeParser.parseKeyframes(jsonReader, paramLayoutContext, true);
          break;
        case 0:
          str = jsonReader.nextString();
          break;
      }
    // Hidden content is dropped
    return bool ? null : new NamedShape(str, keyframeGroup);
  }
}
