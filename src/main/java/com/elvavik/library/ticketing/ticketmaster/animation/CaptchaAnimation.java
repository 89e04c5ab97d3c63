/*
 * Grows or shrinks a view's height toward a fixed target while the animation runs, writing a new
 * height into its layout params on every frame.
 */
package com.elvavik.library.ticketing.ticketmaster.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CaptchaAnimation extends Animation {

    private View mView;
    private int mFinalHeight;

    public CaptchaAnimation(View mView, int mFinalHeight){
        this.mView = mView;
        this.mFinalHeight = mFinalHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The value is interpolated from the view's current laid-out height, not its starting
        // height, so each frame closes a fraction of the remaining gap. For example, going from
        // 100 to 300 with t=0.5 asks for 200.
        int newHeight = (int) (mView.getHeight() + (mFinalHeight - mView.getHeight()) * interpolatedTime);
        mView.getLayoutParams().height = newHeight;
        mView.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
