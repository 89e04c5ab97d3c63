/*
 * Base activity for the main screens. When the user is logged in, onCreate builds the navigation
 * drawer with a profile header, wires an optional sliding pane whose slide fraction drives the
 * header animation, and registers for a profile-edit broadcast that refreshes the header.
 * Subclasses supply the list fragment, the selected nav item and whether a content pane exists.
 * initLayout loads the list pane, and the place* methods swap detail fragments into the content
 * pane. Drawer and pane fields stay null when logged out or when the layout lacks those views, so
 * most entry points check for null first.
 */
package com.elvavik.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.EditProfileActivity;
import com.elvavik.R;
import com.elvavik.adapter.NavigationDrawerAdapter;
import com.elvavik.fragment.ArtistFragment;
import com.elvavik.fragment.EventFragment;
import com.elvavik.fragment.ShareFragment;
import com.elvavik.fragment.TicketsFragment;
import com.elvavik.interfaces.BigImageFadeInListener;
import com.elvavik.object.Event;
import com.elvavik.preferences.Credentials;
import com.elvavik.preferences.Preferences;
import com.elvavik.util.Print;
import com.elvavik.view.ControlSlidingPaneLayout;
import com.elvavik.view.CustomSlidingPaneLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class BaseMainActivity extends BaseActivity
{
    /**
     * Right-hand pane that receives detail fragments; when the layout has no such view it is null,
     * and every place* call then does nothing.
     */
    protected FrameLayout mContentPane;
    private FrameLayout mTabsContainer;
    private DrawerLayout mDrawerLayout;

    private ControlSlidingPaneLayout mSlidingPaneLayout;
    private CircleImageView mProfileImage;
    private CircleImageView mLargeProfileImage;
    private TextView mUserName;
    private TextView mLoggedInWith;
    private RecyclerView mNavigationRecyclerView;
    private NavigationDrawerAdapter mNavigationDrawerAdapter;

    /**
     * Registered in onCreate only for a logged-in user, and unregistered in onDestroy.
     */
    private ProfileChangedObserver mProfileChangedObserver = new ProfileChangedObserver();

    private ActionBarDrawerToggle mDrawerToggle;
    private View mHeaderBackground;
    /**
     * Scale the profile icon gains at full slide, as a fraction of its start size; set in
     * setupSlidingPaneAnimation.
     */
    private float mProfileIconGrowth;
    /**
     * Pixel difference between the large and start icon heights, which is also the distance the
     * name and login text slide down.
     */
    private float mProfileIconGrowthRange;
    /**
     * Vertical offset of the nav list, measured once after its first layout and scaled by the
     * slide fraction in animateDrawer.
     */
    private float mRecyclerViewYRange;
    /**
     * Kept between calls, so a header refresh with neither a media id nor a social login reuses
     * the previous URL, or passes null on the first call.
     */
    private String mProfileImageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Drawer setup is skipped when logged out; the receiver then stays unregistered, which
        // onDestroy tolerates.
        if (!mIsLoggedOut)
        {
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            mNavigationRecyclerView = (RecyclerView) findViewById(R.id.nav_drawer);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            mNavigationRecyclerView.setLayoutManager(layoutManager);
            mNavigationDrawerAdapter = new NavigationDrawerAdapter(this);
            // Marks the subclass's own screen as selected in the drawer list before the adapter is
            // attached.
            mNavigationDrawerAdapter.setCurrentNavPosition(getNavItem());
            mNavigationRecyclerView.setAdapter(mNavigationDrawerAdapter);
            mProfileImage = (CircleImageView) findViewById(R.id.drawer_profile_image);
            mLargeProfileImage = (CircleImageView) findViewById(R.id.drawer_large_profile_image);
            mLoggedInWith = (TextView) findViewById(R.id.drawer_logged_in_with_text_view);
            mUserName = (TextView) findViewById(R.id.drawer_username_text_view);
            mHeaderBackground = findViewById(R.id.profile_section_background);
            setProfileSection();
            mHeaderBackground.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(BaseMainActivity.this, EditProfileActivity.class);
                    startActivity(intent);
                }
            });

            // Only some layouts contain the sliding pane; without it no slide animation is set up
            // and the header keeps its initial look.
            mSlidingPaneLayout = (ControlSlidingPaneLayout) findViewById(R.id.sliding_pane);

            if (mSlidingPaneLayout != null)
            {
                // Growth values must exist before the first onPanelSlide call reads them in
                // animateDrawer.
                setupSlidingPaneAnimation();
                // A zero colour removes the fade overlay drawn over the content while the pane
                // slides.
                mSlidingPaneLayout.setSliderFadeColor(0);
                mSlidingPaneLayout.setPanelSlideListener(new CustomSlidingPaneLayout.PanelSlideListener()
                {
                    @Override
                    public void onPanelSlide(View view, float v)
                    {
                        animateDrawer(v);
                    }

                    @Override
                    public void onPanelOpened(View view)
                    {

                    }

                    @Override
                    public void onPanelClosed(View view)
                    {

                    }
                });
                // Header text and background start fully transparent to match a closed pane;
                // animateDrawer fades them in past half slide.
                mLoggedInWith.setAlpha(0);
                mUserName.setAlpha(0);
                mHeaderBackground.setAlpha(0);
                mProfileImage.setPivotX(mProfileImage.getLeft());

                mNavigationRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        // getY is only valid after layout, so the offset is read on the first
                        // global layout pass, and the listener removes itself so later layouts do
                        // not overwrite it.
                        mRecyclerViewYRange = (mNavigationRecyclerView.getY()
                                + getResources().getDimension(R.dimen.drawer_recycler_view_top_margin));
                        mNavigationRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

            IntentFilter filter = new IntentFilter("edit_profile_filter_action");
            registerReceiver(mProfileChangedObserver, filter);
        }
    }

    @Override
    protected String getScreenName()
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // This throws IllegalArgumentException when onCreate skipped registration for a logged-out
        // user; the error is logged rather than crashing.
        try
        {
            unregisterReceiver(mProfileChangedObserver);
        }
        catch (IllegalArgumentException e)
        {
            Print.exception(new Exception("Receiver not registered"));
        }
    }

    /**
     * Fills the drawer header from stored preferences; runs from onCreate and again on each
     * profile-change broadcast.
     */
    private void setProfileSection()
    {
        mUserName.setText(Preferences.getInstance().getFullName());

        String loggedIn;
        if (Credentials.getCurrentUserCredentials().isFacebookUser())
        {
            loggedIn = getString(R.string.logged_in_with_facebook);
        }
        else
        {
            loggedIn = Preferences.getInstance().getEmail();
        }
        mLoggedInWith.setText(loggedIn);

        int mediaId = Preferences.getInstance().getMediaId();
        // A positive stored media id takes precedence; otherwise only social-login users get a
        // picture URL built from their auth id.
        if (mediaId > 0)
        {
            mProfileImageUrl = String.format("http://photos.example/large/%s.jpeg", mediaId);
        }
        else if (Preferences.getInstance().getCredentials().isFacebookUser())
        {
            mProfileImageUrl = String.format("http://graph.facebook.com/%s/picture?type=large",
                    Preferences.getInstance().getCredentials().getAuthId());
        }
        // The small icon fades in, while the large copy, present only in some layouts, appears
        // without a fade.
        displayMyProfileImage(mProfileImageUrl, R.drawable.user_placeholder, mProfileImage);
        if (mLargeProfileImage != null)
        {
            displayMyProfileImageNoFade(mProfileImageUrl, R.drawable.user_placeholder, mLargeProfileImage);
        }
    }

    /**
     * Example: a start height of 40 and a large height of 100 give a range of 60 and a growth of
     * 1.5, so at full slide the icon scales to 1 + 1.5 = 2.5, that is 100/40.
     */
    private void setupSlidingPaneAnimation()
    {
        float initialProfileIconSize = getResources().getDimension(R.dimen.header_profile_icon_height_start);
        float targetProfileIconSize = getResources().getDimension(R.dimen.header_profile_icon_height_large);
        mProfileIconGrowthRange = targetProfileIconSize - initialProfileIconSize;
        mProfileIconGrowth = mProfileIconGrowthRange / initialProfileIconSize;
    }

    @Override
    protected int[] buildFlags()
    {
        return getResources().getIntArray(R.array.base_main_activity_flags);
    }

    /**
     * Fragments call this while configuring their toolbar, and it does nothing when the drawer is
     * absent. The toggle redraws the options menu on open and close, and syncState aligns the
     * toolbar icon with the drawer's current state.
     */
    public void initDrawer(@NonNull Toolbar actionBarToolbar)
    {
        if (mDrawerLayout != null)
        {
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, actionBarToolbar, 0, 0)
            {
                @Override
                public void onDrawerClosed(View drawerView)
                {
                    invalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View drawerView)
                {
                    invalidateOptionsMenu();
                }
            };

            mDrawerLayout.setDrawerListener(mDrawerToggle);
            mDrawerToggle.syncState();
        }
    }

    public void closeDrawer()
    {
        if (mDrawerLayout != null)
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Every return to the activity starts with the drawer closed.
        closeDrawer();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (mDrawerToggle != null)
        {
            mDrawerToggle.syncState();
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState)
    {
        mContentPane = (FrameLayout) findViewById(R.id.am_content_pane);
        // Without a content pane, a zero weight gives the list pane the row's full width in the
        // LinearLayout.
        if (!hasContentPane() && mContentPane != null)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentPane.getLayoutParams();
            params.weight = 0f;
            mContentPane.setLayoutParams(params);
        }

        // Screens flagged no_toolbar have no action bar, so the drawer icon is set only when that
        // flag is absent.
        if (!getFlags().contains(getResources().getInteger(R.integer.no_toolbar)))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);
        }

        loadListPane(getListFragment());

        mTabsContainer = (FrameLayout) findViewById(R.id.am_tabs_container);
    }

    public FrameLayout getTabsContainer()
    {
        return mTabsContainer;
    }

    /**
     * Fragments are tagged by simple class name and added only when no fragment with that tag
     * exists, so fragments the FragmentManager restores after recreation are not duplicated.
     */
    protected void loadListPane(BaseFragment fragment)
    {
        FragmentManager fm = getSupportFragmentManager();

        if (fm.findFragmentByTag(fragment.getClass().getSimpleName()) == null)
        {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.am_list_pane, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;

        // The drawer toggle gets the first chance at the item unless the left drawer is locked
        // closed; the order of checks keeps a locked drawer from consuming the home tap.
        if (mDrawerToggle != null &&
                mDrawerLayout != null &&
                mDrawerLayout.getDrawerLockMode(Gravity.LEFT) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED &&
                mDrawerToggle.onOptionsItemSelected(item))
        {
            handled = true;
        }
        else
        {
            switch (item.getItemId())
            {
                // Home toggles the sliding pane when one exists and otherwise falls back to the
                // base handling.
                case android.R.id.home:
                    handled = toggleSlidingPaneLayout();
                    if (!handled)
                    {
                        handled = super.onOptionsItemSelected(item);
                    }
                    break;
                default:
                    handled = super.onOptionsItemSelected(item);
            }
        }

        return handled;
    }

    /**
     * Returns false only when there is no sliding pane, which lets callers fall back to other
     * handling.
     */
    public boolean toggleSlidingPaneLayout()
    {
        boolean handled;
        if (mSlidingPaneLayout != null)
        {
            if (mSlidingPaneLayout.isOpen())
            {
                mSlidingPaneLayout.closePane();
            }
            else
            {
                mSlidingPaneLayout.openPane();
            }

            handled = true;
        }
        else
        {
            handled = false;
        }

        return handled;
    }

    public void closeSlidingPaneLayout()
    {
        if (mSlidingPaneLayout != null && mSlidingPaneLayout.isOpen())
        {
            toggleSlidingPaneLayout();
        }
    }

    /**
     * range is the pane's slide fraction, from 0 when closed to 1 when open. The icon scale grows
     * linearly with it, while the text only fades in over the second half: at 0.75 alpha is 0.25 *
     * 2 = 0.5, and below 0.5 everything stays transparent.
     */
    public void animateDrawer(float range)
    {
        float newProfileIconSize = 1.0f + (mProfileIconGrowth * range);
        mProfileImage.setScaleX(newProfileIconSize);
        mProfileImage.setScaleY(newProfileIconSize);

        float scaledRange = range * mProfileIconGrowthRange;
        mUserName.setTranslationY(scaledRange);
        mLoggedInWith.setTranslationY(scaledRange);
        mNavigationRecyclerView.setTranslationY(scaledRange);

        float alpha = (range - 0.5f) * 1 / 0.5f;
        if (range >= 0.5)
        {
            mLoggedInWith.setAlpha(alpha);
            mUserName.setAlpha(alpha);
            mHeaderBackground.setAlpha(alpha);
            mNavigationDrawerAdapter.setItemAlpha(alpha);
        }
        else
        {
            mLoggedInWith.setAlpha(0);
            mUserName.setAlpha(0);
            mHeaderBackground.setAlpha(0);
            mNavigationDrawerAdapter.setItemAlpha(0);
        }

        // The large icon shows only when alpha is exactly 1, meaning a fully open pane, and hides
        // as soon as the pane starts closing; the visibility checks skip redundant calls.
        if (alpha == 1 && mLargeProfileImage.getVisibility() != View.VISIBLE)
        {
            mLargeProfileImage.setVisibility(View.VISIBLE);
        }
        else if (alpha != 1 && mLargeProfileImage.getVisibility() == View.VISIBLE)
        {
            mLargeProfileImage.setVisibility(View.GONE);
        }

        // The list's final offset is the measured Y offset times the fraction, replacing the
        // translation set above.
        mNavigationRecyclerView.setTranslationY(mRecyclerViewYRange * range);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_main;
    }

    protected abstract BaseFragment getListFragment();

    protected abstract boolean hasContentPane();

    protected abstract NavigationDrawerAdapter.NavItem getNavItem();

    @Override
    protected void prepareActivity(Bundle savedInstanceState)
    {

    }

    @Override
    public void displayBigImage(String uri, ImageView imageView)
    {
        displayBigImage(uri, imageView, null);
    }

    /**
     * The target width on landscape tablets is only the content pane's share of the screen. For
     * example, a content weight of 2 and a list weight of 1 on a 1200 px screen give 1200 * 2/3 =
     * 800. Otherwise the image uses the full screen width. It shrinks to the toolbar backdrop
     * height.
     */
    @Override
    public void displayBigImage(String uri, ImageView imageView, DisplayImageOptions options)
    {
        int growTo;

        if (isLandscape() && isTablet())
        {
            float contentWeight = (float) getResources().getInteger(R.integer.landscape_content_weight);
            float listWeight = getResources().getInteger(R.integer.landscape_list_weight);
            float ratio = contentWeight / (contentWeight + listWeight);
            growTo = (int) (getScreenSize().x * ratio);
        }
        else
        {
            growTo = getScreenSize().x;
        }

        float shrinkTo = getResources().getDimension(R.dimen.toolbar_backdrop_height);
        displayImage(uri, imageView, growTo, shrinkTo, new BigImageFadeInListener(), options);
    }

    public void placeEventFragmentInContentPane(int eventId)
    {
        placeEventFragmentInContentPane(eventId, true);
    }

    /**
     * Does nothing without a content pane or before the activity has started; the id is passed
     * under event_id.
     */
    public void placeEventFragmentInContentPane(int eventId, boolean addToBackstack)
    {
        if (mContentPane != null && isActivityStarted())
        {
            EventFragment fragment = new EventFragment();
            Bundle args = new Bundle();
            args.putInt("event_id", eventId);

            placeFragmentInContentPane(fragment, args, addToBackstack);
        }
    }

    public void placeArtistFragmentInContentPane(int artistId)
    {
        placeArtistFragmentInContentPane(artistId, true);
    }

    public void placeArtistFragmentInContentPane(int artistId, boolean addToBackstack)
    {
        if (mContentPane != null && isActivityStarted())
        {
            ArtistFragment fragment = new ArtistFragment();
            Bundle args = new Bundle();
            args.putInt("artist_id", artistId);

            placeFragmentInContentPane(fragment, args, addToBackstack);
        }
    }

    /**
     * The artist name goes under the event_name key, next to the event's id, and the swap is
     * always added to the back stack.
     */
    public void placeTicketFragmentInContentPane(Event event, String artistName)
    {
        if (mContentPane != null && isActivityStarted())
        {
            TicketsFragment fragment = new TicketsFragment();
            Bundle args = new Bundle();
            args.putString("event_name", artistName);
            args.putInt("event_id", event.getEventId());

            placeFragmentInContentPane(fragment, args, true);
        }
    }

    /**
     * Only the content pane is checked here; the started check happens in
     * placeFragmentInContentPane.
     */
    public void placeShareFragmentInContentPane(Bundle args)
    {
        if (mContentPane != null)
        {
            ShareFragment fragment = new ShareFragment();

            placeFragmentInContentPane(fragment, args, true);
        }
    }

    /**
     * Replaces whatever the content pane holds, tagging the fragment by simple class name and
     * naming any back stack entry by full class name. A commit after state is saved throws
     * IllegalStateException, which is logged and the swap is dropped.
     */
    public void placeFragmentInContentPane(Fragment fragment, Bundle args, boolean addToBackstack)
    {
        if (mContentPane != null && isActivityStarted() && fragment != null)
        {
            try
            {
                fragment.setArguments(args);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(mContentPane.getId(), fragment, fragment.getClass().getSimpleName());
                if (addToBackstack)
                {
                    ft.addToBackStack(fragment.getClass().getName());
                }
                ft.commit();
            }
            catch (IllegalStateException e)
            {
                Print.exception(e);
            }
        }
    }

    /**
     * Removes the fragment from whichever container holds it, with the same started check and
     * exception logging as placement.
     */
    public void removeFragmentFromContentPane(BaseFragment fragment)
    {
        if (isActivityStarted() && fragment != null)
        {
            try
            {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(fragment);
                ft.commit();
            }
            catch (IllegalStateException e)
            {
                Print.exception(e);
            }
        }
    }

    // Refreshes the drawer's profile section when the profile is edited.
    private class ProfileChangedObserver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            setProfileSection();
        }
    }
}
