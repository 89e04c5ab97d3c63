/*
 * Static helpers for views. They convert dp to pixels, read elevation, background color and layout
 * direction, and map tint mode values to PorterDuff modes. They also show the soft keyboard and
 * handle window insets. For insets, setInitialPaddingListener records the view's padding once,
 * passes each insets callback a fresh copy of it, and makes sure insets are requested, deferring
 * the request until the view is attached when needed.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff.Mode;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class ViewInsetsUtils {
  /**
   * Mutable snapshot of padding. left and right are filled from padding start and end, so in a
   * right-to-left layout left holds the right-hand padding.
   */
  public static class InitialPadding {
    public int bottom;
    public int left;
    public int right;
    public int top;

    public InitialPadding(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
    }

    /**
     * Copy constructor, used so each insets callback can change its copy without altering the
     * stored snapshot.
     */
    public InitialPadding(InitialPadding other) {
      this.left = other.left;
      this.top = other.top;
      this.right = other.right;
      this.bottom = other.bottom;
    }
  }

  /**
   * The returned insets become the result of the insets dispatch for that view.
   */
  public interface InsetsListener {
    WindowInsetsCompat onApplyWindowInsets(
        View view,
        WindowInsetsCompat insets,
        InitialPadding initialPadding
    );
  }

  public static float dpToPx(Context context, int dp) {
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. Example: at density 2.0, 8 dp gives 16.0 px.
    return TypedValue.applyDimension(
        1,
        (float) dp,
        context.getResources().getDisplayMetrics()
    );
  }

  // Sums the elevation of every ancestor view.
  public static float getAncestorElevation(View view) {
    float elevation = 0.0f;

    // The loop stops at the first parent that is not a View, such as the window root, or at null.
    // Example: a view inside a card at elevation 4 within a layout at 0 gets 4.0.
    for (Object parent = view.getParent();
         ((ViewParent) parent) instanceof View;
         parent = ((ViewParent) parent).getParent()
    ) {
      elevation += ViewCompat.getElevation((View) parent);
    }

    return elevation;
  }

  public static Integer getBackgroundColor(View view) {
    // Returns the default color of the background's ColorStateList. It returns null when
    // DrawableTints yields none.
    ColorStateList colors = DrawableTints.getColorStateList(view.getBackground());
    Integer color;
    if (colors != null) {
      color = colors.getDefaultColor();
    } else {
      color = null;
    }

    return color;
  }

  public static InputMethodManager getInputMethodManager(View view) {
    // ContextCompat.getSystemService may return null when the service is unavailable.
    return (InputMethodManager) ContextCompat.getSystemService(
        view.getContext(),
        InputMethodManager.class
    );
  }

  public static boolean isLayoutRtl(View view) {
    boolean rtl;
    // Value 1 is ViewCompat.LAYOUT_DIRECTION_RTL.
    if (ViewCompat.getLayoutDirection(view) == 1) {
      rtl = true;
    } else {
      rtl = false;
    }

    return rtl;
  }

  // Maps a tint mode attribute value to its PorterDuff mode, falling back to the given default.
  public static Mode toPorterDuffMode(int value, Mode defaultMode) {
    Mode mode;
    // Example: value 5 gives SRC_IN, while an unlisted value such as 7 returns defaultMode
    // unchanged.
    switch (value) {
      case 14: {
        mode = Mode.MULTIPLY;
        break;
      }
      case 15: {
        mode = Mode.SCREEN;
        break;
      }
      case 16: {
        mode = Mode.ADD;
        break;
      }
      case 9: {
        mode = Mode.SRC_ATOP;
        break;
      }
      case 5: {
        mode = Mode.SRC_IN;
        break;
      }
      case 3: {
        mode = Mode.SRC_OVER;
        break;
      }
      default: {
        mode = defaultMode;
      }
    }

    return mode;
  }

  public static void focusAndShowKeyboard(View view, boolean useInsetsController) {
    // Showing the keyboard is posted to run after the current message, so the focus request is
    // handled before the keyboard is requested.
    view.requestFocus();
    view.post(() -> {
      showKeyboard(view, useInsetsController);
    });
  }

  public static void requestApplyInsetsWhenAttached(View view) {
    // Insets are dispatched only through an attached window, so a detached view waits for its
    // attach event.
    if (ViewCompat.isAttachedToWindow(view)) {
      ViewCompat.requestApplyInsets(view);
    } else {
      view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        public void onViewAttachedToWindow(View attachedView) {
          // The listener removes itself so the request happens once, on the first attach only.
          attachedView.removeOnAttachStateChangeListener(this);
          ViewCompat.requestApplyInsets(attachedView);
        }
        public void onViewDetachedFromWindow(View detachedView) {}
      });
    }

  }

  public static void setInitialPaddingListener(View view, InsetsListener listener) {
    // Padding is captured at registration, before any insets listener can change it, so every
    // callback sees the padding from before insets were applied.
    InitialPadding initialPadding = new InitialPadding(
        ViewCompat.getPaddingStart(view),
        view.getPaddingTop(),
        ViewCompat.getPaddingEnd(view),
        view.getPaddingBottom()
    );
    ViewCompat.setOnApplyWindowInsetsListener(view, (target, insets) -> {
  // Each dispatch gets a new copy, so changes a listener makes to it never carry into the next
  // dispatch.
  WindowInsetsCompat result = listener.onApplyWindowInsets(target, insets, new InitialPadding(initialPadding));
  return result;
});
    // Requests insets so the listener runs even if insets were already dispatched before it was
    // set.
    requestApplyInsetsWhenAttached(view);
  }

  public static void showKeyboard(View view, boolean useInsetsController) {
    // The insets controller is used only when requested and available. The return skips the
    // InputMethodManager fallback.
    if (useInsetsController) {
      WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(view);
      if (controller != null) {
        controller.show(WindowInsetsCompat.Type.ime());
        return;
      }
    }

    // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
    getInputMethodManager(view).showSoftInput(view, 1);
  }
}
