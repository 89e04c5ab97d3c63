/*
 * Creates a FontFamily.Builder seeded with the given font as its first font.
 */
package unnamed;

import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;

public abstract class FontFamilyFactory {
    public static FontFamily.Builder newFamilyBuilder(Font firstFont) {
        return new FontFamily.Builder(firstFont);
    }
}
