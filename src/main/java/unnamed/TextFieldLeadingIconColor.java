/*
 * Compose-compiled helper that returns the State from calling e on a TextFieldColors with the
 * enabled and error flags. The call sits between composer.s with key -1036335134 and composer.p,
 * with ComposerKt.p and ComposerKt.o calls added only when ComposerKt.m returns true.
 */
package unnamed;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.material.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

public abstract class TextFieldLeadingIconColor
{

    public static State leadingIconColor(TextFieldColors _this, boolean enabled, boolean isError, InteractionSource interactionSource, Composer composer, int $changed)
    {
        State state;
        composer.s(-1036335134);
        if (ComposerKt.m())
            ComposerKt.p(-1036335134, $changed, -1, "androidx.compose.material.TextFieldColors.leadingIconColor (TextFieldDefaults.kt:123)");
        // Keeps bits 1 to 6 of $changed and moves bits 10 to 12 down into bits 7 to 9, building
        // the changed mask passed on to e.
        state = _this.e(enabled, isError, composer, $changed & 0x7e | $changed >> 3 & 0x380);
        if (ComposerKt.m())
            ComposerKt.o();
        composer.p();
        return state;
    }
}
