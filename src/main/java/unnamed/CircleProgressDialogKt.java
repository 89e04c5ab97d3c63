/*
 * Compose dialog that shows a circular progress indicator beside a message. CircleProgressDialog
 * resolves default arguments and then, when z is true, opens an Android dialog. That dialog's
 * content lambda calls circleProgressSurface, whose Surface content lambda calls
 * progressDialogContent to lay out the indicator and the text in a Row. Each function keeps
 * per-parameter state in packed int masks, and CircleProgressDialog registers a restart lambda so
 * it can run again with the same arguments.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.ColorsKt;
import androidx.compose.material.MaterialTheme;
import androidx.compose.material.ProgressIndicatorKt;
import androidx.compose.material.SurfaceKt;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.window.AndroidDialog_androidKt;
import androidx.compose.ui.window.DialogProperties;

import java.util.Objects;
import kotlin.Unit;

public abstract class CircleProgressDialogKt {
    /**
     * Default dismiss callback, which does nothing.
     */
    public static Unit noOpUnit() {
        return Unit.INSTANCE;
    }

    /**
     * Emits one Row with padding on all sides and places a progress indicator and then the message
     * text inside it. The row's measure policy, composition locals, composite key hash and
     * modifier are written through Updater. When composer.e rejects the flags in i, the body is
     * skipped through composer.l().
     */
    public static Unit progressDialogContent(String str, Composer composer, int i) {
        if (composer.e((i & 3) != 2, i & 1)) {
            if (ComposerKt.m()) {
                // Uses the same key -862059778 that circleProgressSurface gives to
                // ComposableLambdaKt.e for this lambda.
                ComposerKt.p(-862059778, i, -1, "com.example.library.core.util.alert.CircleProgressDialog.<anonymous>.<anonymous> (CircleProgressDialog.kt:46)");
            }
            Modifier.Companion companion = Modifier.xa;
            Modifier h = SizeKt.h(PaddingKt.m(companion, Dp.j(24)), 0.0f, 1, null);
            Arrangement.Horizontal h3 = Arrangement.a.h();
            Alignment.Companion companion2 = Alignment.a;
            MeasurePolicy measurePolicyB = RowKt.b(h3, companion2.l(), composer, 0);
            int composeCurrentCompositeKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap compositionLocalMapF = composer.f();
            Modifier modifierE = ComposedModifierKt.e(composer, h);
            ComposeUiNode.Companion companion3 = ComposeUiNode.Aa;
            Function0 function0B = companion3.b();
            if (!Objects.nonNull(composer.D())) {
                ComposablesKt.d();
            }
            composer.j();
            // composer.B() decides whether the node is built with the factory from companion3.b();
            // otherwise composer.g() is called instead.
            if (composer.B()) {
                composer.S(function0B);
            } else {
                composer.g();
            }
            Composer composerC = Updater.c(composer);
            Updater.i(composerC, measurePolicyB, companion3.f());
            Updater.i(composerC, compositionLocalMapF, companion3.h());
            BinaryInvoker binaryInvokerC = companion3.c();
            // The composite key hash is stored and applied only on insertion or when the
            // remembered value differs, so an unchanged hash causes no write.
            if (composerC.B() || !Intrinsics.areEqual(composerC.P(), Integer.valueOf(composeCurrentCompositeKeyHash))) {
                composerC.I(Integer.valueOf(composeCurrentCompositeKeyHash));
                composerC.K(Integer.valueOf(composeCurrentCompositeKeyHash), binaryInvokerC);
            }
            Updater.i(composerC, modifierE, companion3.g());
            RowScopeInstance rowScopeInstance = RowScopeInstance.a;
            ProgressIndicatorKt.f(null, 0L, 0.0f, 0L, 0, composer, 0, 31);
            // The text gets 24 dp of leading padding and zero on the other sides, which separates
            // it from the indicator.
            TextKt.j(str, PaddingKt.q(rowScopeInstance.b(companion, companion2.i()), Dp.j(24), 0.0f, 0.0f, 0.0f, 14, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131068);
            composer.i();
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            composer.l();
        }
        return Unit.INSTANCE;
    }

    /**
     * Wraps the row in a Surface with the given modifier, shape and two colors. Its content lambda
     * captures str, so the message reaches progressDialogContent.
     */
    public static Unit circleProgressSurface(Modifier modifier, Shape shape, long j, long j2, String str, Composer composer, int i) {
        if (composer.e((i & 3) != 2, i & 1)) {
            if (ComposerKt.m()) {
                ComposerKt.p(1990717634, i, -1, "com.example.library.core.util.alert.CircleProgressDialog.<anonymous> (CircleProgressDialog.kt:40)");
            }
            SurfaceKt.f(modifier, shape, j, j2, null, 0.0f, ComposableLambdaKt.e(-862059778, true, (BinaryInvoker) (s5, s6) -> {
                return progressDialogContent(str, (Composer) s5, ((Integer) s6).intValue());
            }, composer, 54), composer, 1572864, 48);
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            composer.l();
        }
        return Unit.INSTANCE;
    }

    public static Unit circleProgressDialogUpdate(Modifier modifier, boolean z, String str, Shape shape, long j, long j2, Function0 function0, DialogProperties dialogProperties, int i, int i2, Composer composer, int i3) {
        // Restart entry: passes i | 1 through RecomposeScopeImplKt.a and keeps the original
        // default mask i2, so defaulted arguments are resolved again.
        CircleProgressDialog(modifier, z, str, shape, j, j2, function0, dialogProperties, composer, RecomposeScopeImplKt.a(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * Bits of i2 mark defaulted arguments: 1 modifier, 2 z, 4 str, 8 shape, 16 j, 32 j2, 64
     * function0, 128 dialogProperties. Flag groups in i are 6, 48, 384, 3072, 24576, 196608,
     * 1572864 and 12582912, in the same order.
     */
    public static final void CircleProgressDialog(Modifier modifier, boolean z, String str, Shape shape, long j, long j2, Function0 function0, DialogProperties dialogProperties, Composer composer, int i, int i2) {
        Function0 function02;
        int i3;
        int i4;
        Modifier modifier2;
        Modifier modifier3;
        String str2;
        Shape shape2;
        long jN;
        long j3;
        Function0 function03;
        DialogProperties dialogProperties2;
        Composer composerC = composer.C(106831120);
        int i5 = i2 & 1;
        // A defaulted modifier sets the whole group 6. An empty group is filled from
        // composerC.r(modifier): 4 when it returns true, 2 otherwise. A non-empty group is kept as
        // given.
        if (i5 != 0) {
            i3 = i | 6;
            function02 = function0;
        } else if ((i & 6) == 0) {
            function02 = function0;
            i3 = i | (true != composerC.r(modifier) ? 2 : 4);
        } else {
            function02 = function0;
            i3 = i;
        }
        int i6 = i2 & 2;
        if (i6 != 0) {
            i4 = i3 | 48;
        } else if ((i & 48) == 0) {
            i4 = i3 | (true != composerC.u(z) ? 16 : 32);
        } else {
            i4 = i3;
        }
        if ((i & 384) == 0) {
            // For str, a default always records 128; otherwise composerC.r chooses between 256 and
            // 128. Shape, j and j2 follow with their own group values.
            i4 |= (i2 & 4) == 0 ? composerC.r(str) ? 256 : 128 : 128;
        }
        if ((i & 3072) == 0) {
            i4 |= (i2 & 8) == 0 ? composerC.r(shape) ? 2048 : 1024 : 1024;
        }
        if ((i & 24576) == 0) {
            i4 |= ((i2 & 16) != 0 || !composerC.y(j)) ? 8192 : 16384;
        }
        if ((i & 196608) == 0) {
            i4 |= ((i2 & 32) != 0 || !composerC.y(j2)) ? 65536 : 131072;
        }
        if ((i2 & 64) != 0) {
            // A defaulted callback or dialogProperties sets its full group, for example 1572864
            // for function0, without consulting the composer.
            i4 |= 1572864;
        } else if ((i & 1572864) == 0) {
            i4 |= composerC.R(function0) ? 1048576 : 524288;
        }
        if ((i2 & 128) != 0) {
            i4 |= 12582912;
        } else if ((i & 12582912) == 0) {
            i4 |= composerC.r(dialogProperties) ? 8388608 : 4194304;
        }
        // The body runs only when composerC.e accepts the masked test on i4 together with bit 0 of
        // i4. Otherwise composerC.l() is called and every argument is carried through as received.
        if (composerC.e((4793491 & i4) != 4793490, i4 & 1)) {
            composerC.T();
            // Defaults are filled in when bit 0 of i is clear or composerC.n() is true; the other
            // branch keeps the caller's values.
            if ((i & 1) == 0 || composerC.n()) {
                modifier2 = i5 != 0 ? Modifier.xa : modifier;
                if (i6 != 0) {
                    z = true;
                }
                if ((i2 & 4) != 0) {
                    str = StringResources_androidKt.b(DialogStrings.progressMessage, composerC, 0);
                    // -897 is the complement of 896, so it clears str's bits 128, 256 and 512 once
                    // the value comes from the resource. -7169, -57345 and -458753 likewise clear
                    // the groups for shape, j and j2.
                    i4 &= -897;
                }
                if ((i2 & 8) != 0) {
                    shape = MaterialTheme.a.b(composerC, MaterialTheme.b).b();
                    i4 &= -7169;
                }
                Shape shape3 = shape;
                if ((i2 & 16) != 0) {
                    j = MaterialTheme.a.a(composerC, MaterialTheme.b).n();
                    i4 &= -57345;
                }
                if ((i2 & 32) != 0) {
                    // j is resolved above because j2's default is derived from it. (i4 >> 12) & 14
                    // moves j's flag group into ColorsKt.c's first slot; for example, 16384
                    // becomes 4.
                    j2 = ColorsKt.c(j, composerC, (i4 >> 12) & 14);
                    i4 &= -458753;
                }
                if ((i2 & 64) != 0) {
                    // The default dismiss callback is remembered across recompositions.
                    Object rememberedValue = composerC.P();
                    if (rememberedValue == Composer.a.a()) {
                        rememberedValue = (Function0) CircleProgressDialogKt::noOpUnit;
                        composerC.I(rememberedValue);
                    }
                    function02 = (Function0) rememberedValue;
                }
                if ((i2 & 128) != 0) {
                    jN = j2;
                    shape2 = shape3;
                    modifier3 = modifier2;
                    dialogProperties2 = new DialogProperties(false, false, false, 4, null);
                    j3 = j;
                    str2 = str;
                    function03 = function02;
                } else {
                    jN = j2;
                    j3 = j;
                    modifier3 = modifier2;
                    shape2 = shape3;
                    str2 = str;
                    function03 = function02;
                    dialogProperties2 = dialogProperties;
                }
            } else {
                // Even when defaults are not computed here, the groups of defaulted str, shape, j
                // and j2 are cleared with the same masks as in the other branch.
                composerC.l();
                if ((i2 & 4) != 0) {
                    i4 &= -897;
                }
                if ((i2 & 8) != 0) {
                    i4 &= -7169;
                }
                if ((i2 & 16) != 0) {
                    i4 &= -57345;
                }
                if ((i2 & 32) != 0) {
                    i4 &= -458753;
                }
                str2 = str;
                modifier3 = modifier;
                shape2 = shape;
                j3 = j;
                jN = j2;
                function03 = function02;
                dialogProperties2 = dialogProperties;
            }
            composerC.J();
            if (ComposerKt.m()) {
                ComposerKt.p(106831120, i4, -1, "com.example.library.core.util.alert.CircleProgressDialog (CircleProgressDialog.kt:34)");
            }
            // When z is false, only an empty group with its own key is opened and closed, so no
            // dialog appears.
            if (z) {
                composerC.s(35676085);
                AndroidDialog_androidKt.a(function03, dialogProperties2, ComposableLambdaKt.e(1990717634, true, (BinaryInvoker) (s, s2) -> {
                    return circleProgressSurface(modifier3, shape2, j3, jN, str2, (Composer) s, ((Integer) s2).intValue());
                }, composerC, 54), composerC, ((i4 >> 18) & 14) | 384 | ((i4 >> 18) & 112), 0);
                composerC.p();
            } else {
                composerC.s(34289362);
                composerC.p();
            }
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            composerC.l();
            str2 = str;
            modifier3 = modifier;
            shape2 = shape;
            j3 = j;
            jN = j2;
            function03 = function02;
            dialogProperties2 = dialogProperties;
        }
        // The restart lambda captures the resolved values but passes the original i and i2, so
        // defaulted arguments are recomputed on each restart.
        ScopeUpdateScope scopeUpdateScopeE = composerC.E();
        if (scopeUpdateScopeE != null) {
            final Modifier modifier4 = modifier3;
            final boolean z2 = z;
            final String str3 = str2;
            final Shape shape4 = shape2;
            final long j4 = j3;
            final Function0 function04 = function03;
            final DialogProperties dialogProperties3 = dialogProperties2;
            scopeUpdateScopeE.a((s7, s8) -> {
                return circleProgressDialogUpdate(modifier4, z2, str3, shape4, j4, jN, function04, dialogProperties3, i, i2, (Composer) s7, ((Integer) s8).intValue());
            });
        }
    }
}
