/*
 * Static Android view helpers. They cover clearing a SurfaceTexture to opaque black through a
 * temporary EGL context, inflating layouts, and ViewTreeObserver listeners that run once or until
 * told to stop. There is also a click listener that ignores clicks within a time window. The
 * remaining helpers are visibility, size and text setters that skip calls when nothing would
 * change.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public abstract class ViewUtils {
    /**
     * Does nothing for a null texture. Otherwise it sets up a display, a context and a window
     * surface on the texture, clears to black, posts the frame, then tears everything down in
     * reverse order.
     */
    public static final void clearSurface(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) return;

        var egl = (EGL10)EGLContext.getEGL();
        EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(dpy, null);

        var configs = new EGLConfig[1];
        // Attribute list of key and value pairs ending at EGL_NONE. It asks for 8 bits per RGBA
        // channel and an OpenGL ES 2 renderable config, and eglChooseConfig keeps at most one
        // match in configs[0].
        var configSpec = new int[]{
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, 4, // EGL_OPENGL_ES2_BIT
                EGL10.EGL_NONE, 0,
                EGL10.EGL_NONE
        };
        var numConfig = new int[1];

        egl.eglChooseConfig(dpy, configSpec, configs, 1, numConfig);
        EGLConfig config = configs[0];

        var contextSpec = new int[]{
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        // The client version 2 attribute matches the ES 2 bit requested in configSpec.
        EGLContext context = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, contextSpec);
        EGLSurface eglSurface = egl.eglCreateWindowSurface(dpy, config, surfaceTexture, new int[]{EGL10.EGL_NONE});
        // GLES20 calls act on the context current on this thread, so this must come before
        // glClearColor and glClear.
        egl.eglMakeCurrent(dpy, eglSurface, eglSurface, context);

        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The swap posts the cleared frame to the texture before the surface is destroyed.
        egl.eglSwapBuffers(dpy, eglSurface);
        egl.eglDestroySurface(dpy, eglSurface);
        // Unbinds the context and surface before destroying the context and terminating the
        // display.
        egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroyContext(dpy, context);
        egl.eglTerminate(dpy);
    }

    /**
     * Only ever turns refreshing off. A true isLoading leaves the layout as it is.
     */
    public static final void updateRefreshing(SwipeRefreshLayout swipeRefreshLayout, boolean isLoading) {
        if (!isLoading) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Before layout getWidth is 0, so the measured width is used. Both are 0 if the view has not
     * been measured either.
     */
    public static final int getEffectiveWidth(View view) {
        return view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
    }

    /**
     * Delegates to AndroidUiUtils.hideKeyboard with the text view.
     */
    public static final void prepareTextView(TextView textview) {
        AndroidUiUtils.hideKeyboard(textview);
    }

    public static final View inflateView(ViewGroup parent, int layoutResId, boolean attachToParent) {
        // Passing parent also supplies layout params from the parent even when attachToParent is
        // false.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, attachToParent);
    }

    public static View inflateView(ViewGroup parent, int layoutResId, boolean attachToParent, int mask, Object object) {
        // Bit 2 in mask forces attachToParent to false. object is not used.
        if ((mask & 2) != 0) attachToParent = false;

        return inflateView(parent, layoutResId, attachToParent);
    }

    /**
     * Runs the action from the view's message queue, so once the view is attached and laid out.
     */
    public static void runOnView(View view, Function0<?> action) {
        view.post(action::invoke);
    }

    public static final boolean isGone(View view) {
        return view.getVisibility() == View.GONE;
    }

    public static final LayoutInflater inflaterFor(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    public static final void refreshAll(RecyclerView.Adapter adapter) {
        // Notifies every item from position 0. On an empty adapter the count is 0 and nothing is
        // rebound.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    public static final void refreshAllWithPayload(RecyclerView.Adapter adapter, Object payload) {
        // Same range as refreshAll, but the payload goes to onBindViewHolder for a partial rebind.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), payload);
    }

    /**
     * Runs action on the next layout pass only, because the listener removes itself right after
     * the call.
     */
    public static final void onNextGlobalLayout(View view, final Function0 action) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                action.invoke();
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Runs on every layout pass until action returns true. action must return a Boolean; a null or
     * non-Boolean result throws on the cast.
     */
    public static final void onGlobalLayoutWhile(View view, final Function0 action) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean shouldStop = (boolean)action.invoke();
                if (shouldStop) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Runs before every draw until action returns true; the draw always goes on.
     */
    public static final void onPreDrawWhile(View view, final Function0 action) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning true from onPreDraw lets the frame draw regardless of what action
                // returned.
                if ((boolean) action.invoke()) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }

    public static final void setMinHeight(View view, int minHeight) {
        view.setMinimumHeight(minHeight);
    }

    public static final void pauseAnimator(ValueAnimator animator) {
        animator.pause();
    }

    /**
     * Each listener keeps its own lastClickTime, starting at 0. Take disableDuration 600: a click
     * at elapsedRealtime 10000 runs, one at 10400 is ignored because 400 < 600, and one at 10700
     * runs again.
     */
    public static final void setThrottledClickListener(View view, long disableDuration, final Function1 onClick) {
        view.setOnClickListener(new View.OnClickListener() {
            public long lastClickTime;
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < disableDuration)
                    return;

                onClick.invoke(v);
                // Recorded after onClick returns, so the window starts when the handler finishes,
                // not when the click arrived.
                lastClickTime = SystemClock.elapsedRealtime();
            }
        });
    }

    public static void setThrottledClickListener(View view, long disableDuration, final Function1 onClick, int mask, Object object) {
        // Bit 1 in mask replaces disableDuration with 600 ms. object is not used.
        if ((mask & 1) != 0) disableDuration = 600L;

        setThrottledClickListener(view, disableDuration, onClick);
    }

    public static void setDebouncedClickListener(View view, long disableDuration, final Function1 onClick, int mask, Object object) {
        // Same listener as setThrottledClickListener, with the same mask handling.
        setThrottledClickListener(view, disableDuration, onClick, mask, object);
    }

    public static final void applyElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    /**
     * Calls setVisibility only when the state changes, which avoids a redundant layout request.
     */
    public static final void setViewGone(View view, boolean gone) {
        int visibility = gone ? View.GONE : View.VISIBLE;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static final void setHeight(View view, int height) {
        // Needs the view to have layout params already, or reading height throws. setLayoutParams
        // is called only when the height differs.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (height != layoutParams.height) {
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Throws NullPointerException if the RecyclerView has no item animator, and ClassCastException
     * if it is not a SimpleItemAnimator.
     */
    public static final void setChangeAnimationsEnabled(RecyclerView recyclerView, boolean enabled) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        Objects.requireNonNull(animator);
        ((SimpleItemAnimator)animator).setSupportsChangeAnimations(enabled);
    }

    public static final void setHtmlText(TextView textView, String html) {
        // Legacy mode separates block-level HTML elements with blank lines.
        textView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    /**
     * A null or empty text hides the view and takes away its space. The text is set in every case,
     * so the view holds the new value even while hidden.
     */
    public static final void setTextOrHide(TextView textView, CharSequence text) {
        if (text != null && text.length() != 0) {
            if (textView.getVisibility() != View.VISIBLE) {
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }

        textView.setText(text);
    }

    /**
     * INVISIBLE hides the text but keeps its space in the layout, unlike setTextOrHide which uses
     * GONE.
     */
    public static final void setTextOrInvisible(TextView textView, CharSequence text) {
        if (text == null || text.length() == 0) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            if (textView.getVisibility() != View.VISIBLE) {
                textView.setVisibility(View.VISIBLE);
            }
        }

        textView.setText(text);
    }

    public static final void tintFromResource(Drawable drawable, Context context, int colorRes) {
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
    }

    /**
     * A paused animator resumes and one never started starts. A running animator is left alone, so
     * calling this twice does not restart it.
     */
    public static final void resumeOrStart(ValueAnimator animator) {
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }
}
