/*
 * Supplies three composable lambdas for a chat header: an info icon, a padded column holding a
 * title and three body lines, and a single text label inside a row. Each lambda is built once in a
 * static field by passing a static render method and an int key to ComposableLambdaKt.c, and an
 * instance getter on INSTANCE returns it. Every render method first passes bits of its changed
 * mask to composer.e. When that returns true, the method emits its content between ComposerKt.p
 * and ComposerKt.o calls, which run only while ComposerKt.m() is true; otherwise it calls
 * composer.l() and emits nothing. Colors come from AppTheme applied to the current theme value.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material.MaterialTheme;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.InfoKt;
import androidx.compose.material3.IconKt;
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
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import java.util.Objects;

/**
 * Composable singleton lambdas for the ChatHeader component.
 */
public final class ChatHeaderComposables {

    public static final ChatHeaderComposables INSTANCE = new ChatHeaderComposables();

    /**
     * Body of the info-icon lambda: draws one icon from Icons.Outlined with the description
     * "Info", a size modifier built from Dp.j(20), and a tint from AppTheme.iconTint.
     */
    public static dtc renderInfoIcon(Composer composer, int changed) {
        // The first argument is false only when the low two bits of changed equal 2. For example,
        // changed = 2 gives 2 & 3 = 2, so the else branch runs, while 0, 1 or 3 take the drawing
        // branch; bit 0 is passed on separately.
        if (composer.e((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.m()) {
                ComposerKt.p(-1089779118, changed, -1, "com.elvavik.library.bitchat.ui.ComposableSingletons$ChatHeaderKt.lambda$-1089779118.<anonymous> (ChatHeader.kt:651)");
            }
            IconKt.e(InfoKt.a(Icons.Outlined.a), "Info", SizeKt.t(Modifier.xa, Dp.j(20)),
                    AppTheme.iconTint(MaterialTheme.a.a(composer, MaterialTheme.b)), composer, 432, 0);
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            // Reached when composer.e returns false; nothing is drawn in this call.
            composer.l();
        }
        return dtc.a;
    }

    /**
     * The key -1089779118 is the same one renderInfoIcon passes to ComposerKt.p, so change both
     * together.
     */
    public static ae5 infoIconLambda = ComposableLambdaKt.c(
            -1089779118, false,
            (ae5) (composer, changed) -> renderInfoIcon((Composer) composer, (Integer) changed));

    public final ae5 getInfoIcon() {
        return infoIconLambda;
    }

    public static dtc renderDetails(ColumnScope columnScope, Composer composer, int changed) {
        // Dereferences the scope, so a null scope fails here with NullPointerException before
        // anything is emitted.
        columnScope.getClass();
        // The condition is false only when bit 4 of changed is set and bit 0 is clear. For
        // example, 16 & 0x11 = 16 skips, while 17 & 0x11 = 17 draws.
        if (composer.e((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.m()) {
                ComposerKt.p(1491394923, changed, -1, "com.elvavik.library.bitchat.ui.ComposableSingletons$ChatHeaderKt.lambda$1491394923.<anonymous> (ChatHeader.kt:666)");
            }
            Modifier padding = PaddingKt.m(Modifier.xa, Dp.j(8));
            // Everything the node setup needs is gathered before the node is started: the policy,
            // a key, the local map and the padded modifier passed through ComposedModifierKt.e.
            MeasurePolicy columnPolicy = ColumnKt.a(Arrangement.a.i(), Alignment.a.k(), composer, 0);
            // Long.hashCode folds the 64-bit value into an int as (int)(v ^ (v >>> 32)); for
            // example, v = 0x100000002 gives 1 ^ 2 = 3.
            int composerKey = Long.hashCode(ComposablesKt.b(composer, 0));
            ComposeUiNode.Companion companion = ComposeUiNode.Aa;
            CompositionLocalMap localMap = composer.f();
            Modifier materialized = ComposedModifierKt.e(composer, padding);
            jd5 nodeConstructor = companion.b();
            // When composer.D() is null, ComposablesKt.d() is called, and because nothing returns
            // here the setup below still follows.
            if (!Objects.nonNull(composer.D())) {
                ComposablesKt.d();
            }
            composer.j();
            // composer.B() picks between S(nodeConstructor) and g(); in both branches the five
            // Updater calls below run next.
            if (composer.B()) {
                composer.S(nodeConstructor);
            } else {
                composer.g();
            }
            // Writes the policy, local map, key, the companion.a() entry and the modifier through
            // one updater, each paired with its own ComposeUiNode.Companion entry; the key goes
            // through Updater.g and the a() entry through Updater.h rather than Updater.i.
            Composer updater = Updater.c(composer);
            Updater.i(updater, columnPolicy, companion.f());
            Updater.i(updater, localMap, companion.h());
            Updater.g(updater, composerKey, companion.c());
            Updater.h(updater, companion.a());
            Updater.i(updater, materialized, companion.g());
            ColumnScope innerScope = ColumnScopeInstance.a;
            Modifier fillWidth = SizeKt.h(Modifier.xa, 0.0F, 1, null);
            int textAlign = TextAlign.b.a();
            // The title takes its text from StringRes.detailsTitle, its color from
            // AppTheme.titleColor and the size value 16, and it is the only text using the
            // SizeKt.h modifier, FontWeight and TextAlign values built above.
            String titleText = StringResources_androidKt.b(StringRes.detailsTitle, composer, 0);
            long titleColor = AppTheme.titleColor(MaterialTheme.a.a(composer, MaterialTheme.b));
            FontWeight fontWeight = FontWeight.b.a();
            TextKt.h(titleText, fillWidth, titleColor, null,
                    TextUnitKt.h(16), null,
                    fontWeight, null, 0L,
                    null, TextAlign.h(textAlign),
                    0L, 0, false, 0, 0, null,
                    null,
                    composer, 1597488, 0, 261032);

            SpacerKt.a(SizeKt.i(Modifier.xa, Dp.j(8)), composer, 6);
            String infoText = StringResources_androidKt.b(StringRes.detailsLine1, composer, 0);
            long infoColor = AppTheme.bodyColor(MaterialTheme.a.a(composer, MaterialTheme.b));
            // 14 is passed twice, in the fifth and twelfth argument slots; the three body lines
            // differ only in their string resource and freshly read color.
            TextKt.h(infoText, null, infoColor, null,
                    TextUnitKt.h(14), null, null, null, 0L,
                    null, null,
                    TextUnitKt.h(14), 0, false, 0, 0, null,
                    null,
                    composer, 24576, 48, 260074);

            SpacerKt.a(SizeKt.i(Modifier.xa, Dp.j(4)), composer, 6);
            String line2Text = StringResources_androidKt.b(StringRes.detailsLine2, composer, 0);
            long line2Color = AppTheme.bodyColor(MaterialTheme.a.a(composer, MaterialTheme.b));
            TextKt.h(line2Text, null, line2Color, null,
                    TextUnitKt.h(14), null, null, null, 0L,
                    null, null,
                    TextUnitKt.h(14), 0, false, 0, 0, null,
                    null,
                    composer, 24576, 48, 260074);

            SpacerKt.a(SizeKt.i(Modifier.xa, Dp.j(4)), composer, 6);
            String line3Text = StringResources_androidKt.b(StringRes.detailsLine3, composer, 0);
            long line3Color = AppTheme.bodyColor(MaterialTheme.a.a(composer, MaterialTheme.b));
            TextKt.h(line3Text, null, line3Color, null,
                    TextUnitKt.h(14), null, null, null, 0L,
                    null, null,
                    TextUnitKt.h(14), 0, false, 0, 0, null,
                    null,
                    composer, 24576, 48, 260074);

            // Closes what composer.j() opened before the node, so all texts and spacers above are
            // emitted between those two calls.
            composer.i();
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            composer.l();
        }
        return dtc.a;
    }

    /**
     * Registered under 1491394923, the same key renderDetails traces with.
     */
    public static ce5 detailsLambda = ComposableLambdaKt.c(
            1491394923, false,
            (ce5) (scope, composer, changed) -> renderDetails((ColumnScope) scope, (Composer) composer, (Integer) changed));

    public final ce5 getDetails() {
        return detailsLambda;
    }

    /**
     * Body of the row lambda: one text from StringRes.rowLabel, colored Color.b.e(), styled from
     * the material3 MaterialTheme instead of the androidx.compose.material theme the other two
     * lambdas read through AppTheme; a null rowScope throws at getClass.
     */
    public static dtc renderRowText(RowScope rowScope, Composer composer, int changed) {
        rowScope.getClass();
        if (composer.e((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.m()) {
                ComposerKt.p(-65025217, changed, -1, "com.elvavik.library.bitchat.ui.ComposableSingletons$ChatHeaderKt.lambda$-65025217.<anonymous> (ChatHeader.kt:510)");
            }
            String placeholderText = StringResources_androidKt.b(StringRes.rowLabel, composer, 0);
            TextStyle bodyMediumStyle = androidx.compose.material3.MaterialTheme.a.e(composer,
                    androidx.compose.material3.MaterialTheme.b).e();
            long placeholderColor = Color.b.e();
            TextKt.h(placeholderText, null, placeholderColor, null, 0L,
                    null, null, null, 0L,
                    null, null,
                    0L, 0, false, 0, 0, null, bodyMediumStyle, composer, 384, 0, 131066);
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            composer.l();
        }
        return dtc.a;
    }

    /**
     * Registered under -65025217, the same key renderRowText traces with.
     */
    public static ce5 rowTextLambda = ComposableLambdaKt.c(
            -65025217, false,
            (ce5) (scope, composer, changed) -> renderRowText((RowScope) scope, (Composer) composer, (Integer) changed));

    public final ce5 getRowText() {
        return rowTextLambda;
    }
}
