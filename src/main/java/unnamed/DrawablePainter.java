/*
 * Adapts an Android Drawable to a Compose Painter. The drawable's invalidations arrive through a
 * lazily created DrawableCallback that increments invalidationCount, a snapshot MutableState. n
 * reads that state while drawing, so each increment triggers another draw. b attaches the
 * callback, makes the drawable visible and starts it if it is Animatable; g, and e through it,
 * undo all three. Until b has run, the drawable's invalidations never reach the painter.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RememberObserver;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.graphics.AndroidCanvas_androidKt;
import androidx.compose.ui.graphics.AndroidColorFilter_androidKt;
import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.unit.LayoutDirection;

public final class DrawablePainter extends Painter implements RememberObserver {
    public final Drawable drawable;
    public final MutableState invalidationCount$delegate;
    /**
     * Built on the first getCallback() call, so repeated b calls reuse one DrawableCallback.
     */
    public final LazyValue callback$delegate;

    public DrawablePainter(final Drawable drawable) {
        super();
        drawable.getClass();
        this.drawable = drawable;
        this.invalidationCount$delegate = SnapshotStateKt.j(0, null, 2, null);
        final class CallbackHolder extends LambdaBase implements NullaryFunction {
            CallbackHolder() {
                super(0);
            }

            @Override
            public final DrawableCallback invoke() {
                return new DrawableCallback(DrawablePainter.this);
            }
        }
        this.callback$delegate = LazyValues.create(new CallbackHolder());
        // Android reports -1 for a missing intrinsic dimension, so bounds are preset only when
        // both dimensions are known; n sets them to the draw size on every frame regardless.
        if (drawable.getIntrinsicWidth() >= 0) {
            if (drawable.getIntrinsicHeight() >= 0) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }
    }

    public static final int access$getInvalidationCount(final DrawablePainter painter) {
        return painter.getInvalidationCount();
    }

    public static final void access$setInvalidationCount(final DrawablePainter painter, final int value) {
        painter.setInvalidationCount(value);
    }

    public final Drawable getDrawable() {
        return this.drawable;
    }

    public final int getInvalidationCount() {
        return ((Number)this.invalidationCount$delegate.getValue()).intValue();
    }

    public final void setInvalidationCount(final int value) {
        this.invalidationCount$delegate.setValue(value);
    }

    private final Drawable.Callback getCallback() {
        return (Drawable.Callback)this.callback$delegate.getValue();
    }

    @Override
    public long l() {
        // Reports the intrinsic width and height when both are non-negative, and otherwise the
        // fallback from Size.b.a().
        if (this.drawable.getIntrinsicWidth() >= 0) {
            if (this.drawable.getIntrinsicHeight() >= 0) {
                return SizeKt.a(this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
            }
        }
        return Size.b.a();
    }

    @Override
    public void n(final DrawScope drawScope) {
        drawScope.getClass();
        Canvas canvas = drawScope.Y0().e();
        // The result is discarded; the read subscribes this draw to invalidationCount so it runs
        // again when the count changes.
        this.getInvalidationCount();
        // Bounds follow the current draw size on each frame, rounded to whole pixels; e.g. 100.6 x
        // 50.2 becomes 101 x 50.
        this.getDrawable().setBounds(0, 0, MathUtils.roundToInt(Size.i(drawScope.d())), MathUtils.roundToInt(Size.g(drawScope.d())));
        try {
            canvas.q();
            this.getDrawable().draw(AndroidCanvas_androidKt.getNativeCanvas(canvas));
        }
        finally {
            // m() runs in finally, so it always pairs with q() even when draw throws.
            canvas.m();
        }
    }

    @Override
    public boolean a(float f) {
        // Maps alpha from 0..1 to 0..255 and clamps it; e.g. 0.4 gives 102, and 1.2 gives 306,
        // which clamps to 255.
        drawable.setAlpha(Lists.clamp(MathUtils.roundToInt(f * 255.0F), 0, 255));
        return true;
    }

    @Override
    public boolean c(ColorFilter colorFilter) {
        // A null Compose filter clears the drawable's color filter.
        drawable.setColorFilter(colorFilter == null ? null : AndroidColorFilter_androidKt.asAndroidColorFilter(colorFilter));
        return true;
    }

    @Override
    public boolean d(LayoutDirection layoutDirection) {
        int ltr = 0;
        layoutDirection.getClass();
        Drawable pieceOfShit = drawable;
        // Ltr maps to 0 and Rtl to 1, the Android layout-direction constants; the method returns
        // whatever setLayoutDirection reports.
        switch (layoutDirection) {
            case Ltr:
                break;
            case Rtl:
                ltr = 1;
                break;
            default:
                Assertions.fail();
                return false;
        }

        return pieceOfShit.setLayoutDirection(ltr);
    }

    @Override
    public void b() {
        getDrawable().setCallback(getCallback());
        getDrawable().setVisible(true, true);
        Drawable current = getDrawable();
        if (current instanceof Animatable) {
            Animatable animatable = (Animatable) current;
            animatable.start();
        }
    }

    @Override
    public void e() {
        // Handled the same way as g.
        g();
    }

    @Override
    public void g() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        // The animation is stopped first, then the drawable is hidden, then the callback is
        // detached so later invalidations no longer reach the painter.
        getDrawable().setVisible(false, false);
        getDrawable().setCallback(null);
    }
}
