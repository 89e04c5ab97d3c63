/*
 * Turns an existing Font into a new Font.Builder seeded from it, so a changed copy can be built.
 */
package unnamed;

import android.graphics.fonts.Font;

public abstract class FontBuilders {

    public static Font.Builder toBuilder(Font font) {
        return new Font.Builder(font);
    }
}
