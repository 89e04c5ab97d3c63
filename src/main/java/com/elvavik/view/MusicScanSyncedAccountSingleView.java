/*
 * Logo image that pulses while a sync runs and eases back to its resting look when stopped. The
 * pulse is a view animation loaded once at construction and reused on every start. Stopping clears
 * it, then runs property animators that bring alpha and scale from their current values back to 1.
 * Stopping can also be called without a prior start; it then animates from whatever values the
 * view holds.
 */
package com.elvavik.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.elvavik.R;
import com.elvavik.util.Print;

public class MusicScanSyncedAccountSingleView extends ImageView
{
    private Animation mPulseAnimation;

    public MusicScanSyncedAccountSingleView(Context context) {
        this(context, null);
    }

    public MusicScanSyncedAccountSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicScanSyncedAccountSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        // Loading the pulse once here means begin and stop can be called repeatedly without
        // reloading the resource.
        mPulseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pulse_alpha);
        mPulseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void setLogoResource(int drawable) {
        setImageResource(drawable);
    }

    /**
     * colorFilter is a color resource id, not a color value; it is resolved through ContextCompat
     * before being applied as a tint.
     */
    public void setLogoResource(int drawable, int colorFilter) {
        setImageResource(drawable);
        setColorFilter(ContextCompat.getColor(getContext(), colorFilter));
    }

    public void setColorFilterColor(int colorFilter) {
        setColorFilter(ContextCompat.getColor(getContext(), colorFilter));
    }

    public void beginSyncAnimation() {
        startAnimation(mPulseAnimation);
    }

    public void stopSyncAnimation() {
        clearAnimation();

        Print.log("current alpha, scaleX, scaleY", getAlpha(), getScaleX(), getScaleY());

        // The three animators run in parallel and share the 500 ms duration, so alpha and both
        // scales reach 1 together.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1f),
                ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1f),
                ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1f)
        );
        animatorSet.setDuration(500);
        animatorSet.start();
    }
}
