/*
 * Static helper that writes the given locale list straight into the EditorInfo's hintLocales
 * field.
 */
package unnamed;

import android.os.LocaleList;
import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoCompat {
    public static void setHintLocales(EditorInfo editorInfo, LocaleList localeList) {
        editorInfo.hintLocales = localeList;
    }
}
