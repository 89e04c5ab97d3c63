/*
 * Holds two Compose lambdas for a top app bar, created once and stored in static fields. The
 * actions body does no drawing work of its own, and the navigation body passes the ArrowBack
 * vector, the backContentDescription string and an 8 dp padding modifier to IconKt.d. Each body
 * does its work only when composer.e returns true for the changed flags, and calls composer.l
 * otherwise.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material.IconKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ArrowBackKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;

public final class SimpleTopAppBarSingletons {
    public static final SimpleTopAppBarSingletons INSTANCE = new SimpleTopAppBarSingletons();
    /**
     * The integer keys 950773961 and 936828444 are the same values that each body passes to
     * ComposerKt.p.
     */
    public static DataFlow actionsLambda = ComposableLambdaKt.c(950773961, false,
            (DataFlow) (rowScope, composer, changed) -> composeActions((RowScope) rowScope, (Composer) composer, (Integer) changed));
    public static BinaryInvoker navigationIconLambda = ComposableLambdaKt.c(936828444, false,
            (BinaryInvoker) (composer, changed) -> composeNavigationIcon((Composer) composer, (Integer) changed));

    public static Unit composeActions(RowScope rowScope, Composer composer, int i) {
        rowScope.getClass();
        // (i & 17) != 16 is false only when bit 4 is set and bit 0 is clear, e.g. i = 16 takes the
        // composer.l branch, while i = 0 or i = 17 runs the body.
        if (composer.e((i & 17) != 16, i & 1)) {
            if (ComposerKt.m()) {
                ComposerKt.p(950773961, i, -1, "com.elvavik.library.core.compose.ComposableSingletons$SimpleTopAppBarKt.lambda$950773961.<anonymous> (SimpleTopAppBar.kt:28)");
            }
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            composer.l();
        }
        return Unit.UNIT;
    }

    public static Unit composeNavigationIcon(Composer composer, int i) {
        // This is the same test with mask 3 against 2: i = 2 gives false, while i = 0 or i = 3
        // gives true.
        if (composer.e((i & 3) != 2, i & 1)) {
            if (ComposerKt.m()) {
                ComposerKt.p(936828444, i, -1, "com.elvavik.library.core.compose.ComposableSingletons$SimpleTopAppBarKt.lambda$936828444.<anonymous> (SimpleTopAppBar.kt:103)");
            }
            IconKt.d(ArrowBackKt.a(Icons.Filled.a), StringResources_androidKt.b(DialogStrings.backContentDescription, composer, 0), PaddingKt.o(Modifier.xa, Dp.j(8), 0.0f, 2, null), 0, composer, 384, 8);
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            composer.l();
        }
        return Unit.UNIT;
    }

    public SimpleTopAppBarSingletons() {
    }

    public final DataFlow getActionsLambda() {
        return actionsLambda;
    }
}
