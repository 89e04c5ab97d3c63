/*
 * Draws an image on a Compose canvas while showing only the leading blocks of a grid as progress
 * rises. BlockRevealImageContent settles defaults and change flags, clamps progress, keeps a
 * cached draw lambda in the composer and passes it to CanvasKt.b; that lambda reaches drawBlocks
 * through drawBlockReveal. A restart lambda registered at the end calls BlockRevealImage, which
 * re-enters the content function with bit 0 of changed set.
 */
package unnamed;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope$_CC;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntSize;
import kotlin.Unit;

/**
 * Reveals an image block by block in a grid, row by row.
 *
 * @param image The image to display
 * @param revealProgress Progress of the reveal (0f to 1f)
 * @param columns Number of columns in the grid
 * @param rows Number of rows in the grid
 */
public abstract class BlockRevealImageKt {

    public static final Unit BlockRevealImage(final ImageBitmap image, final float revealProgress, final int columns, final int rows, Modifier modifier, final int changed, final int changed1, Composer composer, final int force) {
        BlockRevealImageContent(image, revealProgress, columns, rows, modifier, composer, RecomposeScopeImplKt.a(changed | 1), changed1);
        return Unit.INSTANCE;
    }

    public static final Unit drawBlockReveal(final ImageBitmap image, final float revealProgress, final int columns, final int rows, final DrawScope drawScope) {
        drawBlocks(drawScope, image, revealProgress, columns, rows);
        return Unit.INSTANCE;
    }

    public static final void BlockRevealImageContent(final ImageBitmap image, final float revealProgress, int columns, int rows, Modifier modifier, Composer composer, final int changed, final int changed1) {
        int i = changed;
        composer = composer.C(-1841246647);
        // Each parameter has a three-bit slot in changed (6, 48, 384, 3072, 24576); only an empty
        // slot is filled here, with 4 or 2, 32 or 16 and so on picked by a composer call.
        if ((changed & 6) == 0) {
            i = (com.elvavik.R(image) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            i |= composer.v(revealProgress) ? 32 : 16;
        }
        // Bits 4, 8 and 16 of changed1 mark columns, rows and modifier as omitted; their defaults,
        // 24, 16 and Modifier.xa, are applied only inside the branch below.
        if ((changed1 & 4) != 0) {
            i |= 384;
        } else if ((changed & 384) == 0) {
            i |= composer.x(columns) ? 256 : 128;
        }
        if ((changed1 & 8) != 0) {
            i |= 3072;
        } else if ((changed & 3072) == 0) {
            i |= composer.x(rows) ? 2048 : 1024;
        }
        if ((changed1 & 16) != 0) {
            i |= 24576;
        } else if ((changed & 24576) == 0) {
            i |= composer.r(modifier) ? 16384 : 8192;
        }
        // The first argument is false only when bits 1, 4, 7, 10 and 13 are set and bit 0 is clear
        // (2+16+128+1024+8192 = 9362), as when each slot holds its unchanged value or a default's
        // full value; when composer.e returns false, composer.l() runs instead.
        if (composer.e((i & 9363) != 9362, i & 1)) {
            if ((changed1 & 4) != 0) {
                columns = 24;
            }
            if ((changed1 & 8) != 0) {
                rows = 16;
            }
            if ((changed1 & 16) != 0) {
                modifier = Modifier.xa;
            }
            if (ComposerKt.m()) {
                ComposerKt.p(-1841246647, i, -1, "com.elvavik.library.bitchat.ui.media.BlockRevealImage (BlockRevealImage.kt:24)");
            }

            // For example 1.4 draws as 1.0 and -0.2 as 0.0, which shows no blocks.
            final float clampedProgress = Lists.coerceIn(revealProgress, 0.0f, 1.0f);
            Modifier modifierSized = SizeKt.h(modifier, 0.0f, 1, null);
            // Non-short-circuit ORs: every changed() call must run to keep the composer's slots aligned
            boolean invalid = com.elvavik.R(image) | composer.v(clampedProgress) | (i & 896) == 256
                    | (i & 7168) == 2048;

            // The lambda is rebuilt only when a captured input changed or the stored value equals
            // Composer.a.a(); modifier is absent from invalid because the lambda does not capture
            // it.
            Object block = composer.P();
            if (invalid || block == Composer.a.a()) {
                final int capturedColumns = columns;
                final int capturedRows = rows;
                block = (md5) drawScope -> drawBlockReveal(image, clampedProgress, capturedColumns, capturedRows, (DrawScope) drawScope);
                composer.I(block);
            }
            CanvasKt.b(modifierSized, (md5) block, composer, 0);
            if (ComposerKt.m()) {
                ComposerKt.o();
            }
        } else {
            composer.l();
        }

        ScopeUpdateScope scopeUpdateScope = composer.E();
        if (scopeUpdateScope != null) {
            // Copies are needed because columns, rows and modifier are reassigned above and
            // lambdas capture only effectively final locals.
            final int capturedColumns1 = columns;
            final int capturedRows1 = rows;
            final Modifier capturedModifier = modifier;
            scopeUpdateScope.a((recomposer, force) -> BlockRevealImage(image, revealProgress, capturedColumns1, capturedRows1, capturedModifier, changed, changed1, (Composer) recomposer, (Integer) force));
        }
    }

    public static final void drawBlocks(final DrawScope $this$drawBlocks, final ImageBitmap image, final float revealProgress, final int columns, final int rows) {
        // The high 32 bits of d() hold the width's float bits and the low 32 bits the height's.
        float canvasWidth = Float.intBitsToFloat((int) ($this$drawBlocks.d() >> 32));
        float canvasHeight = Float.intBitsToFloat((int) ($this$drawBlocks.d() & 4294967295L));

        if (canvasWidth <= 0.0f || canvasHeight <= 0.0f) {
            return;
        }

        // For example 24 by 16 is 384 blocks; progress 0.5 shows 192, the first eight rows, while
        // 0.002 truncates to 0 and returns.
        int totalBlocks = Lists.coerceAtLeast(columns * rows, 1);
        int blocksToShow = Lists.coerceIn((int) (totalBlocks * revealProgress), 0, totalBlocks);

        if (blocksToShow <= 0) {
            return;
        }

        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }

        float aspectRatio = (float) imageWidth / imageHeight;
        float canvasRatio = canvasWidth / canvasHeight;

        float drawWidth;
        float drawHeight;
        float offsetX;
        float offsetY;

        // The image is only centered vertically; it always starts at the left edge
        if (aspectRatio >= canvasRatio) {
            // For example a 400x200 image on a 300x300 canvas draws 300x150 with offsetY 75.
            drawWidth = canvasWidth;
            drawHeight = canvasWidth / aspectRatio;
            offsetX = 0f;
            offsetY = (canvasHeight - drawHeight) / 2f;
        } else {
            // For example a 200x400 image on a 300x300 canvas draws 150x300 at the top-left.
            drawHeight = canvasHeight;
            drawWidth = canvasHeight * aspectRatio;
            offsetX = 0f;
            offsetY = 0f;
        }

        // Block sizes are gaps between shared edges, so neighbours never gap or overlap: 300 over
        // 24 columns gives edges 0, 12, 25, 37 and widths 12, 13, 12.
        int[] blockXs = new int[columns + 1];
        for (int i = 0; i <= columns; i++) {
            blockXs[i] = Lists.coerceAtLeast((int) (offsetX + (i * drawWidth / columns)), 0);
        }

        int[] blockYs = new int[rows + 1];
        for (int i = 0; i <= rows; i++) {
            blockYs[i] = Lists.coerceAtLeast((int) (offsetY + (i * drawHeight / rows)), 0);
        }

        // Multiplying before dividing keeps the last edge at imageWidth: 400 over 24 gives 0, 16,
        // 33, 50.
        int[] textureXs = new int[columns + 1];
        for (int i = 0; i <= columns; i++) {
            textureXs[i] = imageWidth * i / columns;
        }

        int[] textureYs = new int[rows + 1];
        for (int i = 0; i <= rows; i++) {
            textureYs[i] = imageHeight * i / rows;
        }

        int drawnBlocks = 0;

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                if (drawnBlocks >= blocksToShow) {
                    return;
                }

                int textureLeft = textureXs[col];
                int textureTop = textureYs[row];
                int textureSrcWidth = textureXs[col + 1] - textureLeft;
                int textureSrcHeight = textureYs[row + 1] - textureTop;

                int destLeft = blockXs[col];
                int destTop = blockYs[row];
                int destWidth = blockXs[col + 1] - destLeft;
                int destHeight = blockYs[row + 1] - destTop;

                // Positions and sizes pack x or width into the high 32 bits and y or height,
                // masked against sign extension, into the low 32; destination sides are at least
                // 1.
                DrawScope$_CC.g($this$drawBlocks, image, IntOffset.d(((long) textureLeft << 32) | (textureTop & 4294967295L)), IntSize.c(((long) textureSrcWidth << 32) | (textureSrcHeight & 4294967295L)), IntOffset.d(((long) destLeft << 32) | (destTop & 4294967295L)), IntSize.c(((long) Lists.coerceAtLeast(destWidth, 1) << 32) | (Lists.coerceAtLeast(destHeight, 1) & 4294967295L)), 1.0f, null, null, 0, 0, 960, null);

                drawnBlocks++;
            }
        }
    }
}
