/*
 * Sets up a three-step sequence over the profile screen's tabs once layout has run, and may open
 * the rating prompt when the sequence reports item 2 dismissed. show() waits for a global layout
 * pass and resolves each tab either to its view or to a placeholder added to the root view. It
 * then registers the steps and detaches its listener; shouldShow() decides whether show() should
 * be called at all.
 */
package com.elvavik.object;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.elvavik.R;
import com.elvavik.activity.BaseActivity;
import com.elvavik.preferences.AppSession;
import com.elvavik.prompt.RatingPrompt;
import com.elvavik.util.Logger;

import g.a.a.a.e_2;
import g.a.a.a.f_2;
import g.a.a.a.i;

public class ManageProfileTutorialManager
{
    private static final String TAG = ManageProfileTutorialManager.class.getCanonicalName();
    /**
     * Set as the tag on each placeholder, so placeholders added to the root view can be told apart
     * from real tab views.
     */
    private static final String PLACEHOLDER_TAG = ManageProfileTutorialManager.class.getSimpleName() + "Placeholder";

    /**
     * Whether or not the manage profile tutorial should be shown.
     *
     * @return if it is recommended to show.
     */
    public static boolean shouldShow()
    {
        // Both preferences must be true; each call reads them afresh from the AppSession
        // singleton.
        return AppSession.getInstance().getUserPreferences().isTutorialEnabled() && AppSession.getInstance().getUserPreferences().isManageProfileTutorialPending();
    }

    public void show(final BaseActivity activity, View viewToLoadFirst, final ViewGroup rootView, final TabLayout tabs)
    {
        // The work is deferred to a layout callback so that the tab strip and the TabLayout's
        // position and height are measured before placeholders are sized from them.
        viewToLoadFirst.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Each target is the tab view, or a placeholder where that tab is missing.
                View upcomingConcertsTab = addPlaceholderView(1, activity, rootView, tabs);
                View trackedArtistsTab = addPlaceholderView(0, activity, rootView, tabs);
                View friendsTab = addPlaceholderView(2, activity, rootView, tabs);

                // Intro sequence begins.
                i config = buildConfig(activity);

                e_2 sequence = new e_2(activity, TAG);
                sequence.a(config);

                // Steps are added in this order, targeting tab index 1, then 0, then 2; only the
                // last one uses the done label instead of next.
                sequence.a(upcomingConcertsTab, activity.getString(R.string.view_all_your_upcoming_concerts), activity.getString(R.string.next).toUpperCase());
                sequence.a(trackedArtistsTab, activity.getString(R.string.manage_the_artists_you_track), activity.getString(R.string.next).toUpperCase());
                sequence.a(friendsTab, activity.getString(R.string.track_your_friends_and_people_who_are_into_the_same_music), activity.getString(R.string.done).toUpperCase());

                sequence.a(new e_2.a_2()
                {
                    @Override
                    public void onDismiss(f_2 showcaseView, int itemNumber)
                    {
                        // Only item number 2 triggers anything, and even then the rating prompt
                        // opens only if RatingPrompt.shouldShow() agrees; every other item number
                        // is ignored.
                        switch (itemNumber)
                        {
                            case 2:
                                if (RatingPrompt.shouldShow())
                                {
                                    RatingPrompt.show(activity);
                                }
                                break;
                        }
                    }
                });

                sequence.b();

                // Detaching the listener keeps the setup to a single run; otherwise every later
                // layout pass would add more placeholders and register the steps again.
                viewToLoadFirst.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private View addPlaceholderView(int tabIndex, BaseActivity activity, ViewGroup rootView, TabLayout tabs)
    {
        int tabHeight = (int)activity.getResources().getDimension(R.dimen.toolbar_height);
        int height = tabHeight;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int placeholderWidth = height * 2;

        Logger.log("Calculated placement", "tabs y", tabHeight, "screenWidth", width, "placeholderWidth", placeholderWidth);

        // The tab is looked up as a child of the TabLayout's first child. ViewGroup.getChildAt
        // returns null for an index that has no child, and that null is what triggers a
        // placeholder.
        View targetTab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(tabIndex);
        View placeholderView = null;

        if (targetTab == null)
        {
            // Placeholders split the screen width into thirds. On a 1080 px screen, index 2 gets
            // width 360 at x 720, with the TabLayout's current y and height.
            placeholderView = buildPlaceholder(activity, tabIndex, activity.getResources().getDisplayMetrics().widthPixels / 3, (int) tabs.getY(), tabs.getHeight());
            placeholderView.setTag(PLACEHOLDER_TAG);
        }

        if (placeholderView != null)
        {
            rootView.addView(placeholderView);
        }

        // Returns the real tab when it exists; the placeholder is added to rootView only when it
        // is the view being returned.
        return (targetTab != null) ? targetTab : placeholderView;
    }

    private View buildPlaceholder(BaseActivity activity, int leftPositionMultiplier, int placeholderWidth, int y, int height)
    {
        View view = new View(activity);
        view.setX(placeholderWidth * leftPositionMultiplier);
        view.setY(y);
        view.setLayoutParams(new ViewGroup.LayoutParams(placeholderWidth, height));

        return view;
    }

    private i buildConfig(BaseActivity activity)
    {
        i config = new i();
        config.a(500L);
        config.a(ContextCompat.getColor(activity, R.color.showcase_background_color));

        return config;
    }
}
