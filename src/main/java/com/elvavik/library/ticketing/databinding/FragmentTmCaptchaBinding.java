/*
 * Binds the captcha screen layout: a FrameLayout root holding a WebView and a progress bar, both
 * exposed as public fields. Either inflate overload funnels into bind, which looks up ftc_webview
 * first and progress second, and throws for whichever is missing first.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTmCaptchaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Must be an android.webkit.WebView or a subclass in the layout; otherwise the typed assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final WebView ftcWebview;

  @NonNull
  public final ProgressBar progress;

  private FragmentTmCaptchaBinding(@NonNull FrameLayout rootView, @NonNull WebView ftcWebview,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.ftcWebview = ftcWebview;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTmCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTmCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The optional attach happens through addView below, so the
    // method returns this layout's root rather than parent.
    View root = inflater.inflate(R.layout.fragment_tm_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTmCaptchaBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its ID below.
    int id;
    missingId: {
      id = R.id.ftc_webview;
      WebView ftcWebview = ViewBindings.findChildViewById(rootView, id);
      if (ftcWebview == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // rootView is cast only after both children are found, so a root of another type fails here
      // with ClassCastException.
      return new FragmentTmCaptchaBinding((FrameLayout) rootView, ftcWebview, progress);
    }
    // id still holds the ID of the lookup that broke out, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
