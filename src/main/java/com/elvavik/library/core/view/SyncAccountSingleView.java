/*
 * Compound icon view that shows an account's sync status by switching its icon tint and background
 * between a synced and an error look. setRoundBackgroundStyle stores the roundBackground flag that
 * showErrorState and showSyncedState read to pick between a round translucent look and a plain
 * tint, so it has to run before those for the round look to appear. startPulse plays an alpha
 * animation from XML. animateIn stops that animation and animates alpha and scale back to 1 from
 * their current values.
 */
package com.elvavik.library.core.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.elvavik.R;

import unnamed.Log2;

public class SyncAccountSingleView extends ConstraintLayout {

    private ImageView syncIcon;
    private ImageView errorIcon;
    private Animation pulseAnimation;
    /**
     * Read by showErrorState and showSyncedState; written only by setRoundBackgroundStyle.
     */
    private boolean roundBackground;

    public SyncAccountSingleView(Context context) {
        this(context, null);
    }

    public SyncAccountSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SyncAccountSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_music_scan_synced_account, this, true);

        syncIcon = findViewById(R.id.vmssa_sync_icon);
        errorIcon = findViewById(R.id.vmssa_error_icon);

        // Loaded once and reused by every startPulse call; the interpolator set here replaces
        // whatever the XML defines.
        pulseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pulse_alpha);
        pulseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void startPulse() {
        startAnimation(pulseAnimation);
    }

    public void showErrorState() {
        // The round style uses a white icon on a translucent circle and shows the error badge; the
        // plain style only tints the icon red.
        if (roundBackground) {
            syncIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
            syncIcon.setBackgroundResource(R.drawable.semi_transparent_white_circle);
            errorIcon.setVisibility(VISIBLE);
        } else {
            syncIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.red));
        }
    }

    public void showSyncedState() {
        if (roundBackground) {
            syncIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.bit_teal));
            // Restores the round mask background that the error state replaced, and hides the
            // error badge again.
            syncIcon.setBackgroundResource(R.drawable.round_mask);
            errorIcon.setVisibility(GONE);
        } else {
            syncIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.bit_teal));
        }
    }

    public void animateIn() {
        // Stops a running pulse animation before the property animators take over.
        clearAnimation();
        Log2.logVerbose("current alpha, scaleX, scaleY", getAlpha(), getScaleX(), getScaleY());

        AnimatorSet set = new AnimatorSet();
        // Each animator starts from the current value, so a view at alpha 0.4 and scale 0.8 moves
        // to 1 and 1 over 500 ms without a jump.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1);
        set.playTogether(alpha, scaleX, scaleY);
        set.setDuration(500);
        set.start();
    }

    public void setLogoResource(int resource) {
        syncIcon.setImageResource(resource);
    }

    public void setRoundBackgroundStyle(boolean roundBackground) {
        if (roundBackground) {
            syncIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
            this.roundBackground = roundBackground;
            // getDimension returns pixels as a float; it is truncated to an int and used on all
            // four sides.
            int padding = (int) getResources().getDimension(R.dimen.eight_dp);
            syncIcon.setPadding(padding, padding, padding, padding);
            syncIcon.setBackgroundResource(R.drawable.semi_transparent_white_circle);
        } else {
            syncIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.bit_teal));
            errorIcon.setVisibility(GONE);
            // LayoutParams here resolves to ConstraintLayout's params, wrapping content in both
            // directions and replacing any params set before.
            setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
