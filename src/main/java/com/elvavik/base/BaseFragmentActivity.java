package com.elvavik.base;

import android.os.Bundle;

import com.elvavik.R;

/**
 * Base class for displaying a single fragment in an activity container.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    protected static final String FRAGMENT_TAG = "frag_tag";

    private BaseFragment mFragment;

    @Override
    protected int[] buildFlags() {
        return getResources().getIntArray(R.array.base_fragment_activity_flags);
    }

    /**
     * Null indicates no title will be set for this Activity's Toolbar
     *
     * @return
     */
    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_single_fragment;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void prepareActivity(Bundle savedInstanceState) {
        // nothing needed here...
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        // The fragment is created and added only once; a restored fragment is reused.
        if (mFragment == null) {
            mFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }
        if (mFragment == null) {
            mFragment = getFragment();


            Bundle extras;
            if (getIntent().getExtras() != null) {
                extras = getIntent().getExtras();
            } else {
                extras = new Bundle();
            }
            // The fragment gets the intent extras plus "in_activity", or only that flag when there
            // are no extras.
            extras.putBoolean("in_activity", true);
            mFragment.setArguments(extras);

            getSupportFragmentManager().beginTransaction().add(R.id.root, mFragment, FRAGMENT_TAG).commit();
        }
    }

    protected abstract BaseFragment getFragment();

    @Override
    public void onBackPressed() {
        // The fragment is notified before the activity handles back. The transition is set after
        // super, which finishes the activity.
        mFragment.onBackPressedCallback();
        super.onBackPressed();
        overridePendingTransition(R.anim.expand_into_foreground, R.anim.slide_to_right);
    }
}
