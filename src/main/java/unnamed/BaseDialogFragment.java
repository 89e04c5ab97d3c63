/*
 * Base for dialog fragments. onCreate takes the host activity as a BaseActivity along with its
 * analytics helper, and onStart then uses that helper to track the screen. onCreateDialog removes
 * the window title and sets window animations. onCreateView inflates the subclass layout into
 * rootView and runs initLayout unless skipInitLayout is set. onDismiss forwards to dismissListener
 * unless a one-shot skip flag was set beforehand.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.elvavik.R;

import com.elvavik.library.core.base.BaseActivity;

/**
 * Base class for dialogs.
 */
public abstract class BaseDialogFragment extends DialogFragment {

  /**
   * May be null, in which case dismissals notify no one.
   */
  public DialogInterface.OnDismissListener dismissListener;

  @CallSuper
  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    // The window is configured here, before any content is set, because Window.requestFeature
    // fails once content has been added.
    if (dialog.getWindow() != null) {
      configureWindow(dialog.getWindow());
    }
    return dialog;
  }

  public BaseActivity baseActivity;
  public AnalyticsHelper analyticsHelper;
  /**
   * This is a one-shot flag: onDismiss clears it after every dismissal, so it only affects the
   * next one.
   */
  public boolean skipDismissListener = false;
  /**
   * When true, initLayout is skipped and layoutInitialized stays false.
   */
  public boolean skipInitLayout;
  public boolean layoutInitialized;
  /**
   * Set only in onCreateView. requireViewById dereferences it, so calling that method earlier
   * throws a NullPointerException.
   */
  public View rootView;

  public abstract int getLayoutResId();

  public abstract void initLayout(@Nullable Bundle savedInstanceState);

  public abstract String getScreenName();

  public AnalyticsHelper getAnalyticsHelper() {
    return analyticsHelper;
  }

  public BaseActivity getBaseActivity() {
    return baseActivity;
  }

  // Dismisses the dialog; the dismiss listener is only notified when enabled.
  public void setDismissCallbackEnabled(boolean enabled) {
    // The flag is set before dismiss() so that onDismiss sees it, and it stays set until onDismiss
    // clears it.
    skipDismissListener = !enabled;
    dismiss();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Throws ClassCastException if the host activity is not a BaseActivity.
    baseActivity = (BaseActivity) getActivity();
    analyticsHelper = baseActivity.getAnalyticsHelper();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(getLayoutResId(), container, false);
    if (skipInitLayout) {
      return rootView;
    }
    initLayout(savedInstanceState);
    layoutInitialized = true;
    return rootView;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);

    if (!skipDismissListener && dismissListener != null) {
      dismissListener.onDismiss(dialog);
    }
    // Reset whether or not the listener ran, so a later plain dismiss() notifies again.
    skipDismissListener = false;
  }

  public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
    this.dismissListener = onDismissListener;
  }

  @Override
  public void onStart() {
    super.onStart();
    Log2.logIfNotNull(getClass().getCanonicalName());
    String screenName = getScreenName();
    // When getScreenName returns null, nothing is tracked for this dialog.
    if (screenName != null) {
      analyticsHelper.trackFragmentScreen(baseActivity, screenName);
    }
  }

  public void configureWindow(Window window) {
    window.requestFeature(Window.FEATURE_NO_TITLE);

    WindowManager.LayoutParams attributes = applyWindowAnimations(window.getAttributes());

    window.setAttributes(attributes);
  }

  public WindowManager.LayoutParams applyWindowAnimations(WindowManager.LayoutParams attributes) {
    // Mutates and returns the same attributes object; configureWindow writes it back with
    // setAttributes.
    attributes.windowAnimations = R.style.DialogFragmentWindowAnimations;
    return attributes;
  }

  public View requireViewById(int resId) {
    return (View) Preconditions2.checkNotNull(rootView.findViewById(resId));
  }

  @NonNull
  public Bundle safeRequireArguments() {
    // Never returns null. A missing arguments Bundle yields a fresh empty one that is not attached
    // to the fragment, so anything written to it is not kept.
    Bundle args = getArguments();

    if (args != null) {
      return args;
    } else {
      return new Bundle();
    }
  }
}
