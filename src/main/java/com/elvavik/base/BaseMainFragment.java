/*
 * Base for main-screen fragments: onCreate casts the host to BaseMainActivity, and
 * configureToolbar then hooks the host's drawer toggle to the fragment's toolbar and sets its
 * title.
 */
package com.elvavik.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

public abstract class BaseMainFragment extends BaseFragment
{
	private BaseMainActivity mBaseMainActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mBaseMainActivity = (BaseMainActivity) mActivity;
	}
	
	@Override
    protected void configureToolbar(Toolbar toolbar)
    {
		mBaseMainActivity.initDrawer(toolbar);
		mActivity.getSupportActionBar().setTitle(getToolbarTitle());
    }
}
