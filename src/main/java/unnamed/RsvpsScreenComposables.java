/*
 * Holds three Compose lambdas, each created once in a static field through ComposableLambdaKt.c
 * under its own key and returned by a getter. Two draw a progress indicator from
 * ProgressIndicatorKt: one inside the caller's BoxScope at 64 dp, and one inside a box node that
 * it emits itself at 48 dp. The third shows a header built from the rsvp_list_header string. Every
 * body uses the same order: decide from the change bits whether to run or skip, open a trace
 * section only while tracing is on, draw, close that section, and return dtc.a.
 */
package unnamed;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material.ProgressIndicatorKt;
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
import androidx.compose.ui.unit.Dp;

import java.util.Objects;

public final class RsvpsScreenComposables {

    public static final RsvpsScreenComposables INSTANCE = new RsvpsScreenComposables();

    public static ce5 lambda$736064150 = ComposableLambdaKt.c(736064150, false,
            (ce5) (given0, given1, given2) -> lambda$736064150$lambda$0((BoxScope) given0, (Composer) given1, (Integer) given2));

    public static ee5 lambda$464225489 = ComposableLambdaKt.c(464225489, false,
            (ee5) (given0, given1, given2, given3) -> lambda$464225489$lambda$1((LazyItemScope) given0, (Integer) given1, (Composer) given2,
            (Integer) given3));

    public static ae5 lambda$1870306998 = ComposableLambdaKt.c(-1870306998, false,
            (ae5) (given0, given1) -> lambda$1870306998$lambda$3((Composer) given0, (Integer) given1));

    /**
     * The body runs when composer.e returns true for the change bits; with i = 2, (i & 3) != 2 is
     * false, and a false return from composer.e leads to composer.l() instead.
     */
    public static dtc lambda$1870306998$lambda$3(Composer composer, int i) {
        if (composer.e((i & 3) != 2, i & 1)) {
            if (ComposerKt.m()) {
                ComposerKt.p(-1870306998, i, -1, "com.elvavik.library.profile.rsvp.ComposableSingletons$RsvpsScreenViewKt.lambda$-1870306998.<anonymous> (RsvpsScreenView.kt:88)");
            }
            Modifier.Companion companion = Modifier.xa;
            Alignment.Companion alignment = Alignment.a;
            // Builds the box node by hand: the measure policy from BoxKt.h, the composite key
            // hash, the composition locals and the modifier are all gathered before the node is
            // opened.
            MeasurePolicy measurePolicy = BoxKt.h(alignment.o(), false);
            int hashCode = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap localMap = composer.f();
            Modifier modifier = ComposedModifierKt.e(composer, companion);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Aa;
            jd5 factory = nodeCompanion.b();
            // A null composer.D() leads to ComposablesKt.d() before the node is started.
            if (!Objects.nonNull(composer.D())) {
                ComposablesKt.d();
            }
            composer.j();
            // When composer.B() is true a new node is created from the factory through S;
            // otherwise g() reuses the existing node. In both cases composer.i() closes the node
            // after the indicator is drawn.
            if (composer.B()) {
                composer.S(factory);
            } else {
                composer.g();
            }
            Composer nodeComposer = Updater.c(composer);
            Updater.i(nodeComposer, measurePolicy, nodeCompanion.f());
            Updater.i(nodeComposer, localMap, nodeCompanion.h());
            ae5 setCompositeKeyHash = nodeCompanion.c();
            // The key hash is written only when inserting or when the value stored in P() differs
            // from hashCode, so an unchanged node skips the write.
            if (nodeComposer.B() || !tb6.e(nodeComposer.P(), hashCode)) {
                nodeComposer.I(hashCode);
                nodeComposer.K(hashCode, setCompositeKeyHash);
            }
            Updater.i(nodeComposer, modifier, nodeCompanion.g());
            ProgressIndicatorKt.f(SizeKt.t(BoxScopeInstance.a.a(companion, alignment.e()), Dp.j(48.0f)), 0L, 0.0f, 0L, 0, composer, 0, 30);
            composer.i();
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            composer.l();
        }
        return dtc.a;
    }

    public static dtc lambda$464225489$lambda$1(LazyItemScope lazyItemScope, int i, Composer composer, int i2) {
        lazyItemScope.getClass();
        // Mask 129 reads bits 0 and 7, and the first argument is false only when those bits equal
        // 128, that is, bit 7 is set and bit 0 is clear.
        if (composer.e((i2 & 129) != 128, i2 & 1)) {
            if (ComposerKt.m()) {
                ComposerKt.p(464225489, i2, -1, "com.elvavik.library.profile.rsvp.ComposableSingletons$RsvpsScreenViewKt.lambda$464225489.<anonymous> (RsvpsScreenView.kt:65)");
            }
            HeaderTextKt.HeaderText(StringResources_androidKt.b(StringResources.rsvp_list_header, composer, 0), null, 0, true, composer, 3072, 6);
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            composer.l();
        }
        return dtc.a;
    }

    public static dtc lambda$736064150$lambda$0(BoxScope boxScope, Composer composer, int i) {
        boxScope.getClass();
        // When bits 1–2 of i are 0, the caller has given no change state for boxScope, so 4 is
        // or-ed in when composer.r(boxScope) is true and 2 otherwise; for example, i = 16 with r
        // false becomes 18, which makes (i & 19) != 18 false.
        if ((i & 6) == 0) {
            i |= composer.r(boxScope) ? 4 : 2;
        }
        if (composer.e((i & 19) != 18, i & 1)) {
            if (ComposerKt.m()) {
                ComposerKt.p(736064150, i, -1, "com.elvavik.library.profile.rsvp.ComposableSingletons$RsvpsScreenViewKt.lambda$736064150.<anonymous> (RsvpsScreenView.kt:42)");
            }
            ProgressIndicatorKt.f(SizeKt.t(boxScope.a(Modifier.xa, Alignment.a.e()), Dp.j(64.0f)), 0L, 0.0f, 0L, 0, composer, 0, 30);
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            composer.l();
        }
        return dtc.a;
    }

    public final ae5 getLambda$1870306998$shared_kmpRelease() {
        return lambda$1870306998;
    }

    public final ee5 getLambda$464225489$shared_kmpRelease() {
        return lambda$464225489;
    }

    public final ce5 getLambda$736064150$shared_kmpRelease() {
        return lambda$736064150;
    }
}
