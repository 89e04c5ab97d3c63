/*
 * Builds a Jetpack Compose card that summarizes an event. EventStubView reads an Event2 and its
 * display flags, then derives the date range, attendee line, title fallback, a "based on" subtitle
 * and two optional icon/description pairs. It passes them to EventStubCardBody, which sets the
 * click behaviour and elevation and supplies EventStubCardContent as the Card's content lambda.
 * EventStubCardContent lays out an outer column that holds one row: an image box, a weighted text
 * column and a ticket icon. The two restart methods re-enter their composables with the saved
 * arguments and the original change and default masks, with bit 0 of the first mask set.
 */
package unnamed;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.IntrinsicKt;
import androidx.compose.foundation.layout.IntrinsicSize;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material.CardKt;
import androidx.compose.material.IconKt;
import androidx.compose.material.MaterialTheme;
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
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.AnnotatedStringKt;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextOverflow;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import com.elvavik.library.core.model.Ticket;

import java.util.Locale;
import java.util.Objects;

/**
 * Declared abstract and given only static members, so it serves purely as a namespace for the
 * composables and their restart entry points.
 */
public abstract class EventStubComposeViewKt {

    /**
     * Forwards every argument unchanged to EventStubCardBody, except that changed gets bit 0 ORed
     * in and both change masks pass through RecomposeScopeImplKt.a. It returns Unit so it can be
     * the result of the lambda registered at the end of EventStubCardBody.
     */
    public static Unit restartEventStubCardBody(String imageUrl, String artistName, String date, String title,
            AnnotatedString subtitle, String attendeesText, Modifier modifier, int streamingIcon,
            String streamingIconDescription, int rsvpStatusIcon, String rsvpStatusContentDescription,
            Function0<Unit> onTicketClick, Function0<Unit> onCardClick, int changed, int changed1, int defaults,
            Composer composer, int force) {
        EventStubCardBody(imageUrl, artistName, date, title, subtitle, attendeesText, modifier, streamingIcon,
                streamingIconDescription, rsvpStatusIcon, rsvpStatusContentDescription, onTicketClick, onCardClick,
                composer, RecomposeScopeImplKt.a(changed | 1), RecomposeScopeImplKt.a(changed1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Content of the card, invoked from the lambda that EventStubCardBody wraps with key
     * -1644320329, the same key this method passes to ComposerKt.p. Each nullable string drives
     * its own branch, and null skips that text entirely. Icon ids of 0 skip their icon in the same
     * way, which is how EventStubView signals "no icon".
     */
    public static Unit EventStubCardContent(String imageUrl, int rsvpStatusIcon, String rsvpStatusContentDescription,
            String artistName, String date, String title, AnnotatedString subtitle, String attendeesText,
            int streamingIcon, String streamingIconDescription, Function0<Unit> onTicketClick, Composer composer,
            int changed) {
        // The first argument is false only when the low two bits of changed equal 2. For example,
        // changed = 2 gives (2 & 3) == 2, so control goes to the else branch at the end and
        // nothing in this body is emitted; changed = 3 or 0 enters the body.
        if (composer.e((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.m()) {
                ComposerKt.p(-1644320329, changed, -1,
                        "com.elvavik.library.core.viewholder.compose.EventStubComposeView.<anonymous> (EventStubComposeView.kt:172)");
            }
            Modifier.Companion base = Modifier.xa;
            Arrangement arrangement = Arrangement.a;
            Arrangement.Vertical columnArrangement = arrangement.i();
            Alignment.Companion alignment = Alignment.a;

            // Outer column
            MeasurePolicy columnPolicy = ColumnKt.a(columnArrangement, alignment.k(), composer, 0);
            // The same node sequence recurs for the row, the image box, the details column and the
            // artist row: hash, locals, materialized modifier, factory, then policy, locals, hash
            // and modifier applied through Updater.i. Only the measure policy and the modifier
            // differ between copies, so a change to one copy usually has to be repeated in the
            // others.
            int columnHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap columnLocals = composer.f();
            Modifier columnModifier = ComposedModifierKt.e(composer, base);
            ComposeUiNode.Companion node = ComposeUiNode.Aa;
            Function0 columnFactory = node.b();
            // ComposablesKt.d is called only when composer.D() returns null. The check comes
            // before j() so that it runs ahead of any node work for this column.
            if (!Objects.nonNull(composer.D())) {
                ComposablesKt.d();
            }
            composer.j();
            // The B() result chooses between creating the node with the factory from node.b() and
            // the g() path. Every layout block in this method makes the same choice.
            if (composer.B()) {
                composer.S(columnFactory);
            } else {
                composer.g();
            }
            Composer columnUpdater = Updater.c(composer);
            Updater.i(columnUpdater, columnPolicy, node.f());
            Updater.i(columnUpdater, columnLocals, node.h());
            Function2 columnHashSetter = node.c();
            if (columnUpdater.B() || !Intrinsics.areEqual(columnUpdater.P(), columnHash)) {
                columnUpdater.I(columnHash);
                columnUpdater.K(columnHash, columnHashSetter);
            }
            Updater.i(columnUpdater, columnModifier, node.g());
            ColumnScopeInstance columnScope = ColumnScopeInstance.a;

            // Row holding the image, the details and the ticket button
            Modifier rowModifier = PaddingKt.m(IntrinsicKt.a(base, IntrinsicSize.Min), Dp.j(4.0F));
            Alignment.Vertical rowAlignment = alignment.i();
            MeasurePolicy rowPolicy = RowKt.b(arrangement.h(), rowAlignment, composer, 48);
            int rowHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap rowLocals = composer.f();
            Modifier rowMaterialized = ComposedModifierKt.e(composer, rowModifier);
            Function0 rowFactory = node.b();
            if (!Objects.nonNull(composer.D())) {
                ComposablesKt.d();
            }
            composer.j();
            if (composer.B()) {
                composer.S(rowFactory);
            } else {
                composer.g();
            }
            Composer rowUpdater = Updater.c(composer);
            Updater.i(rowUpdater, rowPolicy, node.f());
            Updater.i(rowUpdater, rowLocals, node.h());
            Function2 rowHashSetter = node.c();
            if (rowUpdater.B() || !Intrinsics.areEqual(rowUpdater.P(), rowHash)) {
                rowUpdater.I(rowHash);
                rowUpdater.K(rowHash, rowHashSetter);
            }
            Updater.i(rowUpdater, rowMaterialized, node.g());
            RowScope rowScope = RowScopeInstance.a;

            // Image box with the optional status icon on top
            Modifier imageBoxModifier = PaddingKt.q(base, Dp.j(0.0F), 0.0F, Dp.j(4.0F), 0.0F, 10, null);
            MeasurePolicy boxPolicy = BoxKt.h(alignment.o(), false);
            int boxHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap boxLocals = composer.f();
            Modifier boxMaterialized = ComposedModifierKt.e(composer, imageBoxModifier);
            Function0 boxFactory = node.b();
            if (!Objects.nonNull(composer.D())) {
                ComposablesKt.d();
            }
            composer.j();
            if (composer.B()) {
                composer.S(boxFactory);
            } else {
                composer.g();
            }
            Composer boxUpdater = Updater.c(composer);
            Updater.i(boxUpdater, boxPolicy, node.f());
            Updater.i(boxUpdater, boxLocals, node.h());
            Function2 boxHashSetter = node.c();
            if (boxUpdater.B() || !Intrinsics.areEqual(boxUpdater.P(), boxHash)) {
                boxUpdater.I(boxHash);
                boxUpdater.K(boxHash, boxHashSetter);
            }
            Updater.i(boxUpdater, boxMaterialized, node.g());
            BoxScope boxScope = BoxScopeInstance.a;
            // The placeholder argument depends on imageUrl. A non-null url passes
            // ImagePlaceholders.loading(), and a null url passes Drawables.PLACEHOLDER.
            // EventStubView always passes a null url for a null event, so that placeholder card
            // gets the static drawable.
            NetworkImageKt.NetworkImage(SizeKt.t(base, Dp.j(96.0F)), imageUrl, null, 0, null,
                    imageUrl != null ? ImagePlaceholders.loading() : Drawables.PLACEHOLDER, 0, null, null, null, null,
                    null, null, composer, 6, 0, 8156);
            // A nonzero rsvpStatusIcon adds an overlay icon on the image, positioned with the same
            // alignment.o() value the box policy uses. Each arm calls s() with its own key, and
            // the single p() after them closes whichever arm ran, so the calls stay balanced.
            if (rsvpStatusIcon != 0) {
                composer.s(757131109);
                Modifier overlayModifier = boxScope.a(SizeKt.t(base, Dp.j(32.0F)), alignment.o());
                IconKt.c(PainterResources_androidKt.c(rsvpStatusIcon, composer, 0), rsvpStatusContentDescription,
                        overlayModifier, Color.b.g(), composer, 3072, 0);
            } else {
                composer.s(750001419);
            }
            composer.p();
            // This i() closes the image box's node block. The details column that follows becomes
            // the row's second child.
            composer.i();

            // Text details column
            Modifier detailsModifier = SizeKt.d(RowScopeWeight.weight(rowScope, base, 1.0F, false, 2, null), 0.0F, 1,
                    null);
            MeasurePolicy detailsPolicy = ColumnKt.a(arrangement.g(), alignment.k(), composer, 6);
            int detailsHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap detailsLocals = composer.f();
            Modifier detailsMaterialized = ComposedModifierKt.e(composer, detailsModifier);
            Function0 detailsFactory = node.b();
            if (!Objects.nonNull(composer.D())) {
                ComposablesKt.d();
            }
            composer.j();
            if (composer.B()) {
                composer.S(detailsFactory);
            } else {
                composer.g();
            }
            Composer detailsUpdater = Updater.c(composer);
            Updater.i(detailsUpdater, detailsPolicy, node.f());
            Updater.i(detailsUpdater, detailsLocals, node.h());
            Function2 detailsHashSetter = node.c();
            if (detailsUpdater.B() || !Intrinsics.areEqual(detailsUpdater.P(), detailsHash)) {
                detailsUpdater.I(detailsHash);
                detailsUpdater.K(detailsHash, detailsHashSetter);
            }
            Updater.i(detailsUpdater, detailsMaterialized, node.g());
            // A null artistName skips the whole artist row, including the streaming icon nested
            // inside it. A streaming icon is therefore shown only when an artist name is present,
            // whatever streamingIcon holds.
            if (artistName != null) {
                composer.s(1912422779);
                Modifier artistRowModifier = SizeKt.h(base, 0.0F, 1, null);
                Alignment.Vertical artistRowAlignment = alignment.i();
                MeasurePolicy artistRowPolicy = RowKt.b(arrangement.h(), artistRowAlignment, composer, 48);
                int artistRowHash = Long.hashCode(ComposablesKt.b(composer, 0));
                CompositionLocalMap artistRowLocals = composer.f();
                Modifier artistRowMaterialized = ComposedModifierKt.e(composer, artistRowModifier);
                Function0 artistRowFactory = node.b();
                if (!Objects.nonNull(composer.D())) {
                    ComposablesKt.d();
                }
                composer.j();
                if (composer.B()) {
                    composer.S(artistRowFactory);
                } else {
                    composer.g();
                }
                Composer artistRowUpdater = Updater.c(composer);
                Updater.i(artistRowUpdater, artistRowPolicy, node.f());
                Updater.i(artistRowUpdater, artistRowLocals, node.h());
                Function2 artistRowHashSetter = node.c();
                if (artistRowUpdater.B() || !Intrinsics.areEqual(artistRowUpdater.P(), artistRowHash)) {
                    artistRowUpdater.I(artistRowHash);
                    artistRowUpdater.K(artistRowHash, artistRowHashSetter);
                }
                Updater.i(artistRowUpdater, artistRowMaterialized, node.g());
                // The name gets weight 1.0F within the artist row, so the optional streaming icon
                // added after it stays at the row's end.
                Modifier nameModifier = rowScope.a(base, 1.0F, false);
                long nameSize = TextUnitKt.h(17);
                FontWeight nameWeight = FontWeight.b.a();
                TextKt.j(artistName, nameModifier, AppTheme.textColor(MaterialTheme.a.a(composer, MaterialTheme.b)),
                        nameSize, null, nameWeight, null, 0L, null, null, 0L, TextOverflow.b.b(), false, 1, 0, null,
                        null, composer, 199680, 3120, 120784);
                // A streamingIcon of 0 adds no icon. EventStubView passes 0 unless the event is
                // streaming and its date state is 0.
                if (streamingIcon != 0) {
                    composer.s(711764567);
                    IconKt.c(PainterResources_androidKt.c(streamingIcon, composer, 0), streamingIconDescription,
                            PaddingKt.o(base, Dp.j(2.0F), 0.0F, 2, null), Color.b.g(), composer, 3456, 0);
                } else {
                    composer.s(703247162);
                }
                composer.p();
                // This i() closes the artist row node, and the p() after the else closes the
                // artistName group.
                composer.i();
            } else {
                composer.s(1904531419);
            }
            composer.p();
            // EventStubView passes null here whenever isRsvpTab is true, so the date line
            // disappears on that tab while the other lines are kept.
            if (date != null) {
                composer.s(1913521946);
                long dateSize = TextUnitKt.h(14);
                TextKt.j(date, null, AppTheme.textColor(MaterialTheme.a.a(composer, MaterialTheme.b)), dateSize, null,
                        null, null, 0L, null, null, 0L, TextOverflow.b.b(), false, 1, 0, null, null, composer, 3072,
                        3120, 120818);
                composer.p();
            } else {
                composer.s(1904531419);
                composer.p();
            }
            if (title != null) {
                composer.s(1913913910);
                long titleSize = TextUnitKt.h(14);
                long titleColor = AppTheme.secondaryTextColor(MaterialTheme.a.a(composer, MaterialTheme.b));
                // The title may take two lines unless a subtitle follows
                int titleMaxLines = subtitle != null ? 1 : 2;
                // EventStubView builds a non-null subtitle only when showBasedOn is true and the
                // event has a non-empty basedOn. In every other case the title is allowed its
                // two-line limit.
                TextKt.j(title, null, titleColor, titleSize, null, null, null, 0L, null, null, 0L,
                        TextOverflow.b.b(), false, titleMaxLines, 0, null, null, composer, 3072, 48, 120818);
                composer.p();
            } else {
                composer.s(1904531419);
                composer.p();
            }
            // The subtitle is an AnnotatedString, so it goes through TextKt.k rather than the j
            // used for the plain strings. Its color comes from the theme object's j() rather than
            // from AppTheme.
            if (subtitle != null) {
                composer.s(1914349088);
                long subtitleSize = TextUnitKt.h(14);
                TextKt.k(subtitle, null, MaterialTheme.a.a(composer, MaterialTheme.b).j(), subtitleSize, null, null,
                        null, 0L, null, null, 0L, TextOverflow.b.b(), false, 1, 0, null, null, null, composer, 3072,
                        3120, 251890);
                composer.p();
            } else {
                composer.s(1904531419);
                composer.p();
            }
            // attendeesText is null when the event's attendee count is 0, so no attendee line is
            // drawn for such events.
            if (attendeesText != null) {
                composer.s(1914739285);
                long attendeesSize = TextUnitKt.h(13);
                TextKt.j(attendeesText, null, AppTheme.secondaryTextColor(MaterialTheme.a.a(composer,
                        MaterialTheme.b)), attendeesSize, null, null, null, 0L, null, null, 0L, TextOverflow.b.b(),
                        false, 1, 0, null, null, composer, 3072, 3120, 120818);
            } else {
                composer.s(1904531419);
            }
            composer.p();
            // This i() closes the details column's node block. The ticket icon that follows
            // becomes the row's third child.
            composer.i();

            // Round ticket button
            Modifier ticketModifier = ClipKt.a(SizeKt.t(PaddingKt.q(base, Dp.j(4.0F), 0.0F, 0.0F, 0.0F, 14, null),
                    Dp.j(20.0F)), RoundedCornerShapeKt.g());
            StubColors stubColors = StubColors.INSTANCE;
            Modifier ticketBackground = BackgroundKt.b(ticketModifier, stubColors.background(), null, 2, null);
            // With a null onTicketClick the icon keeps only the background modifier, so it is
            // still drawn but has no click handling.
            Modifier clickableModifier = onTicketClick != null
                    ? ClickableKt.p(ticketBackground, false, null, null, null, onTicketClick, 15, null)
                    : ticketBackground;
            Painter ticketPainter = PainterResources_androidKt.c(Drawables.TICKET_ICON, composer, 0);
            long iconTint = stubColors.iconTint();
            IconKt.c(ticketPainter, StringResources_androidKt.b(DialogStrings.TICKET_ICON_DESCRIPTION, composer, 0),
                    clickableModifier, iconTint, composer, 3072, 0);
            // These two i() calls close the row and then the outer column, matching the order in
            // which they were opened. Adding or removing a node block needs its own matching i().
            composer.i();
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
     * Re-enters EventStubView with the saved arguments. It passes changed with bit 0 set through
     * RecomposeScopeImplKt.a and passes defaults unchanged, so the default handling runs the same
     * way as on the first call.
     */
    public static Unit restartEventStubView(Event2 event, Function0<Unit> onTicketClick, Function0<Unit> onCardClick,
            Modifier modifier, Ticket ticket, boolean showRsvpStatus, boolean showBasedOn, boolean isRsvpTab,
            int changed, int defaults, Composer composer, int force) {
        EventStubView(event, onTicketClick, onCardClick, modifier, ticket, showRsvpStatus, showBasedOn, isRsvpTab,
                composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Turns one Event2 into display values and hands them to EventStubCardBody. A null event skips
     * all derivation and produces a card with empty strings and no icons. The ticket argument is
     * resolved here and kept for the restart lambda, but it is not passed to EventStubCardBody.
     */
    public static final void EventStubView(Event2 event, Function0<Unit> onTicketClick, Function0<Unit> onCardClick,
            Modifier modifier, Ticket ticket, boolean showRsvpStatus, boolean showBasedOn, boolean isRsvpTab,
            Composer composer, int $changed, int $default) {
        int dirty = $changed;
        Integer zero = 0;
        Composer restartComposer = composer.C(-474856257);
        // Parameter k owns the three bits starting at bit 3k+1. When the caller left a slot zero,
        // the composer is queried and either 4 (reported different) or 2 is shifted into it. For
        // example, onCardClick is parameter 2, so its mask is 0x180 and it gets 256 or 128. For
        // event, bit 8 of changed chooses between the r and R queries.
        if (($changed & 6) == 0) {
            dirty = ((($changed & 8) == 0 ? restartComposer.r(event) : restartComposer.R(event)) ? 4 : 2) | $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= restartComposer.R(onTicketClick) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            dirty |= restartComposer.R(onCardClick) ? 256 : 128;
        }
        // In $default, bit 8 marks the modifier (parameter 3), 0x10 the ticket, 0x20
        // showRsvpStatus, 0x40 showBasedOn and 0x80 isRsvpTab. A defaulted parameter gets both
        // bits of its slot set without any query, such as 0xc00 for the modifier.
        int modifierDefault = $default & 8;
        Modifier modifier1;
        if (modifierDefault != 0) {
            dirty |= 0xc00;
            modifier1 = modifier;
        } else if (($changed & 0xc00) == 0) {
            modifier1 = modifier;
            dirty |= restartComposer.r(modifier) ? 2048 : 1024;
        } else {
            modifier1 = modifier;
        }
        int showRsvpStatusDefault = $default & 0x20;
        if (showRsvpStatusDefault != 0) {
            dirty |= 0x30000;
        } else if ((0x30000 & $changed) == 0) {
            dirty |= restartComposer.u(showRsvpStatus) ? 131072 : 65536;
        }
        int showBasedOnDefault = $default & 0x40;
        if (showBasedOnDefault != 0) {
            dirty |= 0x180000;
        } else if (($changed & 0x180000) == 0) {
            dirty |= restartComposer.u(showBasedOn) ? 1048576 : 524288;
        }
        if (($changed & 0xc00000) == 0) {
            // The && short-circuits when isRsvpTab is defaulted (0x80), so no query is made and
            // 4194304 is set.
            dirty |= ($default & 0x80) == 0 && restartComposer.u(isRsvpTab) ? 8388608 : 4194304;
        }
        Ticket ticket1;
        // 0x490493 selects bit 0 plus the low bit of the slots for event, the two callbacks, the
        // modifier and the three flags, and 4785298 is that mask with bit 0 cleared. The argument
        // is false only when every selected slot has that low bit set and bit 0 is clear. A single
        // parameter reported as 4 makes it true.
        if (restartComposer.e((dirty & 0x490493) != 4785298, dirty & 1)) {
            restartComposer.T();
            // When bit 0 of $changed is set and n() is false, the incoming values are kept as they
            // are. Otherwise the else branch replaces each defaulted parameter: the modifier
            // becomes Modifier.xa, the ticket null, and the two flags false.
            if (($changed & 1) != 0 && !restartComposer.n()) {
                restartComposer.l();
                if (($default & 0x80) != 0) {
                    // 0xfe3fffff clears bits 22 to 24, which is the isRsvpTab slot.
                    dirty &= 0xfe3fffff;
                }
                ticket1 = ticket;
            } else {
                if (modifierDefault != 0) {
                    modifier1 = Modifier.xa;
                }
                ticket1 = ($default & 0x10) != 0 ? null : ticket;
                if (showRsvpStatusDefault != 0) {
                    showRsvpStatus = false;
                }
                if (showBasedOnDefault != 0) {
                    showBasedOn = false;
                }
                if (($default & 0x80) != 0) {
                    dirty &= 0xfe3fffff;
                    isRsvpTab = showBasedOn;
                }
            }
            restartComposer.J();
            if (ComposerKt.m()) {
                ComposerKt.p(-474856257, dirty, -1,
                        "com.elvavik.library.core.viewholder.compose.EventStubComposeView (EventStubComposeView.kt:62)");
            }
            // The null-event call marks slots 0 to 5 with both bits (0x36db6) because those
            // arguments are literals. Only the modifier slot is copied from dirty. $changed1 432
            // does the same for the two null callbacks, and $default 1920 (0x780, bits 7 to 10)
            // defaults both icons and both descriptions in EventStubCardBody.
            if (event == null) {
                restartComposer.s(1179854826);
                EventStubCardBody(null, "", "", "", null, null, modifier1, 0, null, 0, null, null, null,
                        restartComposer, dirty << 9 & 0x380000 | 0x36db6, 432, 1920);
                restartComposer.p();
            } else {
                restartComposer.s(1180244775);
                int eventState = DateTimeUtils.getDateState(event);
                // isLive is true only when getDateState returns 1. Later it chooses the "going"
                // RSVP icon.
                boolean isLive = eventState == 1;
                Locale locale = Locale.getDefault();
                // The non-short-circuit | makes the r(locale) query happen on every pass. The
                // event is counted as changed when its slot holds 4, or, when bit 8 is set, when
                // r(event) reports true.
                boolean invalid = ((dirty & 0xe) == 4 || (dirty & 8) != 0 && restartComposer.r(event))
                        | restartComposer.r(locale);
                Object cached = restartComposer.P();
                // When nothing is invalid and P() returned an object other than Composer.a.a(),
                // the earlier formatted range is used as is. Otherwise DateFormatter.formatRange
                // runs with the current default locale and its result is handed to I.
                if (invalid || cached == Composer.a.a()) {
                    cached = DateFormatter.formatRange(event, true, true, true, true, false, true, null, locale, null,
                            544, null);
                    restartComposer.I(cached);
                }
                String dateText = (String) cached;
                String attendeeText;
                // A count of 0 yields a null attendee line. Any other count is shortened by
                // AppUtils.formatCompactCount and inserted into the ATTENDEE_COUNT_FORMAT resource
                // as its single argument.
                if (event.getAttendeeCount() == 0) {
                    restartComposer.s(1180800542);
                    restartComposer.p();
                    attendeeText = null;
                } else {
                    restartComposer.s(-1070287385);
                    int attendeeFormat = DialogStrings.ATTENDEE_COUNT_FORMAT;
                    String attendeeCount = AppUtils.formatCompactCount(event.getAttendeeCount());
                    attendeeText = StringResources_androidKt.c(attendeeFormat, new Object[]{attendeeCount},
                            restartComposer, 0);
                    restartComposer.p();
                }
                // Title fallback order: the event's own title, then STREAMING_LABEL for a
                // streaming event, then getEventListItemSubtitle().
                String title = event.getTitle();
                if (title == null) {
                    if (event.isStreamingEvent()) {
                        restartComposer.s(-1070280090);
                        title = StringResources_androidKt.b(DialogStrings.STREAMING_LABEL, restartComposer, 0);
                        restartComposer.p();
                    } else {
                        restartComposer.s(-1070278028);
                        restartComposer.p();
                        title = event.getEventListItemSubtitle();
                    }
                }
                CharSequence basedOn;
                // The based-on line needs three things: showBasedOn true, getBasedOn() non-null
                // and a non-zero length. An empty string is treated like null.
                final boolean showBasedOnText = showBasedOn && (basedOn = event.getBasedOn()) != null
                        && basedOn.length() != 0;
                AnnotatedString subtitleText;
                if (showBasedOnText) {
                    restartComposer.s(1181255189);
                    // The subtitle is assembled as the BASED_ON_PREFIX resource, then ": ", then
                    // the basedOn value styled with a SpanStyle whose only weight argument is
                    // FontWeight.b.a(). For a basedOn of "X" the result is the prefix, ": " and
                    // then "X" in that weight.
                    AnnotatedString.Builder builder = new AnnotatedString.Builder(0, 1, null);
                    builder.h(StringResources_androidKt.b(DialogStrings.BASED_ON_PREFIX, restartComposer, 0));
                    builder.h(": ");
                    String basedOnText = event.getBasedOn();
                    builder.f(AnnotatedStringKt.c(basedOnText,
                            new SpanStyle(0L, 0L, FontWeight.b.a(), null, null, null, null, 0L, null, null, null, 0L,
                            null, null, null, null, 65531, null), null, 4, null));
                    subtitleText = builder.o();
                    restartComposer.p();
                } else if (!showBasedOnText) {
                    restartComposer.s(1181567358);
                    restartComposer.p();
                    subtitleText = null;
                } else {
                    restartComposer.s(-1070275878);
                    restartComposer.p();
                    Assertions.unreachable();
                    return;
                }
                Pair streamingPair;
                // A streaming icon and label are produced only for a streaming event whose date
                // state is 0. Otherwise the pair is (0, null), which EventStubCardContent reads as
                // "no icon".
                if (event.isStreamingEvent() && eventState == 0) {
                    restartComposer.s(-1070258489);
                    streamingPair = TuplesKt.to(Drawables.STREAMING_ICON,
                            StringResources_androidKt.b(DialogStrings.STREAMING_LABEL, restartComposer, 0));
                    restartComposer.p();
                } else {
                    restartComposer.s(-1070255576);
                    restartComposer.p();
                    // The boxed zero keeps both arms of each pair holding a Number, so the
                    // component1 cast below works for either arm.
                    streamingPair = TuplesKt.to(zero, null);
                }
                int iconRes = ((Number) streamingPair.component1()).intValue();
                String iconDescription = (String) streamingPair.component2();
                Pair rsvpPair;
                // The branch order sets precedence. With showRsvpStatus false there is never an
                // icon. With it true, a live event shows GOING_ICON even when its RSVP status is
                // known, and only a non-live event with a status accepted by
                // RsvpStatus.isKnownStatus shows RSVP_ICON.
                if (!showRsvpStatus) {
                    restartComposer.s(-1070252216);
                    restartComposer.p();
                    rsvpPair = TuplesKt.to(zero, null);
                } else if (isLive) {
                    restartComposer.s(-1070250976);
                    rsvpPair = TuplesKt.to(Drawables.GOING_ICON,
                            StringResources_androidKt.b(DialogStrings.GOING_LABEL, restartComposer, 0));
                    restartComposer.p();
                } else if (RsvpStatus.isKnownStatus(event.getRsvpStatus())) {
                    restartComposer.s(-1070246112);
                    rsvpPair = TuplesKt.to(Drawables.RSVP_ICON,
                            StringResources_androidKt.b(DialogStrings.RSVP_LABEL, restartComposer, 0));
                    restartComposer.p();
                } else {
                    restartComposer.s(-1070243416);
                    restartComposer.p();
                    rsvpPair = TuplesKt.to(zero, null);
                }
                int rsvpIcon = ((Number) rsvpPair.component1()).intValue();
                String rsvpDescription = (String) rsvpPair.component2();
                // dirty << 9 & 0x380000 moves the modifier slot (bits 10 to 12, parameter 3 here)
                // to bits 19 to 21, which is the modifier slot of EventStubCardBody (its parameter
                // 6). dirty & 0x3f0 keeps the two callback slots. These land unshifted in
                // $changed1 because the callbacks are EventStubCardBody's parameters 11 and 12,
                // the second and third slots of that mask.
                EventStubCardBody(event.getMediaImageUrl(true), event.getArtistName(), !isRsvpTab ? dateText : null,
                        title, subtitleText, attendeeText, modifier1, iconRes, iconDescription, rsvpIcon,
                        rsvpDescription, onTicketClick, onCardClick, restartComposer, dirty << 9 & 0x380000,
                        dirty & 0x3f0, 0);
                restartComposer.p();
            }
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            restartComposer.l();
            ticket1 = ticket;
        }
        // The restart lambda captures the values after default resolution. It still passes the
        // original $changed and $default, so the default branches apply again on re-entry.
        ScopeUpdateScope endRestartGroup = restartComposer.E();
        if (endRestartGroup != null) {
            final Modifier modifier2 = modifier1;
            final Ticket ticket2 = ticket1;
            final boolean showRsvpStatus2 = showRsvpStatus;
            final boolean showBasedOn2 = showBasedOn;
            final boolean isRsvpTab2 = isRsvpTab;
            endRestartGroup.a((composer2, force) -> restartEventStubView(event, onTicketClick, onCardClick,
                    modifier2, ticket2, showRsvpStatus2, showBasedOn2, isRsvpTab2, $changed, $default,
                    (Composer) composer2, (Integer) force));
        }
    }

    /**
     * Wraps EventStubCardContent in a Card with theme elevation and optional whole-card click
     * handling. Parameters 0 to 9 are tracked in dirty and parameters 10 to 12 in dirty1, each
     * using three bits per slot. The four icon parameters default to 0 or null through $default
     * bits 0x80 to 0x400.
     */
    public static final void EventStubCardBody(String imageUrl, String artistName, String date, String title,
            AnnotatedString subtitle, String attendeesText, Modifier modifier, int streamingIcon,
            String streamingIconDescription, int rsvpStatusIcon, String rsvpStatusContentDescription,
            Function0<Unit> onTicketClick, Function0<Unit> onCardClick, Composer composer, int $changed,
            int $changed1, int $default) {
        int dirty = $changed;
        int dirty1 = $changed1;
        Composer restartComposer = composer.C(-1192291590);
        if (($changed & 6) == 0) {
            dirty = (restartComposer.r(imageUrl) ? 4 : 2) | $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= restartComposer.r(artistName) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            dirty |= restartComposer.r(date) ? 256 : 128;
        }
        if (($changed & 0xc00) == 0) {
            dirty |= restartComposer.r(title) ? 2048 : 1024;
        }
        if (($changed & 0x6000) == 0) {
            dirty |= restartComposer.r(subtitle) ? 16384 : 8192;
        }
        if (($changed & 0x30000) == 0) {
            dirty |= restartComposer.r(attendeesText) ? 131072 : 65536;
        }
        int modifierDefault = $default & 0x40;
        Modifier modifier1;
        if (modifierDefault != 0) {
            dirty |= 0x180000;
            modifier1 = modifier;
        } else {
            modifier1 = modifier;
            if (($changed & 0x180000) == 0) {
                dirty |= restartComposer.r(modifier) ? 1048576 : 524288;
            }
        }
        int streamingIconDefault = $default & 0x80;
        if (streamingIconDefault != 0) {
            dirty |= 0xc00000;
        } else if (($changed & 0xc00000) == 0) {
            dirty |= restartComposer.x(streamingIcon) ? 8388608 : 4194304;
        }
        int streamingDescriptionDefault = $default & 0x100;
        if (streamingDescriptionDefault != 0) {
            dirty |= 0x6000000;
        } else if (($changed & 0x6000000) == 0) {
            dirty |= restartComposer.r(streamingIconDescription) ? 67108864 : 33554432;
        }
        int rsvpIconDefault = $default & 0x200;
        if (rsvpIconDefault != 0) {
            dirty |= 0x30000000;
        } else if (($changed & 0x30000000) == 0) {
            dirty |= restartComposer.x(rsvpStatusIcon) ? 536870912 : 268435456;
        }
        int rsvpDescriptionDefault = $default & 0x400;
        if (rsvpDescriptionDefault != 0) {
            // A defaulted rsvpStatusContentDescription marks slot 0 of the second mask with both
            // bits (6) without querying the composer.
            dirty1 = $changed1 | 6;
        } else if (($changed1 & 6) == 0) {
            dirty1 = $changed1 | (restartComposer.r(rsvpStatusContentDescription) ? 4 : 2);
        }
        if (($changed1 & 0x30) == 0) {
            dirty1 |= restartComposer.R(onTicketClick) ? 32 : 16;
        }
        // onCardClick is parameter 12, the third slot of the second mask (0x180), and gets 256 or
        // 128 only when the caller left that slot zero.
        int dirty1Final = ($changed1 & 0x180) == 0 ? dirty1 | (restartComposer.R(onCardClick) ? 256 : 128) : dirty1;
        Modifier modifier2;
        String rsvpDescription;
        String streamingDescription;
        // 306783378 is 0x12492493 with bit 0 cleared, and 146 is 0x93 with bit 0 cleared. Each
        // comparison therefore fails as soon as any covered slot lacks its low bit, so either mask
        // can force the body to run.
        if (restartComposer.e((dirty & 0x12492493) != 306783378 || (dirty1Final & 0x93) != 146, dirty & 1)) {
            // Defaults are applied only inside this branch. The skip branch keeps the incoming
            // values, and the restart lambda carries those values forward.
            if (modifierDefault != 0) {
                modifier1 = Modifier.xa;
            }
            if (streamingIconDefault != 0) {
                streamingIcon = 0;
            }
            if (streamingDescriptionDefault != 0) {
                streamingDescription = null;
            } else {
                streamingDescription = streamingIconDescription;
            }
            if (rsvpIconDefault != 0) {
                rsvpStatusIcon = 0;
            }
            if (rsvpDescriptionDefault != 0) {
                rsvpDescription = null;
            } else {
                rsvpDescription = rsvpStatusContentDescription;
            }
            if (ComposerKt.m()) {
                ComposerKt.p(-1192291590, dirty, dirty1Final,
                        "com.elvavik.library.core.viewholder.compose.EventStubComposeView (EventStubComposeView.kt:166)");
            }
            // The whole card is clickable only when a card click handler is given
            if (onCardClick != null) {
                // modifier2 keeps the modifier before the click wrapper is added, and it is the
                // one captured for restart. Capturing the wrapped modifier1 instead would stack
                // another click handler on every re-entry.
                modifier2 = modifier1;
                modifier1 = ClickableKt.p(modifier2, false, null, null, null, onCardClick, 15, null);
            } else {
                modifier2 = modifier1;
            }
            // The elevation is read from AppTheme's card elevation for the current MaterialTheme
            // value, rather than being fixed.
            float elevation = AppTheme.cardElevation(MaterialTheme.a).card();
            // These finals hold the resolved icon values for the content lambda. Its key
            // -1644320329 is the same one EventStubCardContent reports to ComposerKt.p.
            final int rsvpIcon = rsvpStatusIcon;
            final String rsvpIconDescription = rsvpDescription;
            final int streamIcon = streamingIcon;
            final String streamIconDescription = streamingDescription;
            CardKt.a(modifier1, null, 0L, 0L, null, elevation,
                    ComposableLambdaKt.e(-1644320329, true,
                    (Function2) (composer2, changed) -> EventStubCardContent(imageUrl, rsvpIcon, rsvpIconDescription,
                    artistName, date, title, subtitle, attendeesText, streamIcon, streamIconDescription,
                    onTicketClick, (Composer) composer2, (Integer) changed), restartComposer, 54), restartComposer,
                    1572864, 30);
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            // When the body is skipped, the descriptions and modifier keep their incoming values,
            // so the restart lambda below sees the same arguments that were passed in.
            restartComposer.l();
            streamingDescription = streamingIconDescription;
            rsvpDescription = rsvpStatusContentDescription;
            modifier2 = modifier1;
        }
        // The restart lambda re-enters through restartEventStubCardBody with the resolved modifier
        // and icon values and the original three masks.
        ScopeUpdateScope endRestartGroup = restartComposer.E();
        if (endRestartGroup != null) {
            final Modifier modifier3 = modifier2;
            final int streamIcon = streamingIcon;
            final String streamIconDescription = streamingDescription;
            final int rsvpIcon = rsvpStatusIcon;
            final String rsvpIconDescription = rsvpDescription;
            endRestartGroup.a((composer2, force) -> restartEventStubCardBody(imageUrl, artistName, date, title,
                    subtitle, attendeesText, modifier3, streamIcon, streamIconDescription, rsvpIcon,
                    rsvpIconDescription, onTicketClick, onCardClick, $changed, $changed1, $default,
                    (Composer) composer2, (Integer) force));
        }
    }
}
