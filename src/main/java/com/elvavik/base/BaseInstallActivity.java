/*
 * Abstract base for install screens, with a transparent navigation bar, a black app tint, no
 * status bar coloring, no credential check, no toolbar title and an empty setupWindow. When
 * shouldRunInstallCheck returns true, onCreate makes the window fullscreen before the parent's
 * onCreate and afterwards runs an InstallChecker on the subclass's root view. Every intent started
 * from here first receives the launching intent's extras, unless shouldForwardIntentExtras is
 * overridden to return false.
 */
package com.elvavik.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.elvavik.library.core.base.BaseActivity;

import unnamed.AndroidUiUtils;
import unnamed.DeeplinkIntentBuilder;
import unnamed.InstallChecker;

@SuppressLint("Registered")
public abstract class BaseInstallActivity extends BaseActivity {

  @Override
  public int getNavBarColor() {
    return android.R.color.transparent;
  }

  @Override
  public boolean doesntNeedCredentials() {
    return true;
  }

  @Override
  public final boolean isAbleToSetStatusBarColor() {
    return false;
  }

  @Override
  public final int getColorAppTint() {
    return android.R.color.black;
  }

  public boolean shouldForwardIntentExtras() {
    return true;
  }

  public boolean shouldRunInstallCheck() {
    return true;
  }

  /**
   * Checks shouldRunInstallCheck itself, so a call from outside onCreate still obeys that switch.
   */
  public void setFullscreenIfNeeded() {
    if (shouldRunInstallCheck()) {
      AndroidUiUtils.setFullscreen(this, false);
    }
  }

  public abstract View getRootView();

  @Override
  public String getToolbarTitle() {
    return null;
  }

  @Override
  public void setupWindow() {
    //No-op this
  }

  @Override
  public void startActivity(Intent intent) {
    // Extras are copied before the null check, so forwarding runs even for an intent that is then
    // dropped.
    if (shouldForwardIntentExtras()) {
      DeeplinkIntentBuilder.copyIntentExtras(getIntent(), intent);
    }

    if (intent == null) return;
    super.startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    if (shouldRunInstallCheck()) {
      setFullscreenIfNeeded();
    }

    super.onCreate(savedInstanceState);
    if (shouldRunInstallCheck()) {
      // Runs after super.onCreate, so getRootView is asked for its view only once the parent's
      // creation has finished.
      new InstallChecker(getRootView(), this).run();
    }
  }
}
