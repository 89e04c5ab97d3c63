/*
 * Compound playback view that shows a progress bar while loading and otherwise a pressable button
 * whose background reflects playing or paused, with the paused image replaced by an install image
 * in instant apps. The layout comes from getLayoutRes, and onViewInflated must run before the
 * state callbacks, which use the button and progress bar it looks up. Visibility of the whole view
 * is driven through the HideOnScrollBehavior passed to each callback.
 */
package com.elvavik.library.core.media.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.elvavik.library.core.view.PressableButton;

import unnamed.ArtistViewIds;
import unnamed.Drawables2;
import unnamed.HideOnScrollBehavior;
import unnamed.InstantAppUtils;
import unnamed.ItemLayouts;

/**
 * Shows a pressable button or a progress bar depending on the playback state.
 */
public class InstantAppsInstallOrPlaybackIndicator extends PlaybackControlsView {

    public Drawable instantAppBackground;
    public Drawable installBackground;
    public boolean isInstantApp;
    public ProgressBar progressBar;
    public PressableButton button;

    public InstantAppsInstallOrPlaybackIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutRes() {
        return ItemLayouts.instant_apps_install_or_playback_indicator;
    }

    @Override
    public void onViewInflated() {
        button = findViewById(ArtistViewIds.install_or_playback_button);
        progressBar = findViewById(ArtistViewIds.install_or_playback_progress);

        // installBackground takes the playing resource; instantAppBackground takes the install
        // resource in instant apps and the paused one otherwise.
        installBackground = ContextCompat.e(getContext(), Drawables2.playback_indicator_playing);
        isInstantApp = InstantAppUtils.isInstantApp(getContext());
        instantAppBackground = ContextCompat.e(getContext(), (isInstantApp ?
                Drawables2.playback_indicator_install : Drawables2.playback_indicator_paused));

        // Clicks on the inner button are forwarded to this view's own click listener through
        // callOnClick.
        button.setOnClickListener(v -> callOnClick());
    }

    @Override
    public boolean shouldInitBehavior() {
        // The scroll behavior is requested only in instant apps.
        return isInstantApp;
    }

    @Override
    public boolean onLoadingState(PlaybackStateCompat state, Player2.PlayerState2 playerState, HideOnScrollBehavior behavior) {
        behavior.animateShow();
        button.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onPlayingState(PlaybackStateCompat state, Player2.PlayerState2 playerState, HideOnScrollBehavior behavior) {
        behavior.animateShow();
        button.setVisibility(View.VISIBLE);
        button.setBackground(installBackground);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPausedState(PlaybackStateCompat state, Player2.PlayerState2 playerState, HideOnScrollBehavior behavior) {
        // In instant apps the paused view stays visible with the install image; elsewhere it is
        // hidden.
        if (isInstantApp) {
            behavior.animateShow();
        } else {
            behavior.hide();
        }
        button.setVisibility(View.VISIBLE);
        button.setBackground(instantAppBackground);
        progressBar.setVisibility(View.GONE);
    }
}
