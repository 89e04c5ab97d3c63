/*
 * Draws one audio chat message as a composable: a column with the formatted message text on top
 * and a row below it. The row holds the voice note player and, for the local sender's partially
 * delivered messages, a clickable delivery badge. Taps on the text go through a pointer handler.
 * It reads the last text layout, kept in a remembered state by the layout callback, to map a tap
 * to a character and fire the nickname callback for nickname annotations there. Delivery progress
 * is derived from the message status and passed to the player. After composing, a restart lambda
 * is registered that re-enters through `restartAudioMessageItem` with the same arguments.
 */
package unnamed;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.hapticfeedback.HapticFeedbackType;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.GenericFontFamily;
import androidx.compose.ui.unit.Dp;

import com.elvavik.library.bitchat.model.BitchatMessage;
import com.elvavik.library.bitchat.model.DeliveryStatus;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class AudioMessageItemKt {
    /**
     * Layout callback target: stores each new text layout so the nickname tap handler can read it
     * later.
     */
    public static Unit onTextLayout(MutableState state, TextLayoutResult result) {
        setLayoutResult(state, result);
        return Unit.INSTANCE;
    }

    /**
     * Re-enters the composable for a recomposition. It sets bit 0 of the original `changed` mask
     * and passes the result through `RecomposeScopeImplKt.a`.
     */
    public static Unit restartAudioMessageItem(BitchatMessage message, String nickname, ChatStyle chatStyle, ColorScheme colorScheme, SimpleDateFormat timeFormat, Function1 onNicknameClick, Function1 onMessageClick, Function1 onDeliveryStatusClick, Modifier modifier, int changed, int defaults, Composer composer, int force) {
        AudioMessageItem(message, nickname, chatStyle, colorScheme, timeFormat, onNicknameClick, onMessageClick, onDeliveryStatusClick, modifier, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Delivery badge click target; a null callback makes the click do nothing.
     */
    public static Unit invokeDeliveryStatusClick(Function1 onDeliveryStatusClick, BitchatMessage message) {
        if (onDeliveryStatusClick != null) {
            onDeliveryStatusClick.invoke(message);
        }
        return Unit.INSTANCE;
    }

    /**
     * `changed` carries one three-bit group per parameter plus bit 0, and bit 0x100 of `defaults`
     * marks an omitted modifier. The function builds `dirty` from both before deciding whether to
     * compose.
     */
    public static final void AudioMessageItem(BitchatMessage message, String nickname, ChatStyle chatStyle, ColorScheme colorScheme, SimpleDateFormat timeFormat, Function1 onNicknameClick, Function1 onMessageClick, Function1 onDeliveryStatusClick, Modifier modifier, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer scopedComposer = composer.C(-1959621492);
        // For each parameter whose group in `changed` is zero, the composer is consulted and the
        // group set to one of two values. For `message` these are 4 or 2; each following parameter
        // uses the same pair shifted left by three bits, e.g. 32 or 16 for `nickname`.
        if ((changed & 6) == 0) {
            dirty = (scopedComposer.R(message) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= scopedComposer.r(nickname) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= scopedComposer.R(chatStyle) ? 256 : 128;
        }
        if ((changed & 0xC00) == 0) {
            dirty |= scopedComposer.r(colorScheme) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= scopedComposer.R(timeFormat) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= scopedComposer.R(onNicknameClick) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            dirty |= scopedComposer.R(onMessageClick) ? 0x100000 : 0x80000;
        }
        if ((changed & 0xC00000) == 0) {
            dirty |= scopedComposer.R(onDeliveryStatusClick) ? 0x800000 : 0x400000;
        }
        int modifierDefault = defaults & 0x100;
        Modifier resolvedModifier;
        // An omitted modifier has its group filled with 0x6000000 without consulting the composer
        // and is replaced by the `Modifier` companion once composing. A supplied modifier is
        // checked like the other parameters.
        if (modifierDefault != 0) {
            dirty |= 0x6000000;
            resolvedModifier = modifier;
        } else {
            resolvedModifier = modifier;
            if ((changed & 0x6000000) == 0) {
                dirty |= scopedComposer.r(modifier) ? 0x4000000 : 0x2000000;
            }
        }
        // Whether the body runs depends on whether the masked `dirty` bits differ from a fixed
        // pattern and on bit 0 of `dirty`. The final else branch handles the other case.
        if (scopedComposer.e((dirty & 0x2492493) != 38347922, dirty & 1)) {
            if (modifierDefault != 0) {
                resolvedModifier = Modifier.xa;
            }
            if (ComposerKt.m()) {
                ComposerKt.p(-1959621492, dirty, -1, "com.elvavik.library.bitchat.ui.media.AudioMessageItem (AudioMessageItem.kt:39)");
            }
            // The trimmed content is what the voice note player receives, so surrounding
            // whitespace never reaches it.
            String content = StringsKt.trim(message.getContent()).toString();
            DeliveryStatus deliveryStatus = message.getDeliveryStatus();
            Pair pair;
            // Progress is a fraction only for a `PartiallyDelivered` status with a positive total
            // and `reached` below total, e.g. reached 3 of total 4 gives 0.75 with a fixed colour.
            // A zero total, `reached` equal to total, or any other status yields a null progress
            // and null colour.
            if (deliveryStatus instanceof DeliveryStatus.PartiallyDelivered) {
                DeliveryStatus.PartiallyDelivered partiallyDelivered = (DeliveryStatus.PartiallyDelivered) deliveryStatus;
                if (partiallyDelivered.getTotal() > 0 && partiallyDelivered.getReached() < partiallyDelivered.getTotal()) {
                    pair = TuplesKt.to((float) partiallyDelivered.getReached() / partiallyDelivered.getTotal(), Color.i(ColorKt.d(4280191205L)));
                } else {
                    pair = TuplesKt.to(null, null);
                }
            } else {
                pair = TuplesKt.to(null, null);
            }
            Float deliveryProgress = (Float) pair.component1();
            Color progressColor = (Color) pair.component2();
            Modifier fillWidth = SizeKt.h(resolvedModifier, 0.0f, 1, null);
            Arrangement arrangement = Arrangement.a;
            Arrangement.Vertical vertical = arrangement.i();
            Alignment.Companion alignment = Alignment.a;
            // The column node's measure policy, key hash, current locals and modifier are gathered
            // first. They are then written into the node through the updater after the branch
            // below creates or reuses it.
            MeasurePolicy columnPolicy = ColumnKt.a(vertical, alignment.k(), scopedComposer, 0);
            int columnHash = Long.hashCode(ComposablesKt.b(scopedComposer, 0));
            CompositionLocalMap columnLocals = scopedComposer.f();
            Modifier columnModifier = ComposedModifierKt.e(scopedComposer, fillWidth);
            ComposeUiNode.Companion node = ComposeUiNode.Aa;
            Function0 columnFactory = node.b();
            if (!Objects.nonNull(scopedComposer.D())) {
                ComposablesKt.d();
            }
            scopedComposer.j();
            if (scopedComposer.B()) {
                scopedComposer.S(columnFactory);
            } else {
                scopedComposer.g();
            }
            Composer columnUpdater = Updater.c(scopedComposer);
            Updater.i(columnUpdater, columnPolicy, node.f());
            Updater.i(columnUpdater, columnLocals, node.h());
            Updater.g(columnUpdater, columnHash, node.c());
            Updater.h(columnUpdater, node.a());
            Updater.i(columnUpdater, columnModifier, node.g());
            ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.a;
            // The annotated text comes from `MessageFormatter`; the tap handler below searches it
            // for "nickname_click" annotations.
            AnnotatedString text = MessageFormatter.format(message, nickname, chatStyle, colorScheme, timeFormat);
            HapticFeedback hapticFeedback = (HapticFeedback) scopedComposer.G(CompositionLocalsKt.k());
            // The layout-result state is created once, with a null value, when the slot holds the
            // empty sentinel. The same state object is reused on later compositions, so the layout
            // callback and the tap handler share it.
            Object remembered = scopedComposer.P();
            Composer.Companion composerCompanion = Composer.a;
            if (remembered == composerCompanion.a()) {
                remembered = SnapshotStateKt.j(null, null, 2, null);
                scopedComposer.I(remembered);
            }
            MutableState layoutResultState = (MutableState) remembered;
            GenericFontFamily fontFamily = FontFamily.b.c();
            long textColor = colorScheme.G();
            Modifier.Companion baseModifier = Modifier.xa;
            String messageId = message.getId();
            // The handler is rebuilt when the `onMessageClick` or `onNicknameClick` group in
            // `dirty` holds the changed value (0x100000 and 0x20000 after masking). It is also
            // rebuilt when the composer checks on `message`, `text` or the haptic feedback object
            // return true; otherwise the stored handler is reused.
            boolean tapHandlerInvalid = (dirty & 0x380000) == 1048576 | scopedComposer.R(message) | scopedComposer.r(text) | (dirty & 0x70000) == 131072
                    | scopedComposer.R(hapticFeedback);
            Object tapHandler = scopedComposer.P();
            if (tapHandlerInvalid || tapHandler == composerCompanion.a()) {
                PointerInputEventHandler handler = new PointerInputEventHandler() {
                    public static Unit handleTap(Function1 messageHandler, BitchatMessage tappedMessage, Offset tapPosition) {
                        if (messageHandler != null) {
                            messageHandler.invoke(tappedMessage);
                        }
                        return Unit.INSTANCE;
                    }

                    public static Unit handleNicknameTap(AnnotatedString annotated, Function1 nicknameHandler, HapticFeedback feedback, MutableState state,
                            Offset tapPosition) {
                        // Before the first layout the state is still null, so taps are ignored.
                        TextLayoutResult result = AudioMessageItemKt.readLayoutResult(state);
                        if (result == null) {
                            return Unit.INSTANCE;
                        }
                        // The tap position is mapped to a character offset, and only annotations
                        // covering that single offset are considered. When there are several, the
                        // first one's item is passed to the nickname callback after the haptic
                        // feedback call.
                        int position = result.x(tapPosition.t());
                        List annotations = annotated.j("nickname_click", position, position);
                        if (!annotations.isEmpty() && nicknameHandler != null) {
                            feedback.a(HapticFeedbackType.b.j());
                            nicknameHandler.invoke(((AnnotatedString.Range) CollectionsKt.first(annotations)).g());
                        }
                        return Unit.INSTANCE;
                    }

                    @Override
                    public final Object invoke(PointerInputScope pointerScope, Continuation continuation) {
                        // Two gesture callbacks are registered: one forwards the message to
                        // `onMessageClick` when that is non-null, and the other runs the nickname
                        // lookup. A suspended result is returned as is so the coroutine can resume
                        // later.
                        Object gestureResult = TapGestureDetectorKt.m(pointerScope, null, tapped -> handleTap(onMessageClick, message, (Offset) tapped), null,
                                tapped -> handleNicknameTap(text, onNicknameClick, hapticFeedback, layoutResultState, (Offset) tapped), continuation, 5, null);
                        if (gestureResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                            return gestureResult;
                        }
                        return Unit.INSTANCE;
                    }
                };
                scopedComposer.I(handler);
                tapHandler = handler;
            }
            // The pointer modifier is built from the message id and the handler and is given to
            // the text, so these gestures apply to the message text.
            Modifier pointerModifier = SuspendingPointerInputFilterKt.c(baseModifier, messageId, (PointerInputEventHandler) tapHandler);
            // The layout callback captures only the shared state object, so it is created once and
            // never rebuilt.
            Object layoutCallback = scopedComposer.P();
            if (layoutCallback == composerCompanion.a()) {
                layoutCallback = (Function1) layoutResult -> onTextLayout(layoutResultState, (TextLayoutResult) layoutResult);
                scopedComposer.I(layoutCallback);
            }
            TextKt.i(text, pointerModifier, textColor, null, 0L, null, null, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, (Function1) layoutCallback,
                    null, scopedComposer, 0, 12582912, 393080);
            Alignment.Vertical centerVertically = alignment.i();
            // The row places the voice note player and the optional badge side by side, centred
            // vertically.
            MeasurePolicy rowPolicy = RowKt.b(arrangement.h(), centerVertically, scopedComposer, 48);
            int rowHash = Long.hashCode(ComposablesKt.b(scopedComposer, 0));
            CompositionLocalMap rowLocals = scopedComposer.f();
            Modifier rowModifier = ComposedModifierKt.e(scopedComposer, baseModifier);
            Function0 rowFactory = node.b();
            if (!Objects.nonNull(scopedComposer.D())) {
                ComposablesKt.d();
            }
            scopedComposer.j();
            if (scopedComposer.B()) {
                scopedComposer.S(rowFactory);
            } else {
                scopedComposer.g();
            }
            Composer rowUpdater = Updater.c(scopedComposer);
            Updater.i(rowUpdater, rowPolicy, node.f());
            Updater.i(rowUpdater, rowLocals, node.h());
            Updater.g(rowUpdater, rowHash, node.c());
            Updater.h(rowUpdater, node.a());
            Updater.i(rowUpdater, rowModifier, node.g());
            RowScopeInstance rowScopeInstance = RowScopeInstance.a;
            // The player receives the trimmed content and the progress pair, both null unless the
            // partial-delivery condition above held.
            VoiceNotePlayerUtil.VoiceNotePlayer(content, deliveryProgress, progressColor, scopedComposer, 0, 0);
            // The badge appears only on messages whose sender equals the given nickname and whose
            // status is `PartiallyDelivered`. A status with a zero total, or with `reached` equal
            // to total, still shows it even though the player got no progress.
            if (Intrinsics.areEqual(message.getSender(), nickname) && message.getDeliveryStatus() instanceof DeliveryStatus.PartiallyDelivered) {
                scopedComposer.s(1097547025);
                // The badge is an 8dp gap followed by a 26dp box. The box has a palette colour
                // with factor 0.6 behind a rounded shape and holds a 16dp close icon.
                SpacerKt.a(SizeKt.y(baseModifier, Dp.j(8.0f)), scopedComposer, 6);
                Modifier badgeSize = SizeKt.t(baseModifier, Dp.j(26.0f));
                Color.Companion colors = Color.b;
                Modifier badgeBackground = BackgroundKt.a(badgeSize, Color.m(colors.c(), 0.6f, 0.0f, 0.0f, 0.0f, 14, null),
                        RoundedCornerShapeKt.g());
                // The click lambda is rebuilt when the `onDeliveryStatusClick` group holds the
                // changed value or the composer check on `message` returns true.
                boolean clickHandlerChanged = (dirty & 0x1C00000) == 8388608;
                boolean clickHandlerInvalid = scopedComposer.R(message) | clickHandlerChanged;
                Object clickHandler = scopedComposer.P();
                if (clickHandlerInvalid || clickHandler == composerCompanion.a()) {
                    clickHandler = (Function0) () -> invokeDeliveryStatusClick(onDeliveryStatusClick, message);
                    scopedComposer.I(clickHandler);
                }
                Modifier badgeModifier = ClickableKt.p(badgeBackground, false, null, null, null, (Function0) clickHandler, 15, null);
                MeasurePolicy boxPolicy = BoxKt.h(alignment.e(), false);
                int boxHash = Long.hashCode(ComposablesKt.b(scopedComposer, 0));
                CompositionLocalMap boxLocals = scopedComposer.f();
                Modifier boxModifier = ComposedModifierKt.e(scopedComposer, badgeModifier);
                Function0 boxFactory = node.b();
                if (!Objects.nonNull(scopedComposer.D())) {
                    ComposablesKt.d();
                }
                scopedComposer.j();
                if (scopedComposer.B()) {
                    scopedComposer.S(boxFactory);
                } else {
                    scopedComposer.g();
                }
                Composer boxUpdater = Updater.c(scopedComposer);
                Updater.i(boxUpdater, boxPolicy, node.f());
                Updater.i(boxUpdater, boxLocals, node.h());
                Updater.g(boxUpdater, boxHash, node.c());
                Updater.h(boxUpdater, node.a());
                Updater.i(boxUpdater, boxModifier, node.g());
                BoxScopeInstance boxScopeInstance = BoxScopeInstance.a;
                ImageVector closeIcon = CloseKt.a(Icons.Filled.a);
                String description = StringResources_androidKt.b(StringRes.N0, scopedComposer, 0);
                long iconTint = colors.h();
                IconKt.e(closeIcon, description, SizeKt.t(baseModifier, Dp.j(16.0f)), iconTint, scopedComposer, 3456, 0);
                scopedComposer.i();
            } else {
                scopedComposer.s(1093561200);
            }
            scopedComposer.p();
            scopedComposer.i();
            scopedComposer.i();
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            scopedComposer.l();
        }
        // When a restart scope exists, it receives a lambda that recomposes with the same
        // arguments, the resolved modifier and the original `changed` and `defaults` masks. Since
        // `defaults` is unchanged, an omitted modifier is resolved again on restart.
        ScopeUpdateScope scope = scopedComposer.E();
        if (scope != null) {
            Modifier restartModifier = resolvedModifier;
            scope.a((nextComposer, force) -> restartAudioMessageItem(message, nickname, chatStyle, colorScheme, timeFormat, onNicknameClick, onMessageClick,
                    onDeliveryStatusClick, restartModifier, changed, defaults, (Composer) nextComposer, (Integer) force));
        }
    }

    public static final TextLayoutResult getLayoutResult(MutableState state) {
        return (TextLayoutResult) state.getValue();
    }

    public static final void setLayoutResult(MutableState state, TextLayoutResult textLayoutResult) {
        state.setValue(textLayoutResult);
    }

    /**
     * Alias of `getLayoutResult` used by the tap handler; returns null until the first layout has
     * been stored.
     */
    public static final TextLayoutResult readLayoutResult(MutableState state) {
        return getLayoutResult(state);
    }
}
