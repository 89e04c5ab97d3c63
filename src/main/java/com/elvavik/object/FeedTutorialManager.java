/*
 * Decides whether the feed tutorial is due and, when asked, stages it once layout has finished.
 * The tablet and landscape flags fixed at construction choose the branch in show. They also decide
 * where getPlaceholder inserts a blank view sized and placed to match the toolbar's overflow
 * anchor. That placeholder, not the anchor itself, is what gets passed to the showcase object as
 * its target.
 */
package com.elvavik.object;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.elvavik.R;
import com.elvavik.c.BaseActivity;
import com.elvavik.n.AppSession;
import com.elvavik.r.DateUtils;

import g.a.a.a.e_2;
import g.a.a.a.f_2;
import g.a.a.a.i;

public class FeedTutorialManager {

    private static final String TAG = FeedTutorialManager.class.getCanonicalName();

    private boolean mIsTablet;
    private boolean mIsLandscape;

    public FeedTutorialManager(boolean isTablet, boolean isLandscape) {
        mIsTablet = isTablet;
        mIsLandscape = isLandscape;
    }

    /**
     * Both tutorial preferences must hold, pending and enabled; if either is false the tutorial is
     * not shown.
     */
    public static boolean shouldShow() {
        return AppSession.getInstance().getTutorialPreferences().isFeedTutorialPending()
                && AppSession.getInstance().getTutorialPreferences().isFeedTutorialEnabled();
    }

    public void show(BaseActivity activity, View viewToLoadFirst, ViewGroup rootView, Toolbar toolbar) {
        // Landscape is tested first, so a landscape tablet takes the landscape branch; all three
        // branches end in showTutorial.
        if (mIsLandscape) {
            showTabletLandscapeTutorial(activity, viewToLoadFirst, rootView, toolbar);
        } else if (mIsTablet) {
            showTabletTutorial(activity, viewToLoadFirst, rootView, toolbar);
        } else {
            showTutorial(activity, viewToLoadFirst, rootView, toolbar);
        }
    }

    private void showTabletLandscapeTutorial(BaseActivity activity, View viewToLoadFirst, ViewGroup rootView, Toolbar toolbar) {
        showTutorial(activity, viewToLoadFirst, rootView, toolbar);
    }

    private void showTabletTutorial(BaseActivity activity, View viewToLoadFirst, ViewGroup rootView, Toolbar toolbar) {
        showTutorial(activity, viewToLoadFirst, rootView, toolbar);
    }

    /**
     * Defers the work to the first global layout of viewToLoadFirst, since the overflow anchor has
     * no width or height before layout. The listener removes itself at the end so later layout
     * passes do not stage the tutorial again.
     */
    public void showTutorial(final BaseActivity activity, final View viewToLoadFirst, final ViewGroup rootView, final Toolbar toolbar) {
        viewToLoadFirst.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                i showcaseConfig = buildConfig(activity);
                e_2 showcaseView = new e_2(activity, TAG);
                showcaseView.a(showcaseConfig);

                final View overflowPlaceholder = getPlaceholder(activity, rootView, toolbar);
                String titleText = activity.getString(R.string.get_notified_when_friends_rsvp);
                String buttonText = activity.getString(R.string.done).toUpperCase();
                showcaseView.a(overflowPlaceholder, titleText, buttonText);
                showcaseView.a(new e_2.a_2() {
                    @Override
                    public void onDismiss(f_2 target, int reason) {
                        // Removes the placeholder from rootView when the dismiss callback fires,
                        // whatever the reason code.
                        rootView.removeView(overflowPlaceholder);
                    }
                });
                showcaseView.b();
                viewToLoadFirst.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private View getPlaceholder(BaseActivity activity, ViewGroup rootView, Toolbar toolbar) {
        View anchor = DateUtils.getOverflowMenuView(toolbar);
        View placeholder = new View(activity);
        // Places the placeholder flush with the right screen edge: on a 1080 pixel wide display
        // with a 144 pixel anchor, x is 936, and the size copies the anchor's width and height.
        int placeholderX = activity.getResources().getDisplayMetrics().widthPixels - anchor.getWidth();
        placeholder.setX(placeholderX);
        placeholder.setLayoutParams(new ViewGroup.LayoutParams(anchor.getWidth(), anchor.getHeight()));
        // On tablets the placeholder goes into the activity's content frame rather than rootView.
        if (mIsTablet) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(placeholder);
        } else {
            rootView.addView(placeholder);
        }
        return placeholder;
    }

    private i buildConfig(BaseActivity activity) {
        i showcaseConfig = new i();
        showcaseConfig.a(350L);
        showcaseConfig.a(ContextCompat.getColor(activity.getApplicationContext(), R.color.showcase_background_color));
        return showcaseConfig;
    }

}
