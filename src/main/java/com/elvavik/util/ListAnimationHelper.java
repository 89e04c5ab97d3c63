package com.elvavik.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ProgressBar;

public class ListAnimationHelper {
    /**
     * Animates the list to show the real data, along with an empty list view if the size is 0,
     * and the spinner to go away.
     *
     * @param list      the list that contains data
     * @param emptyList the empty list view if the list data size is 0
     * @param spinner   the loading spinner
     */
    public static void animateList(final int listSize, final View list, final View emptyList, final ProgressBar spinner) {
        // Nothing runs when the list is already visible and has items, so repeated calls with data
        // are no-ops. An empty size always animates.
        if (list.getVisibility() != View.VISIBLE || listSize <= 0) {
            // Animate spinner going away and list coming in
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator listOrEmptyListAnim;
            if (listSize > 0) {
                listOrEmptyListAnim = ObjectAnimator.ofFloat(list, "alpha", 0, 1);
            } else {
                listOrEmptyListAnim = ObjectAnimator.ofFloat(emptyList, "alpha", 0, 1);
            }
            ObjectAnimator spinnerAnim = ObjectAnimator.ofFloat(spinner, "alpha", 1, 0);
            animatorSet.playTogether(listOrEmptyListAnim, spinnerAnim);
            // The fade-in and the spinner fade share 300 ms.
            animatorSet.setDuration(300);

            // Change visibilities
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Views turn visible at the start so the fade is seen. The spinner is hidden
                    // at once, so its fade never shows.
                    super.onAnimationStart(animator);
                    spinner.setVisibility(View.GONE);
                    if (listSize > 0) {
                        list.setVisibility(View.VISIBLE);
                    } else {
                        emptyList.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    if (listSize == 0) {
                        // INVISIBLE rather than GONE keeps the list's layout space.
                        list.setVisibility(View.INVISIBLE);
                    } else {
                        emptyList.setVisibility(View.GONE);
                    }

                }
            });
            animatorSet.start();
        }
    }
}
