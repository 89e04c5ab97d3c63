/*
 * Holds three Compose lambdas, created once in the static initializer: a downward-arrow icon, a
 * back-arrow icon and a row of top-bar actions from ChatTopBar.actions. Each lambda wraps a static
 * method that follows the Compose group protocol. The body runs only when composer.shouldExecute
 * allows it, and otherwise skipToGroupEnd is called. Trace events bracket the body only while a
 * trace is in progress. The getters return the static fields, which the static block assigns
 * during class initialization.
 */
package unnamed;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material.icons.filled.ArrowDownwardKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;

public final class ChatScreenComposableSingletons
{
    public static final ChatScreenComposableSingletons INSTANCE;
    public static BinaryInvoker arrowDownIconLambda;
    public static BinaryInvoker backIconLambda;
    public static DataFlow rowActionsLambda;

    public static Unit arrowDownIcon(final Composer composer, final int n) {
        // shouldExecute receives whether the change bits (n & 3) differ from 2, together with bit
        // 0 of n. When it returns false, the group is skipped with skipToGroupEnd, so the composer
        // still passes over this group's content.
        if(composer.shouldExecute((n & 0x3) != 2, n & 0x1)) {
            if(ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-783131043, n, -1, "com.elvavik.library.bitchat.ui.ComposableSingletons$ChatScreenKt.lambda$-783131043.<anonymous> (ChatScreen.kt:304)");
            }

            // Draws the arrow with the scroll-down content description from string resources and
            // tints it with a fixed ARGB colour.
            IconKt.e(ArrowDownwardKt.getArrowDownward(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(StringRes.scrollDownDescription, composer, 0), null, ColorKt.d(0xFF00C851L), composer, 3072, 4);

            if(ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    public static Unit rowActions(final RowScope scope, final Composer composer, final int n) {
        // The skip test uses mask 0x11 against 16 instead of 3 against 2, because this lambda also
        // takes a RowScope. Otherwise it matches arrowDownIcon.
        if(composer.shouldExecute((n & 0x11) != 16, n & 0x1)) {
            if(ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1255995041, n, -1, "com.elvavik.library.bitchat.ui.ComposableSingletons$ChatScreenKt.lambda$-1255995041.<anonymous> (ChatScreen.kt:482)");
            }

            ChatTopBar.actions(composer, 0);

            if(ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    public static Unit backIcon(final Composer composer, final int n) {
        if(composer.shouldExecute((n & 0x3) != 2, n & 0x1)) {
            if(ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1311181322, n, -1, "com.elvavik.library.bitchat.ui.ComposableSingletons$ChatScreenKt.lambda$1311181322.<anonymous> (ChatScreen.kt:475)");
            }

            // Unlike the arrow-down icon, the description here is the literal "Back" and the tint
            // comes from Color.b.h().
            IconKt.e(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Back", null, Color.b.h(), composer, 3120, 4);

            if(ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    public final DataFlow getRowActionsLambda() {
        return rowActionsLambda;
    }

    public final BinaryInvoker getArrowDownIconLambda() {
        return arrowDownIconLambda;
    }

    public final BinaryInvoker getBackIconLambda() {
        return backIconLambda;
    }

    static {
        // Each lambda is registered under the same key its body passes to traceEventStart, with
        // tracking off. The casts turn the generic invoker arguments into Composer and Integer.
        INSTANCE = new ChatScreenComposableSingletons();
        ChatScreenComposableSingletons.arrowDownIconLambda = ComposableLambdaKt.composableLambdaInstance(-783131043, false,
                (BinaryInvoker) (composer, changed) -> arrowDownIcon((Composer) composer, (Integer) changed));
        ChatScreenComposableSingletons.backIconLambda = ComposableLambdaKt.composableLambdaInstance(1311181322, false,
                (BinaryInvoker) (composer, changed) -> backIcon((Composer) composer, (Integer) changed));
        ChatScreenComposableSingletons.rowActionsLambda = ComposableLambdaKt.composableLambdaInstance(-1255995041, false,
                (DataFlow) (scope, composer, changed) -> rowActions((RowScope) scope, (Composer) composer, (Integer) changed));
    }
}
