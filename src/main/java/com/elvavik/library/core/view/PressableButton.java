/*
 * A button whose every background drawable is wrapped in PressedStateDrawable, which darkens it
 * while pressed and fades it while disabled, and leaves it unchanged otherwise.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class PressableButton extends AppCompatButton {

    public PressableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackground(Drawable background) {
        // Each call wraps the given drawable, so the view delivers its state changes to the
        // wrapper.
        super.setBackground(new PressedStateDrawable(background));
    }

    public PressableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public class PressedStateDrawable extends LayerDrawable {
        /**
         * Multiplies each colour channel by light grey and adds 1, darkening the background while
         * it is pressed.
         */
        public ColorFilter pressedColorFilter = new LightingColorFilter(Color.LTGRAY, 1);
        /**
         * Alpha out of 255 used while disabled, roughly 40% opacity.
         */
        public int disabledAlpha = 100;

        public PressedStateDrawable(Drawable d) {
            super(new Drawable[]{d});
        }

        @Override
        public boolean isStateful() {
            // Always true, so the view passes its state to onStateChange even when the wrapped
            // drawable has no states.
            return true;
        }

        @Override
        public boolean onStateChange(int[] states) {
            boolean enabled = false;
            boolean pressed = false;

            for (int state : states) {
                if (state == android.R.attr.state_enabled)
                    enabled = true;
                else if (state == android.R.attr.state_pressed)
                    pressed = true;
            }

            // Mutates first, so the filter and alpha apply to this drawable only and not to others
            // sharing its constant state.
            this.mutate();
            // Pressed counts only while enabled; a disabled drawable gets the faded alpha whatever
            // its pressed state.
            if (enabled && pressed) {
                this.setColorFilter(pressedColorFilter);
                this.setAlpha(255);
            } else if (!enabled) {
                this.setColorFilter(null);
                this.setAlpha(disabledAlpha);
            } else {
                this.setColorFilter(null);
                this.setAlpha(255);
            }

            invalidateSelf();

            // Lets LayerDrawable pass the state on to the wrapped layer.
            return super.onStateChange(states);
        }
    }

}
