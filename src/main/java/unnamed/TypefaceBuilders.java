/*
 * Static helper that starts a Typeface.Builder for a font file read from the given AssetManager.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public abstract class TypefaceBuilders {
  public static Typeface.Builder createBuilder(AssetManager manager, String fontFilename) {
    return new Typeface.Builder(manager, fontFilename);
  }
}
