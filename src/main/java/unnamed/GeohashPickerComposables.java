/*
 * Builds four composable content lambdas once, as static fields: a title text, and three
 * button-row contents showing an add, remove or check icon, where the check row also adds a spacer
 * and a label. Each lambda forwards to a static method taking the Composer and a changed-bits int.
 * When composer.e returns false for the mask test, the method only calls composer.l. The three row
 * methods share one path: compute measure policy, key hash, locals and modifier; call composer.j;
 * branch on composer.B(); apply those values; emit children; then call composer.i.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material.icons.filled.CheckKt;
import androidx.compose.material.icons.filled.RemoveKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import java.util.Objects;
import kotlin.Unit;

public final class GeohashPickerComposables {
    /**
     * Shared instance for reaching the getters; the lambdas themselves live in static fields.
     */
    public static final GeohashPickerComposables instance = new GeohashPickerComposables();

    /**
     * The key 1301897514 is the same number titleContent passes to ComposerKt.p. Each of the four
     * lambdas pairs its key with its method in the same way.
     */
    public static BinaryInvoker titleLambda = ComposableLambdaKt.c(1301897514, false,
            (BinaryInvoker) (composer, changed) -> titleContent((Composer) composer, (Integer) changed));
    /**
     * The cast to DataFlow gives ComposableLambdaKt.c a three-argument form: row scope, composer,
     * changed bits.
     */
    public static DataFlow removeIconLambda = ComposableLambdaKt.c(997468121, false,
            (DataFlow) (rowScope, composer, changed) -> removeIconContent((RowScope) rowScope, (Composer) composer, (Integer) changed));
    public static DataFlow addIconLambda = ComposableLambdaKt.c(-1273752880, false,
            (DataFlow) (rowScope, composer, changed) -> addIconContent((RowScope) rowScope, (Composer) composer, (Integer) changed));
    /**
     * This is the only row lambda whose content has a spacer and a label after its icon.
     */
    public static DataFlow checkIconLambda = ComposableLambdaKt.c(1665714001, false,
            (DataFlow) (rowScope, composer, changed) -> checkIconContent((RowScope) rowScope, (Composer) composer, (Integer) changed));

    /**
     * Lays out a row with the check icon, a 6-unit spacer and a label of size 13. TextButton is
     * unused, and every path returns Unit.INSTANCE.
     */
    public static final Unit checkIconContent(RowScope TextButton, Composer composer, int i) {
        // (i & 17) != 16 is false only when bit 4 is set and bit 0 is clear. For example, i = 16
        // gives false, while i = 17 or i = 0 gives true.
        if (composer.e((i & 17) != 16, i & 1)) {
            if (ComposerKt.m()) {
                ComposerKt.p(1665714001, i, -1, "com.elvavik.library.bitchat.ui.ComposableSingletons$GeohashPickerActivityKt.lambda$1665714001.<anonymous> (GeohashPickerActivity.kt:266)");
            }
            Alignment.Vertical vertical = Alignment.Companion.i();
            Modifier.Companion companion = Modifier.xa;
            MeasurePolicy measurePolicy = RowKt.b(Arrangement.a.h(), vertical, composer, 48);
            // Long.hashCode folds the long into an int as its high 32 bits XOR its low 32 bits,
            // e.g. 0x0000000100000002 becomes 1 ^ 2 = 3.
            int compositeKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap localMap = composer.f();
            Modifier modifier = ComposedModifierKt.e(composer, companion);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Aa;
            Function0 nodeFactory = nodeCompanion.b();
            if (!Objects.nonNull(composer.D())) {
                ComposablesKt.d();
            }
            composer.j();
            if (composer.B()) {
                composer.S(nodeFactory);
            } else {
                composer.g();
            }
            // Apply the row's measure policy, locals, key hash and modifier to the new node
            Composer updater = Updater.c(composer);
            Updater.i(updater, measurePolicy, nodeCompanion.f());
            Updater.i(updater, localMap, nodeCompanion.h());
            Updater.g(updater, compositeKeyHash, nodeCompanion.c());
            Updater.h(updater, nodeCompanion.a());
            Updater.i(updater, modifier, nodeCompanion.g());
            RowScopeInstance rowScopeInstance = RowScopeInstance.a;
            // Children are emitted in the order icon, spacer, label, which is their order along
            // the row.
            IconKt.e(CheckKt.a(Icons.Filled.a), StringResources_androidKt.b(StringRes.checkIconDescription, composer, 0), null, 0L, composer, 0, 12);
            SpacerKt.a(SizeKt.y(companion, Dp.j(6.0f)), composer, 6);
            TextKt.h(StringResources_androidKt.b(StringRes.checkButtonText, composer, 0), null, 0L, null, TextUnitKt.h(13), null, null, FontFamily.Companion.c(), 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261998);
            // Pairs with composer.j() above: both run on every path through this branch, j()
            // before the node and i() after its children.
            composer.i();
            // Both branches of this check return Unit.INSTANCE. They differ only in the
            // ComposerKt.o() call, which runs under the same ComposerKt.m() test that guarded
            // ComposerKt.p at the start.
            if (ComposerKt.m()) {
                ComposerKt.o();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        } else {
            composer.l();
            return Unit.INSTANCE;
        }
    }

    /**
     * Follows the same row path as checkIconContent, but the row holds only the add icon, with no
     * spacer or label.
     */
    public static final Unit addIconContent(RowScope TextButton, Composer composer, int i) {
        if (composer.e((i & 17) != 16, i & 1)) {
            if (ComposerKt.m()) {
                // -1273752880 matches the key given to ComposableLambdaKt.c for addIconLambda.
                ComposerKt.p(-1273752880, i, -1, "com.elvavik.library.bitchat.ui.ComposableSingletons$GeohashPickerActivityKt.lambda$-1273752880.<anonymous> (GeohashPickerActivity.kt:246)");
            }
            Alignment.Vertical vertical = Alignment.Companion.i();
            Modifier.Companion companion = Modifier.xa;
            MeasurePolicy measurePolicy = RowKt.b(Arrangement.a.h(), vertical, composer, 48);
            int compositeKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap localMap = composer.f();
            Modifier modifier = ComposedModifierKt.e(composer, companion);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Aa;
            Function0 nodeFactory = nodeCompanion.b();
            if (!Objects.nonNull(composer.D())) {
                ComposablesKt.d();
            }
            composer.j();
            if (composer.B()) {
                composer.S(nodeFactory);
            } else {
                composer.g();
            }
            // Apply the row's measure policy, locals, key hash and modifier to the new node
            Composer updater = Updater.c(composer);
            Updater.i(updater, measurePolicy, nodeCompanion.f());
            Updater.i(updater, localMap, nodeCompanion.h());
            Updater.g(updater, compositeKeyHash, nodeCompanion.c());
            Updater.h(updater, nodeCompanion.a());
            Updater.i(updater, modifier, nodeCompanion.g());
            RowScopeInstance rowScopeInstance = RowScopeInstance.a;
            IconKt.e(AddKt.a(Icons.Filled.a), StringResources_androidKt.b(StringRes.addIconDescription, composer, 0), null, 0L, composer, 0, 12);
            composer.i();
            if (ComposerKt.m()) {
                ComposerKt.o();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        } else {
            composer.l();
            return Unit.INSTANCE;
        }
    }

    /**
     * Emits a single TextKt.h call with no row node, so unlike the row methods there is no
     * composer.j/composer.i pair.
     */
    public static final Unit titleContent(Composer composer, int i) {
        // The mask here is 3 rather than 17: (i & 3) != 2 is false only when bit 1 is set and bit
        // 0 is clear. For example, i = 2 gives false and i = 3 gives true.
        if (composer.e((i & 3) != 2, i & 1)) {
            if (ComposerKt.m()) {
                ComposerKt.p(1301897514, i, -1, "com.elvavik.library.bitchat.ui.ComposableSingletons$GeohashPickerActivityKt.lambda$1301897514.<anonymous> (GeohashPickerActivity.kt:177)");
            }
            // The only string read is StringRes.titleText.
            TextKt.h(StringResources_androidKt.b(StringRes.titleText, composer, 0), PaddingKt.n(Modifier.xa, Dp.j(14.0f), Dp.j(10.0f)), MaterialTheme.a.a(composer, MaterialTheme.b).G(), null, TextUnitKt.h(12), null, null, FontFamily.Companion.c(), 0L, null, TextAlign.h(TextAlign.Companion.a()), 0L, 0, false, 0, 0, null, null, composer, 24624, 0, 260968);
            if (ComposerKt.m()) {
                ComposerKt.o();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        } else {
            composer.l();
            return Unit.INSTANCE;
        }
    }

    /**
     * Does the same steps as addIconContent, with the mask test turned into an early return. The
     * two differ only in the icon and StringRes.removeIconDescription.
     */
    public static final Unit removeIconContent(RowScope TextButton, Composer composer, int i) {
        if (!composer.e((i & 17) != 16, i & 1)) {
            composer.l();
            return Unit.INSTANCE;
        }
        if (ComposerKt.m()) {
            // 997468121 matches the key given to ComposableLambdaKt.c for removeIconLambda.
            ComposerKt.p(997468121, i, -1, "com.elvavik.library.bitchat.ui.ComposableSingletons$GeohashPickerActivityKt.lambda$997468121.<anonymous> (GeohashPickerActivity.kt:230)");
        }
        Alignment.Vertical vertical = Alignment.Companion.i();
        Modifier.Companion companion = Modifier.xa;
        MeasurePolicy measurePolicy = RowKt.b(Arrangement.a.h(), vertical, composer, 48);
        int compositeKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
        CompositionLocalMap localMap = composer.f();
        Modifier modifier = ComposedModifierKt.e(composer, companion);
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Aa;
        Function0 nodeFactory = nodeCompanion.b();
        if (!Objects.nonNull(composer.D())) {
            ComposablesKt.d();
        }
        composer.j();
        if (composer.B()) {
            composer.S(nodeFactory);
        } else {
            composer.g();
        }
        // Apply the row's measure policy, locals, key hash and modifier to the new node
        Composer updater = Updater.c(composer);
        Updater.i(updater, measurePolicy, nodeCompanion.f());
        Updater.i(updater, localMap, nodeCompanion.h());
        Updater.g(updater, compositeKeyHash, nodeCompanion.c());
        Updater.h(updater, nodeCompanion.a());
        Updater.i(updater, modifier, nodeCompanion.g());
        RowScopeInstance rowScopeInstance = RowScopeInstance.a;
        IconKt.e(RemoveKt.a(Icons.Filled.a), StringResources_androidKt.b(StringRes.removeIconDescription, composer, 0), null, 0L, composer, 0, 12);
        composer.i();
        if (ComposerKt.m()) {
            ComposerKt.o();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    /**
     * These getters read the public, non-final static fields, so reassigning a field changes what
     * every later call returns.
     */
    public final DataFlow getAddIconLambda() {
        return addIconLambda;
    }

    public final BinaryInvoker getTitleLambda() {
        return titleLambda;
    }

    public final DataFlow getCheckIconLambda() {
        return checkIconLambda;
    }

    public final DataFlow getRemoveIconLambda() {
        return removeIconLambda;
    }
}
