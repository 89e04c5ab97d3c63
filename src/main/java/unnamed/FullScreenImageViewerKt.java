/*
 * Shows local image files in a full-screen dialog with a swipeable pager, a page counter and
 * buttons to save the current image to Downloads or to close. FullScreenImageViewer checks its
 * inputs and builds a PagerState whose page count follows the list size. For an empty list it
 * calls onClose at once; otherwise it opens a dialog whose content is ViewerSurface, which wraps
 * ViewerContent. ViewerContent lays out the pager, drawn page by page by ImagePage, with the
 * counter and button row, and the shared PagerState gives the counter and downloadCurrentImage the
 * same current index. saveImageToDownloads copies the chosen file into MediaStore Downloads and
 * reports the outcome with a toast, while recomposeViewer and recomposeViewerAgain call
 * FullScreenImageViewer again with its original arguments.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.pager.PagerKt;
import androidx.compose.foundation.pager.PagerScope;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.pager.PagerStateKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material.icons.filled.DownloadKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.SurfaceKt;
import androidx.compose.material3.TextKt;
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
import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.window.AndroidDialog_androidKt;
import androidx.compose.ui.window.DialogProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;
import kotlin.Unit;

/**
 * Full-screen image viewer: a pager over local image files with a download and a close button.
 */
public abstract class FullScreenImageViewerKt {
    /**
     * Display a full-screen image viewer.
     *
     * @param imagePaths  List of local file paths of the images
     * @param initialPage Index of the image to display first
     * @param onClose     Called when the user dismisses the viewer
     */
    public static final void FullScreenImageViewer(final List imagePaths, int initialPage, final NoArgFunction onClose, Composer composer, final int changed, final int defaults) {
        // dirty starts as the caller's change bits and gains, for each parameter, bits set below
        // from what the composer reports about it.
        int dirty = changed;
        // imagePaths and onClose must not be null, since getClass() throws NullPointerException
        // for either.
        imagePaths.getClass();
        onClose.getClass();
        // Every later composer call in this method goes through restartComposer, the object
        // composer.C returns for this method's key.
        final Composer restartComposer = composer.C(-498050649);
        // When changed carries nothing in 0x6 for imagePaths, R decides its slot: true sets 4,
        // false sets 2.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.R(imagePaths) ? 4 : 2) | changed;
        }
        // Bit 2 of defaults means the caller left initialPage out; its slot then gets 0x30, and
        // the value is replaced by 0 once the body runs.
        int initialPageDefault = defaults & 2;
        if (initialPageDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            // Otherwise, if changed carries nothing in 0x30, x(initialPage) picks 32 for true and
            // 16 for false.
            dirty |= restartComposer.x(initialPage) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            // onClose takes the next slot: 256 when R reports true, 128 otherwise, unless changed
            // already fills 0x180.
            dirty |= restartComposer.R(onClose) ? 256 : 128;
        }
        // Mask 0x93 keeps bit 0 and the lowest bit of each parameter slot, and the body is skipped
        // only when these equal 146 = 2 + 16 + 128, that is, when all three parameters got the
        // false answer above and bit 0 is clear. Example: dirty 0x92 goes to the else branch,
        // while 0x94 (imagePaths answered true) masks to 144 and builds the viewer.
        if (restartComposer.e((dirty & 0x93) != 146, dirty & 1)) {
            if (initialPageDefault != 0) {
                // The resolved 0 is what page and finalPage capture below, so the restart lambdas
                // pass on a concrete page.
                initialPage = 0;
            }
            if (ComposerKt.m()) {
                ComposerKt.p(-498050649, dirty, -1, "com.example.app.library.bitchat.ui.media.FullScreenImageViewer (FullScreenImageViewer.kt:57)");
            }
            // context is used only by the download action, which needs it for the content resolver
            // and the toasts.
            final Context context = (Context) restartComposer.G(AndroidCompositionLocals_androidKt.d());
            final int page = initialPage;
            // The page count is a bound reference whose get() returns imagePaths.size() at the
            // time it is called, not a number fixed here; (dirty >> 3) & 14 moves initialPage's
            // slot bits down into the first slot, so 32 becomes 4.
            final PagerState pagerState = PagerStateKt.m(initialPage, 0.0f, new BoundPropertyReference(imagePaths, List.class, "size", "size()I", 0) {
                @Override
                public Object get() {
                    return Integer.valueOf(((List) this.receiver).size());
                }
            }, restartComposer, (dirty >> 3) & 14, 2);
            // An empty list has no page to show, so onClose is called at once and no dialog is
            // opened, though pagerState has already been created on this path too.
            if (imagePaths.isEmpty()) {
                onClose.invoke();
                if (ComposerKt.m()) {
                    ComposerKt.o();
                }
                // This early return would skip the registration at the end of the method, so the
                // scope from E() gets its own lambda here, calling recomposeViewer with the
                // captured arguments plus the Composer and Integer it receives.
                ScopeUpdateScope scope = restartComposer.E();
                if (scope != null) {
                    scope.a(new BinaryInvoker() {
                        @Override
                        public final Object invoke(final Object obj, final Object obj2) {
                            return recomposeViewer(
                                imagePaths,
                                page,
                                onClose,
                                changed,
                                defaults,
                                (Composer) obj,
                                ((Integer) obj2).intValue()
                            );
                        }
                    });
                    return;
                }
                return;
            }
            // onClose is handed to the dialog and also reaches the close button through
            // ViewerSurface, whose content lambda receives the shared pagerState, list and
            // context; (dirty >> 6) & 14 moves onClose's slot bits into the first slot.
            AndroidDialog_androidKt.a(
                onClose,
                new DialogProperties(false, false, false, 3, null), ComposableLambdaKt.e(-1319889872, true, (BinaryInvoker) (lambdaComposer, number) -> ViewerSurface(pagerState, imagePaths, context, onClose, (Composer) lambdaComposer, (Integer) number), restartComposer, 54), restartComposer, ((dirty >> 6) & 14) | 432, 0
            );
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            // Reached when the test at the top finds all three parameters unchanged and bit 0
            // clear; no viewer is built on this pass.
            restartComposer.l();
        }
        // The end scope is registered on both the built and the skipped paths, with finalPage
        // holding the initial page after defaulting.
        ScopeUpdateScope endScope = restartComposer.E();
        if (endScope == null) {
            return;
        }
        final int finalPage = initialPage;
        endScope.a(new BinaryInvoker() {
            @Override
            public final Object invoke(final Object obj, final Object obj2) {
                return recomposeViewerAgain(
                    imagePaths,
                    finalPage,
                    onClose,
                    changed,
                    defaults,
                    (Composer) obj,
                    ((Integer) obj2).intValue()
                );
            }
        });
    }

    /**
     * Saves the file at the pager's current index, y() taken as a zero-based position in the list,
     * the same value the counter shows plus one.
     */
    public static Unit downloadCurrentImage(Context context, List list, PagerState pagerState) {
        String path = ((String) list.get(pagerState.y())).toString();
        FullScreenImageViewerKt.saveImageToDownloads(context, path);
        return Unit.INSTANCE;
    }

    /**
     * Builds the viewer's layout, a box holding the pager, the optional counter and the button
     * row. The body runs unless the low two bits of changed equal 2, so changed 2 goes to
     * composer.l() while 0 or 3 builds.
     */
    public static Unit ViewerContent(PagerState pagerState, List list, Context context, NoArgFunction onClose, Composer composer, int changed) {
        if (composer.e((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.m()) {
                ComposerKt.p(1424913461, changed, -1, "com.example.app.library.bitchat.ui.media.FullScreenImageViewer.<anonymous>.<anonymous> (FullScreenImageViewer.kt:68)");
            }
            Modifier.Companion companion = Modifier.xa;
            // Every layout node below follows one sequence: its modifier and measure policy, a key
            // hash from ComposablesKt.b, the map from f(), the materialized modifier, then j(),
            // S(factory) or g() chosen by B(), five Updater writes, and later one i() paired with
            // that j().
            Modifier fillModifier = SizeKt.f(companion, 0.0f, 1, null);
            MeasurePolicy boxPolicy = BoxKt.h(Alignment.a.o(), false);
            int compositeKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap localMap = composer.f();
            Modifier materializedModifier = ComposedModifierKt.e(composer, fillModifier);

            ComposeUiNode.Companion companion2 = ComposeUiNode.Aa;
            NoArgFunction nodeFactory = companion2.b();
            if (!Objects.nonNull(composer.D())) {
                ComposablesKt.d();
            }
            composer.j();
            if (composer.B()) {
                composer.S(nodeFactory);
            } else {
                composer.g();
            }
            Composer boxUpdater = Updater.c(composer);
            Updater.i(boxUpdater, boxPolicy, companion2.f());
            Updater.i(boxUpdater, localMap, companion2.h());
            Updater.g(boxUpdater, compositeKeyHash, companion2.c());
            Updater.h(boxUpdater, companion2.a());
            Updater.i(boxUpdater, materializedModifier, companion2.g());
            BoxScope boxScope = BoxScopeInstance.a;
            // Each page is drawn by ImagePage with the index the pager passes in, which ImagePage
            // uses directly as a list position.
            PagerKt.g(pagerState, SizeKt.f(companion, 0.0f, 1, null), null, null, 0, 0.0f, null, null, false, false, null, null, null, null, ComposableLambdaKt.e(1402000508, true, (FourArgFunction) (pagerScope, pageIndex, pageComposer, pageChanged) -> ImagePage(list, (PagerScope) pagerScope, (Integer) pageIndex, (Composer) pageComposer, (Integer) pageChanged), composer, 54), composer, 48, 24576, 16380);
            // The page counter is shown only when there is more than one image.
            if (list.size() > 1) {
                // The counter branch and the else branch each open s() with their own key, and the
                // single p() after the if pairs with whichever ran.
                composer.s(-1214836853);
                // The counter is placed through boxScope.a with Alignment.a.m() on background
                // value 1711276032, the same value both buttons use.
                Modifier counterModifier = PaddingKt.n(BackgroundKt.a(boxScope.a(PaddingKt.n(companion, Dp.j(16.0f), Dp.j(8.0f)), Alignment.a.m()), ColorKt.b(1711276032), RoundedCornerShapeKt.d(Dp.j(12.0f))), Dp.j(12.0f), Dp.j(4.0f));
                MeasurePolicy counterPolicy = BoxKt.h(Alignment.a.o(), false);
                int counterKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
                CompositionLocalMap counterLocalMap = composer.f();
                Modifier counterMaterialized = ComposedModifierKt.e(composer, counterModifier);
                NoArgFunction counterNodeFactory = companion2.b();
                if (!Objects.nonNull(composer.D())) {
                    ComposablesKt.d();
                }
                composer.j();
                if (composer.B()) {
                    composer.S(counterNodeFactory);
                } else {
                    composer.g();
                }
                Composer counterUpdater = Updater.c(composer);
                Updater.i(counterUpdater, counterPolicy, companion2.f());
                Updater.i(counterUpdater, counterLocalMap, companion2.h());
                Updater.g(counterUpdater, counterKeyHash, companion2.c());
                Updater.h(counterUpdater, companion2.a());
                Updater.i(counterUpdater, counterMaterialized, companion2.g());
                // The counter reads the current index plus one and the list size, so the third of
                // five images formats image_counter with 3 and 5.
                Object[] formatArgs = {Integer.valueOf(pagerState.y() + 1), Integer.valueOf(list.size())};
                TextKt.h(StringResources_androidKt.c(StringRes.image_counter, formatArgs, composer, 0), null, Color.b.h(), null, TextUnitKt.h(14), null, null, FontFamily.b.c(), 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 261994);
                // Pairs with the counter box's j(); the counter text is its only child.
                composer.i();
            } else {
                composer.s(-1218852345);
            }
            composer.p();
            // The button row is placed through boxScope.a with Alignment.a.n(), separate from the
            // counter's alignment, using a Dp of 12.
            Modifier rowModifier = boxScope.a(PaddingKt.m(SizeKt.h(companion, 0.0f, 1, null), Dp.j(12.0f)), Alignment.a.n());
            Arrangement arrangement = Arrangement.a;
            MeasurePolicy rowPolicy = RowKt.b(arrangement.e(), Alignment.a.l(), composer, 6);
            int rowKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap rowLocalMap = composer.f();
            Modifier rowMaterialized = ComposedModifierKt.e(composer, rowModifier);
            NoArgFunction rowNodeFactory = companion2.b();
            if (!Objects.nonNull(composer.D())) {
                ComposablesKt.d();
            }
            composer.j();
            if (composer.B()) {
                composer.S(rowNodeFactory);
            } else {
                composer.g();
            }
            Composer rowUpdater = Updater.c(composer);
            Updater.i(rowUpdater, rowPolicy, companion2.f());
            Updater.i(rowUpdater, rowLocalMap, companion2.h());
            Updater.g(rowUpdater, rowKeyHash, companion2.c());
            Updater.h(rowUpdater, companion2.a());
            Updater.i(rowUpdater, rowMaterialized, companion2.g());
            RowScopeInstance rowScopeInstance = RowScopeInstance.a;
            Modifier downloadBackground = BackgroundKt.a(SizeKt.t(companion, Dp.j(36.0f)), ColorKt.b(1711276032), RoundedCornerShapeKt.g());
            // The checks are joined with | rather than ||, so R(context), R(list) and
            // r(pagerState) are all called on every pass.
            boolean downloadChanged = composer.R(context) | composer.R(list) | composer.r(pagerState);
            boolean closeChanged = false;
            // A new download lambda is built and stored with I() only when one of those checks is
            // true or P() returns Composer.a.a(); otherwise the object from P() is used as the
            // click action.
            Object downloadClick = composer.P();
            if (downloadChanged || downloadClick == Composer.a.a()) {
                downloadClick = (NoArgFunction) () -> downloadCurrentImage(context, list, pagerState);
                composer.I(downloadClick);
            }
            // The click action is attached to the download button's background, which is built
            // from a Dp of 36 and the shared colour value.
            Modifier downloadModifier = ClickableKt.p(downloadBackground, false, null, null, null, (NoArgFunction) downloadClick, 15, null);
            MeasurePolicy downloadPolicy = BoxKt.h(Alignment.a.e(), false);
            int downloadKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap downloadLocalMap = composer.f();
            Modifier downloadMaterialized = ComposedModifierKt.e(composer, downloadModifier);
            NoArgFunction downloadNodeFactory = companion2.b();
            if (!Objects.nonNull(composer.D())) {
                ComposablesKt.d();
            }
            composer.j();
            if (composer.B()) {
                composer.S(downloadNodeFactory);
            } else {
                composer.g();
            }
            Composer downloadUpdater = Updater.c(composer);
            Updater.i(downloadUpdater, downloadPolicy, companion2.f());
            Updater.i(downloadUpdater, downloadLocalMap, companion2.h());
            Updater.g(downloadUpdater, downloadKeyHash, companion2.c());
            Updater.h(downloadUpdater, companion2.a());
            Updater.i(downloadUpdater, downloadMaterialized, companion2.g());
            // The download icon gets the download string as its description and colour
            // Color.b.h(), matching the close icon.
            ImageVector downloadIcon = DownloadKt.a(Icons.Filled.a);
            String downloadDescription = StringResources_androidKt.b(StringRes.download, composer, 0);
            Composer.Companion companion3 = Composer.a;
            IconKt.e(downloadIcon, downloadDescription, null, Color.b.h(), composer, 3072, 4);
            composer.i();
            // A spacer built from a Dp of 12 separates the download and close buttons.
            SpacerKt.a(SizeKt.y(companion, Dp.j(12.0f)), composer, 6);
            Modifier closeBackground = BackgroundKt.a(SizeKt.t(companion, Dp.j(36.0f)), ColorKt.b(1711276032), RoundedCornerShapeKt.g());

            // closeChanged starts false and only r(onClose) sets it, so the close lambda is
            // rebuilt only when that check is true or P() returns companion3.a().
            if (composer.r(onClose)) {
                closeChanged = true;
            }
            Object closeClick = composer.P();
            if (closeChanged || closeClick == companion3.a()) {
                // The click runs through invokeCallback, which calls onClose and returns Unit.
                closeClick = (NoArgFunction) () -> invokeCallback(onClose);
                composer.I(closeClick);
            }
            Modifier closeModifier = ClickableKt.p(closeBackground, false, null, null, null, (NoArgFunction) closeClick, 15, null);
            MeasurePolicy closePolicy = BoxKt.h(Alignment.a.e(), false);
            int closeKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap closeLocalMap = composer.f();
            Modifier closeMaterialized = ComposedModifierKt.e(composer, closeModifier);

            NoArgFunction closeNodeFactory = companion2.b();
            if (!Objects.nonNull(composer.D())) {
                ComposablesKt.d();
            }
            composer.j();
            if (composer.B()) {
                composer.S(closeNodeFactory);
            } else {
                composer.g();
            }
            Composer closeUpdater = Updater.c(composer);
            Updater.i(closeUpdater, closePolicy, companion2.f());
            Updater.i(closeUpdater, closeLocalMap, companion2.h());
            Updater.g(closeUpdater, closeKeyHash, companion2.c());
            Updater.h(closeUpdater, companion2.a());
            Updater.i(closeUpdater, closeMaterialized, companion2.g());
            IconKt.e(CloseKt.a(Icons.Filled.a), StringResources_androidKt.b(StringRes.close, composer, 0), null, Color.b.h(), composer, 3072, 4);
            // Pairs with the close button's j(); the next two i() calls pair with the row's j()
            // and with the outer box's j() near the top of this method.
            composer.i();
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
     * Calls function0 and returns Unit, so a NoArgFunction can stand where a Unit-returning lambda
     * is expected.
     */
    public static Unit invokeCallback(NoArgFunction function0) {
        function0.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Draws one pager page, the image at list[page] or a failure text in its place. page must be a
     * valid index, since list.get throws IndexOutOfBoundsException otherwise.
     */
    public static Unit ImagePage(List list, PagerScope pagerScope, int page, Composer composer, int changed) {
        // pagerScope must not be null, as getClass() throws NullPointerException for it.
        pagerScope.getClass();
        if (ComposerKt.m()) {
            ComposerKt.p(1402000508, changed, -1, "com.example.app.library.bitchat.ui.media.FullScreenImageViewer.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FullScreenImageViewer.kt:73)");
        }
        String path = (String) list.get(page);

        // The decoded bitmap lives in the slot that P() returns: decoding runs again only when
        // r(path) reports true or the slot holds Composer.a.a().
        boolean pathChanged = composer.r(path);
        Object rememberedBitmap = composer.P();
        if (pathChanged || rememberedBitmap == Composer.a.a()) {
            try {
                // decodeFile gives null for a file it cannot decode, an exception is turned into
                // null as well, and null is stored with I() like a bitmap, so the check above does
                // not retry it while r(path) stays false.
                rememberedBitmap = BitmapFactory.decodeFile(path);
            } catch (Exception unused) {
                rememberedBitmap = null;
            }
            composer.I(rememberedBitmap);
        }
        final Bitmap bitmap = (Bitmap) rememberedBitmap;
        // inlineRendered is Unit.INSTANCE only when the Image was emitted and null otherwise, and
        // it alone decides whether the fallback runs.
        Unit inlineRendered;
        if (bitmap == null) {
            // Both branches open s() with neighbouring keys and close with p(), so the pairing
            // holds whether or not a bitmap exists.
            composer.s(-1559568919);
            composer.p();
            inlineRendered = null;
        } else {
            composer.s(-1559568918);
            // The content description is image_description formatted like the counter, so page 0
            // of 4 images gives 1 and 4.
            ImageKt.e(AndroidImageBitmap_androidKt.c(bitmap), StringResources_androidKt.c(StringRes.image_description, new Object[]{Integer.valueOf(page + 1), Integer.valueOf(list.size())}, composer, 0), SizeKt.f(Modifier.xa, 0.0f, 1, null), null, ContentScale.a.b(), 0.0f, null, 0, composer, 24960, 232);
            composer.p();
            inlineRendered = Unit.INSTANCE;
        }
        // Fallback text when the file could not be decoded.
        if (inlineRendered == null) {
            composer.s(-1559160958);
            // The fallback box's j() is paired with the i() just before this group's p().
            Modifier fillModifier = SizeKt.f(Modifier.xa, 0.0f, 1, null);
            MeasurePolicy boxPolicy = BoxKt.h(Alignment.a.e(), false);
            int compositeKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap localMap = composer.f();
            Modifier materializedModifier = ComposedModifierKt.e(composer, fillModifier);

            ComposeUiNode.Companion companion3 = ComposeUiNode.Aa;
            NoArgFunction nodeFactory = companion3.b();
            if (!Objects.nonNull(composer.D())) {
                ComposablesKt.d();
            }
            composer.j();
            if (composer.B()) {
                composer.S(nodeFactory);
            } else {
                composer.g();
            }
            Composer boxUpdater = Updater.c(composer);
            Updater.i(boxUpdater, boxPolicy, companion3.f());
            Updater.i(boxUpdater, localMap, companion3.h());
            Updater.g(boxUpdater, compositeKeyHash, companion3.c());
            Updater.h(boxUpdater, companion3.a());
            Updater.i(boxUpdater, materializedModifier, companion3.g());
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.a;
            // The failure text uses the image_load_failed string in colour Color.b.h(), the colour
            // used for the viewer's other text and icons.
            TextKt.h(StringResources_androidKt.b(StringRes.image_load_failed, composer, 0), null, Color.b.h(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 262138);
            composer.i();
            composer.p();
        } else {
            // With an image shown, an empty group with yet another key is opened and closed, so
            // s() and p() are called once here on both paths.
            composer.s(-1297234555);
            composer.p();
        }
        if (ComposerKt.m()) {
            ComposerKt.o();
        }
        return Unit.INSTANCE;
    }

    /**
     * Wraps ViewerContent in SurfaceKt.b with colour Color.b.a(); the same (changed & 3) != 2 test
     * as in ViewerContent chooses between building and composer.l().
     */
    public static Unit ViewerSurface(PagerState pagerState, List list, Context context, NoArgFunction onClose, Composer composer, int changed) {
        if (composer.e((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.m()) {
                ComposerKt.p(-1319889872, changed, -1, "com.example.app.library.bitchat.ui.media.FullScreenImageViewer.<anonymous> (FullScreenImageViewer.kt:67)");
            }
            SurfaceKt.b(null, null, Color.b.a(), 0L, 0.0f, 0.0f, null, ComposableLambdaKt.e(1424913461, true, (BinaryInvoker) (lambdaComposer, number) -> ViewerContent(pagerState, list, context, onClose, (Composer) lambdaComposer, (Integer) number), composer, 54), composer, 12583296, 123);
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            composer.l();
        }
        return Unit.INSTANCE;
    }

    /**
     * Calls FullScreenImageViewer with the arguments captured on the empty-list path, passing
     * changed | 1 through RecomposeScopeImplKt.a; if bit 0 reaches dirty, the skip test cannot
     * match 146 and the body runs.
     */
    public static Unit recomposeViewer(List list, int initialPage, NoArgFunction onClose, int changed, int defaults, Composer composer, int ignored) {
        FullScreenImageViewerKt.FullScreenImageViewer(list, initialPage, onClose, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Makes the same call as recomposeViewer but is registered at the end of
     * FullScreenImageViewer, with finalPage as the page.
     */
    public static Unit recomposeViewerAgain(List list, int initialPage, NoArgFunction onClose, int changed, int defaults, Composer composer, int ignored) {
        FullScreenImageViewerKt.FullScreenImageViewer(list, initialPage, onClose, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Copies the file at str into the shared Downloads collection under the same file name and
     * shows image_saved; any throwable on the way leads to the image_save_failed toast instead.
     */
    public static final void saveImageToDownloads(Context context, String str) {
        Object result;
        try {
            Result2.Companion resultCompanion = Result2.companion;
            String name = new File(str).getName();
            name.getClass();
            // The MIME type comes from the extension, ignoring case: "cat.PNG" gives image/png,
            // "a.webp" gives image/webp, and anything else, such as "b.gif" or a name with no
            // extension, gets image/jpeg.
            String mimeType = StringUtil.endsWith(name, ".png", true) ? "image/png" : StringUtil.endsWith(name, ".webp", true) ? "image/webp" : "image/jpeg";
            ContentValues contentValues = new ContentValues();
            // "_display_name" and "mime_type" are the MediaStore column names for the entry's file
            // name and type.
            contentValues.put("_display_name", name);
            contentValues.put("mime_type", mimeType);
            // On API 29+ the entry stays pending until the copy is finished.
            if (Build.VERSION.SDK_INT >= 29) {
                contentValues.put("is_pending", (Integer) 1);
            }
            // A null Uri skips the copy and both toasts, since result is still set to success and
            // the method ends without a message.
            Uri uriInsert = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
            if (uriInsert != null) {
                // When openOutputStream gives null, the copy block is passed over and the method
                // goes straight on to the steps after it.
                OutputStream outputStream = context.getContentResolver().openOutputStream(uriInsert);
                if (outputStream != null) {
                    // Both streams are closed, passing on any failure of the copy.
                    try {
                        // The input stream is closed inside the output stream's block, so it is
                        // always closed first, each through ResourceCloser.closeFinally with the
                        // pending error or with null.
                        FileInputStream fileInputStream = new FileInputStream(new File(str));
                        try {
                            StreamBytes.copyTo(fileInputStream, outputStream, 0, 2, null);
                        } catch (Throwable copyError) {
                            ResourceCloser.closeFinally(fileInputStream, copyError);
                            throw copyError;
                        }
                        ResourceCloser.closeFinally(fileInputStream, null);
                    } catch (Throwable streamError) {
                        ResourceCloser.closeFinally(outputStream, streamError);
                        throw streamError;
                    }
                    ResourceCloser.closeFinally(outputStream, null);
                }
                // Setting is_pending back to 0 makes the finished download visible to other apps,
                // matching the 1 written before the insert.
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("is_pending", (Integer) 0);
                    context.getContentResolver().update(uriInsert, contentValues2, null, null);
                }
                // Toast length 0 is Toast.LENGTH_SHORT, the same length the failure toast uses.
                Toast.makeText(context, context.getString(StringRes.image_saved), 0).show();
            }
            result = Result2.success(Unit.INSTANCE);
        } catch (Throwable th) {
            Result2.Companion failureCompanion = Result2.companion;
            // The caught throwable becomes the value that exceptionOrNull checks below, the only
            // place a failure toast is shown; the success path stores Unit and adds nothing more.
            result = Result2.success(ResultFailures.createFailure(th));
        }
        if (Result2.exceptionOrNull(result) != null) {
            Toast.makeText(context, context.getString(StringRes.image_save_failed), 0).show();
        }
    }
}
