/*
 * Builds a fragment screen with a collapsing app bar, made of a title, an optional subtitle that
 * fades as the bar collapses, two sized gradient overlays and a backdrop image. In landscape
 * inside a BaseMainActivity, the toolbar's options menu is turned off and the same menu resource
 * is shown instead as a popup from a dots button in the fragment layout. The popup and the toolbar
 * menu both route preparation to onPrepareOptionsOrFakeMenu and selection to
 * onFakeOrRealMenuOptionItemSelected. All set-up runs from configureToolbar, which BaseFragment
 * calls from onCreateView after mRoot is inflated. setUpCollapsingToolbar must run before
 * buildMaxOffset and setSubtitle, since it assigns the app bar and subtitle views they use.
 */
package com.elvavik.base;

import android.graphics.Paint;
import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.util.Print;

/**
 * Base Fragment class for displaying content under a collapsing toolbar
 **/
public abstract class BaseContentFragment extends BaseFragment {

    /**
     * Assigned in setUpCollapsingToolbar; buildMaxOffset attaches the subtitle fade listener to
     * it.
     */
    protected AppBarLayout mAppBarLayout;

    /**
     * Negative pixel offset computed in buildMaxOffset, which runs only when getToolbarSubtitle
     * returned non-null during set-up; otherwise it stays 0.
     */
    protected float mMaxOffset;
    /**
     * Measured at the expanded title text size: the width of the whole title, and the height of a
     * capital T's bounds.
     */
    protected float mTitleTextWidth;
    protected float mTitleTextHeight;

    private TextView mSubtitleTextView;
    private CollapsingToolbarLayout mCollapsingToolbar;

    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            // offset runs from 0 (expanded) down toward negative values, and mMaxOffset is
            // negative, so the ratio grows from 0 as the bar collapses. The subtitle is fully
            // faded at half of mMaxOffset: with mMaxOffset = -200, offset -50 gives 1 - (-100 /
            // -200) = 0.5, and offset -100 gives 0.
            float alpha = 1 - ((offset * 2) / mMaxOffset);
            // Clamp to [0, 1], because offsets past the halfway point would give a negative alpha.
            alpha = Math.max(0, alpha);
            alpha = Math.min(1, alpha);
            mSubtitleTextView.setAlpha(alpha);
        }
    };

    @Override
    public boolean hasFakeToolbar() {
        // Both conditions are needed: the isLandscape resource is true and the host is a
        // BaseMainActivity. mActivity is set in BaseFragment.onCreate, so this must not be called
        // before that.
        return getResources().getBoolean(R.bool.isLandscape) && mActivity instanceof BaseMainActivity;
    }

    private void setUpFakeMenu(Toolbar toolbar) {
        if (hasFakeToolbar() && toolbar != null) {
            // When the fake toolbar is active, the fragment layout must contain the dots button
            // and the anchor view.
            ImageView menuDots = (ImageView) mRoot.findViewById(R.id.toolbar_fake_more_button);
            menuDots.setVisibility(View.VISIBLE);
            View anchorView = mRoot.findViewById(R.id.toolbar_fake_menu_anchor_view);

            try {
                // If anything in the popup set-up throws, the exception is logged and the dots
                // button stays visible but gets no click listener.
                final PopupMenu popupMenu = new PopupMenu(mActivity, anchorView);
                popupMenu.inflate(getFakeAndRealMenuId());

                menuDots.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared prepare hook runs before every show, so subclasses can update
                        // items each time the popup opens.
                        onPrepareOptionsOrFakeMenu(popupMenu.getMenu());
                        popupMenu.show();
                    }
                });

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        onFakeOrRealMenuOptionItemSelected(item);
                        return false;
                    }
                });
            } catch (Exception e) {
                Print.exception(e);
            }
        }
    }

    @Override
    protected int getMenuResId() {
        return getFakeAndRealMenuId();
    }

    @Override
    public boolean fragmentHasOptionsMenu() {
        // as fake menu options are set up in the Fragment layout, we need to disable the standard menu in the Toolbar
        return !hasFakeToolbar();
    }

    @Override
    public abstract int getFakeAndRealMenuId();

    @Override
    public abstract void onFakeOrRealMenuOptionItemSelected(MenuItem item);

    @Override
    protected void configureToolbar(Toolbar toolbar) {
        // The fake menu is set up before the collapsing toolbar. super.configureToolbar is not
        // called, so the title goes to the CollapsingToolbarLayout rather than the action bar.
        setUpFakeMenu(toolbar);
        setUpCollapsingToolbar();
        // Inside a BaseMainActivity, the navigation icon that BaseFragment may have set is
        // removed.
        if (mActivity instanceof BaseMainActivity && getToolbar() != null) {
            getToolbar().setNavigationIcon(null);
        }
    }

    protected void setUpCollapsingToolbar() {
        // A null title becomes an empty string, so setTitle and measureText below get non-null
        // text.
        String toolbarTitle = getToolbarTitle() != null ? getToolbarTitle() : "";

        mAppBarLayout = (AppBarLayout) mRoot.findViewById(R.id.appbar);

        mCollapsingToolbar = (CollapsingToolbarLayout) mRoot.findViewById(R.id.collapsing_toolbar);
        mCollapsingToolbar.setTitle(toolbarTitle);

        // set top gradient height
        float toolbarHeight = getResources().getDimension(R.dimen.toolbar_height);
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the platform dimension is absent, and the status bar height
        // then stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // For example, a 24 px status bar plus a 56 px toolbar gives an 80 px top gradient.
        int topGradientHeight = (int) (statusBarHeight + toolbarHeight);

        View topGradient = mRoot.findViewById(R.id.toolbar_top_gradient);
        ViewGroup.LayoutParams topGradientParams = topGradient.getLayoutParams();
        topGradientParams.height = topGradientHeight;
        topGradient.setLayoutParams(topGradientParams);

        // set bottom gradient height
        View bottomGradient = mRoot.findViewById(R.id.toolbar_bottom_gradient);
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimension(R.dimen.toolbar_title_expanded_text_size));
        Rect rect = new Rect();
        paint.getTextBounds("T", 0, 1, rect);
        mTitleTextWidth = paint.measureText(toolbarTitle);
        mTitleTextHeight = rect.height();

        ViewGroup.LayoutParams bottomGradientParams = bottomGradient.getLayoutParams();
        // For example, a 30 px T height plus a 16 px bottom margin gives a 46 px bottom gradient.
        bottomGradientParams.height = (int) (mTitleTextHeight + getResources().getDimension(R.dimen.toolbar_title_bottom_margin));
        bottomGradient.setLayoutParams(bottomGradientParams);

        String subtitle = getToolbarSubtitle();
        mSubtitleTextView = (TextView) mRoot.findViewById(R.id.toolbar_subtitle);
        // With a null subtitle, the view keeps its layout visibility and buildMaxOffset is
        // skipped, so no fade listener is attached.
        if (subtitle != null) {
            mSubtitleTextView.setVisibility(View.VISIBLE);
            mSubtitleTextView.setText(subtitle);
            buildMaxOffset();
        }

        // mToolbarBackdrop is declared in BaseFragment. Its click listener is attached whether or
        // not a backdrop URL exists.
        mToolbarBackdrop = (ImageView) mRoot.findViewById(R.id.toolbar_backdrop);
        if (getToolbarBackdropUrl() != null) {
            mActivity.displayBigImage(getToolbarBackdropUrl(), mToolbarBackdrop);
        }
        mToolbarBackdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBigImageClicked();
            }
        });
    }

    /**
     * Hook for taps on the backdrop image.
     */
    protected void onBigImageClicked() {
        // do nothing... subclasses can override
    }

    protected abstract String getToolbarBackdropUrl();

    protected abstract String getToolbarSubtitle();

    protected void buildMaxOffset() {
        float toolbarBackdropHeight = getResources().getDimension(R.dimen.toolbar_backdrop_height);
        float toolbarHeight = getResources().getDimension(R.dimen.toolbar_height);
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // For example, backdrop 300 px, toolbar 56 px and status bar 24 px give -220, so the
        // subtitle is gone at offset -110.
        mMaxOffset = -(toolbarBackdropHeight - toolbarHeight - statusBarHeight);

        // The listener is removed before it is added, so repeated calls leave a single
        // registration.
        mAppBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
        mAppBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    /**
     * Shows the subtitle and reapplies getToolbarTitle, which unlike set-up is not defaulted to ""
     * when null. It does not call buildMaxOffset, so if set-up had no subtitle, this subtitle will
     * not fade. If set-up has not run yet, the view is null and an exception is logged instead.
     */
    public void setSubtitle(String subtitle) {
        if (mSubtitleTextView != null) {
            mSubtitleTextView.setText(subtitle);

            mSubtitleTextView.setVisibility(View.VISIBLE);
            mCollapsingToolbar.setTitle(getToolbarTitle());
        } else {
            Print.exception(new Exception("subtitle text view was null, probably caused by the content observer not being destroyed properly?"));
        }
    }

    /**
     * This is going to be shared between the Toolbar and the faux menu in the Fragment view, so let's call it.
     * Subclasses won't have to worry about the {@link #onPrepareOptionsMenu(android.view.Menu)} override but still want to be notified when
     * the menu is about to be presented to the user
     *
     * @param menu
     */
    public void onPrepareOptionsOrFakeMenu(Menu menu) {
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The shared hook also runs for the real toolbar menu, so subclasses get one prepare
        // callback for either menu.
        super.onPrepareOptionsMenu(menu);
        // trigger this call for base fragments that use the faux menu in the landscape view pods.
        onPrepareOptionsOrFakeMenu(menu);
    }
}
