/*
 * Turns a dialog fragment into a card shown in one of three styles. createDialog uses the style to
 * pick either a BottomSheetDialog for the scrolling sheet or a full-screen ContentDialog for the
 * others. observeLifecycle adds the matching theme on create and window expansion on start.
 * attachSpace finds or creates a spacer view, and applyLayout rewrites the constraints so the card
 * is either centred or pinned to the bottom. The style field is read at each call and inside each
 * callback.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PopupCardController {

  public static final String TAG = "xa9";
  /**
   * Id of the spacer last passed to applyLayout; it stays 0 until then, which makes attachSpace
   * create a new spacer.
   */
  public int spaceId;
  public PopupStyle style;

  public PopupCardController(PopupStyle style) {
    this.style = style;
  }

  public static Dialog createBottomSheetDialog(
      Context context,
      int themeResId,
      PopupStyle style,
      BackPressListener backPressListener) {
    // Empty until the first show finds the sheet's behavior; the state callback reads it to snap a
    // dragged sheet back.
    WeakHolder<BottomSheetBehavior<FrameLayout>> bottomSheetBehavior = new WeakHolder<>(null);
    Dialog dialog =
        new BottomSheetDialog(context, themeResId) {
          @Override
          public void onBackPressed() {
            // A listener returning true consumes the back press; otherwise, or with no listener,
            // the default handling runs.
            if (backPressListener != null && backPressListener.onBackPressedIntercept(this)) {
              return;
            }
            super.onBackPressed();
          }
        };
    BottomSheetBehavior.BottomSheetCallback callback =
        new BottomSheetBehavior.BottomSheetCallback() {

          @Override
          public void onSlide(View bottomSheet, float slideOffset) {}

          @Override
          public void onStateChanged(View bottomSheet, int newState) {
            switch (newState) {
              // With peek height 0 and collapsing skipped, a collapsed sheet shows nothing, so
              // both hidden and collapsed close the dialog.
              case BottomSheetBehavior.STATE_HIDDEN:
              case BottomSheetBehavior.STATE_COLLAPSED:
                dialog.dismiss();
                break;

              case BottomSheetBehavior.STATE_DRAGGING:
                // Any other style answers a drag by resetting the sheet to expanded so it cannot
                // be pulled down. createDialog only passes the scrolling style, so there drags are
                // left alone.
                if (style == PopupStyle.SCROLLING_BOTTOM_SHEET) {
                  break;
                }
                BottomSheetBehavior<FrameLayout> sheetBehavior = bottomSheetBehavior.get();
                if (sheetBehavior != null) {
                  sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
              default:
                break;
            }
          }
        };
    dialog.setOnShowListener(
        unused -> {
          BottomSheetBehavior<FrameLayout> sheetBehavior = bottomSheetBehavior.get();
          // Only the first show configures the behavior; later shows find it stored, so the
          // callback is never added twice.
          if (sheetBehavior == null) {
            FrameLayout frameLayout = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (frameLayout != null) {
              sheetBehavior = BottomSheetBehavior.from(frameLayout);
              // Opening expanded, with collapse skipped and zero peek height, means a swipe down
              // heads straight for hidden.
              sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
              sheetBehavior.setSkipCollapsed(true);
              sheetBehavior.setPeekHeight(0);
              sheetBehavior.addBottomSheetCallback(callback);
              bottomSheetBehavior.set(sheetBehavior);
            }
          }
        });
    Window window = dialog.getWindow();
    if (window != null) {
      applyWindowFlags(window);
    }
    return dialog;
  }

  public static Dialog createPopupDialog(
      Context context,
      int themeResId,
      BackPressListener backPressListener) {
    Dialog dialog =
        new ContentDialog(context, themeResId) {
          @Override
          public void onBackPressed() {
            if (backPressListener != null && backPressListener.onBackPressedIntercept(this)) {
              return;
            }
            super.onBackPressed();
          }
        };
    Window window = dialog.getWindow();
    if (window != null) {
      applyWindowFlags(window);
      // The no-title feature must be requested before any content is set, which is why it happens
      // here at construction.
      window.requestFeature(Window.FEATURE_NO_TITLE);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      window.getAttributes().windowAnimations = R.style.PopupWindowAnimations;
    }
    return dialog;
  }

  public static boolean isScrollingStyle(PopupStyle style) {
    return style == PopupStyle.SCROLLING_BOTTOM_SHEET;
  }

  /**
   * Makes the fragment's dialog window fill its parent. Only the width is checked, so a window
   * already at full width is left alone. Any exception, such as a fragment without a dialog, goes
   * to Log2.reportErrorIf with TAG.
   */
  public static void expandDialogWindow(DialogFragment dialogFragment) {
    try {
      Dialog dialog = dialogFragment.getDialog();
      WindowManager.LayoutParams layoutParams = null;
      if (dialog.getWindow() != null) {
        layoutParams = dialog.getWindow().getAttributes();
      }
      if (layoutParams != null && layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
      }
    } catch (Exception e) {
      Log2.reportErrorIf(false, TAG, e);
    }
  }

  /**
   * Sets the same margin on all six anchors, start/end as well as left/right, so it holds
   * whichever horizontal pair the card uses.
   */
  public static void constrainAllSides(ConstraintSet set, int id, int margin) {
    set.setMargin(id, ConstraintSet.TOP, margin);
    set.setMargin(id, ConstraintSet.START, margin);
    set.setMargin(id, ConstraintSet.LEFT, margin);
    set.setMargin(id, ConstraintSet.END, margin);
    set.setMargin(id, ConstraintSet.RIGHT, margin);
    set.setMargin(id, ConstraintSet.BOTTOM, margin);
  }

  public static void applyWindowFlags(Window window) {
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
  }

  /**
   * Stores the spacer id first, then clones the layout's current constraints, edits them for the
   * style and applies them once at the end.
   */
  public void applyLayout(
      BaseDialogFragment fragment,
      ConstraintLayout layout,
      CardView cardView,
      Space space) {
    spaceId = space.getId();
    Resources resources = layout.getResources();
    ConstraintSet set = new ConstraintSet();
    set.clone(layout);
    if (isScrollingStyle(style)) {
      // After the first layout, the scrolling sheet's root height becomes the smaller of 90% of
      // screen height and dpToPx(600). For example, with a 2000-tall screen and dpToPx giving
      // 1650, min(1800.0, 1650) = 1650.
      layout
          .getViewTreeObserver()
          .addOnGlobalLayoutListener(
              new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                  ViewGroup.LayoutParams lp = layout.getLayoutParams();
                  float maxHeight = 0.9F;
                  BaseActivity baseActivity = fragment.getBaseActivity();
                  lp.height =
                      (int)
                          Math.min(
                              baseActivity.getScreenSize().y * maxHeight,
                              AndroidUiUtils.dpToPx(fragment.getResources(), 600));
                  layout.setLayoutParams(lp);
                  // Removing itself keeps this one-shot; left attached, every later layout pass
                  // would set the height again and request another layout.
                  layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
              });
    }
    int cardId = cardView.getId();
    // Every style caps the card at dpToPx(600) tall and dpToPx(500) wide, with its width at 90% of
    // the parent.
    set.constrainMaxHeight(cardId, AndroidUiUtils.dpToPx(cardView.getResources(), 600));
    set.constrainMaxWidth(cardId, AndroidUiUtils.dpToPx(cardView.getResources(), 500));
    set.constrainPercentWidth(cardId, 0.9f);
    switch (style) {
      case POPUP:
        {
          cardView.setContentPadding(0, 0, 0, 0);
          cardView.setRadius(resources.getDimension(R.dimen.popupCornerRadius));
          constrainAllSides(set, cardId, AndroidUiUtils.dpToPx(resources, 16));
          space.setVisibility(View.GONE);
          set.setVerticalBias(cardId, 0.5f);
          set.connect(cardId, ConstraintSet.TOP, layout.getId(), ConstraintSet.TOP);
          set.connect(cardId, ConstraintSet.START, layout.getId(), ConstraintSet.START);
          set.connect(cardId, ConstraintSet.END, layout.getId(), ConstraintSet.END);
          set.connect(cardId, ConstraintSet.BOTTOM, layout.getId(), ConstraintSet.BOTTOM);
          break;
        }
      case BOTTOM_SHEET:
      case SCROLLING_BOTTOM_SHEET:
        {
          int spaceViewId = space.getId();
          int cornerRadius = (int) resources.getDimension(R.dimen.sheetCornerRadius);
          cardView.setContentPadding(0, 0, 0, cornerRadius);
          cardView.setRadius(cornerRadius);
          constrainAllSides(set, cardId, 0);
          space.setVisibility(View.VISIBLE);
          set.setVerticalBias(cardId, 1.0f);
          set.constrainHeight(spaceViewId, cornerRadius);
          set.connect(spaceViewId, ConstraintSet.TOP, layout.getId(), ConstraintSet.BOTTOM);
          set.connect(spaceViewId, ConstraintSet.START, layout.getId(), ConstraintSet.START);
          set.connect(spaceViewId, ConstraintSet.END, layout.getId(), ConstraintSet.END);
          set.connect(cardId, ConstraintSet.TOP, layout.getId(), ConstraintSet.TOP);
          set.connect(cardId, ConstraintSet.START, layout.getId(), ConstraintSet.START);
          set.connect(cardId, ConstraintSet.END, layout.getId(), ConstraintSet.END);
          set.connect(cardId, ConstraintSet.BOTTOM, spaceViewId, ConstraintSet.BOTTOM);
          break;
        }
      default:
        // Reached only for a value outside the three cases; it reports and returns before applyTo,
        // so the layout keeps its previous constraints.
        ErrorReporter.report("Unknown popup card style");
        return;
    }
    set.applyTo(layout);
  }

  public void attachSpace(
      BaseDialogFragment fragment,
      ConstraintLayout layout,
      CardView cardView) {
    // Reuses the stored spacer while it is still in this layout, so repeated calls never stack
    // spacers. Otherwise it adds a new one with a fresh id, width 0 and the corner-radius height.
    Space space = null;
    if (spaceId != 0) {
      space = layout.findViewById(spaceId);
    }
    if (space == null) {
      space = new Space(layout.getContext());
      space.setId(ViewCompat.generateViewId());
      int spaceHeight = (int) layout.getResources().getDimension(R.dimen.sheetCornerRadius);
      layout.addView(space, new ConstraintLayout.LayoutParams(0, spaceHeight));
    }
    applyLayout(fragment, layout, cardView, space);
  }

  /**
   * setStyle only affects a dialog created afterwards, so this observer must be added before the
   * fragment builds its dialog.
   */
  public void observeLifecycle(BaseDialogFragment fragment) {
    fragment
        .getLifecycle()
        .addObserver(
            new DefaultLifecycleObserver() {
              @Override
              public void onDestroy(LifecycleOwner owner) {
                Lifecycle lifecycle = owner.getLifecycle();
                lifecycle.removeObserver(this);
              }

              @Override
              public void onStart(LifecycleOwner owner) {
                boolean isScrollingSheetStyle = isScrollingStyle(style);
                if (!isScrollingSheetStyle) {
                  expandDialogWindow(fragment);
                }
              }

              @Override
              public void onCreate(LifecycleOwner owner) {
                boolean isScrollingSheetStyle = isScrollingStyle(style);
                if (isScrollingSheetStyle) {
                  // Style 0 is DialogFragment's normal style; the theme set here is what
                  // fragment.getTheme() hands to createDialog.
                  fragment.setStyle(0, R.style.ScrollingSheetTheme);
                }
              }
            });
  }

  /**
   * Chooses the factory by style, passing the fragment's context and theme; requireContext throws
   * if the fragment is not attached.
   */
  public Dialog createDialog(
      BaseDialogFragment fragment,
      BackPressListener backPressListener) {
    Dialog dialog;
    boolean isScrollingSheetStyle = isScrollingStyle(style);
    if (isScrollingSheetStyle) {
      dialog = createBottomSheetDialog(
          fragment.requireContext(), fragment.getTheme(), style, backPressListener);
    } else {
      dialog = createPopupDialog(fragment.requireContext(), fragment.getTheme(), backPressListener);
    }
    return dialog;
  }

  // Wraps any content view in a scrollable container that fits the system windows.
  public abstract static class ContentDialog extends Dialog {

    public ContentDialog(Context context, int themeResId) {
      super(context, themeResId);
    }

    /**
     * Nests the content in a scroll view inside a coordinator that fits system windows. A non-zero
     * id is inflated only when no view is given, and callers must pass either a view or a non-zero
     * id, since addView rejects null.
     */
    public final View wrapContent(int layoutResId, View view, ViewGroup.LayoutParams layoutParams) {
      NestedScrollView nestedScrollView = new NestedScrollView(getContext());
      CoordinatorLayout coordinatorLayout = new CoordinatorLayout(getContext());
      coordinatorLayout.setFitsSystemWindows(true);
      // Fill viewport stretches short content to the scroll view's full height.
      nestedScrollView.setFillViewport(true);
      if (layoutResId != 0 && view == null) {
        view = getLayoutInflater().inflate(layoutResId, nestedScrollView, false);
      }
      coordinatorLayout.addView(
          nestedScrollView,
          new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      if (layoutParams == null) {
        nestedScrollView.addView(view);
      } else {
        nestedScrollView.addView(view, layoutParams);
      }
      return coordinatorLayout;
    }

    @Override
    public void setContentView(View view) {
      super.setContentView(wrapContent(0, view, null));
    }

    @Override
    public void setContentView(int layoutResID) {
      super.setContentView(wrapContent(layoutResID, null, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
      super.setContentView(wrapContent(0, view, layoutParams));
    }
  }

  public enum PopupStyle {
    POPUP,
    BOTTOM_SHEET,
    SCROLLING_BOTTOM_SHEET;
  }

  public interface BackPressListener {
    boolean onBackPressedIntercept(Dialog dialog);
  }
}
