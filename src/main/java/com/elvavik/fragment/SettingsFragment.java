/*
 * Shows the settings screen as a vertical RecyclerView backed by a SettingsAdapter, which
 * initLayout creates and getAdapter exposes. The base class supplies the toolbar, menu and
 * lifecycle; this subclass only returns the title, layout, screen name, a search menu and flags
 * read from an integer array resource.
 */
package com.elvavik.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.a.SettingsAdapter;
import com.elvavik.c.BaseFragment3;

public class SettingsFragment extends BaseFragment3 {

    private SettingsAdapter mAdapter;

    @Override
    public boolean isTopLevel() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.settings);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected String getScreenName() {
        return "Settings Screen";
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {

    }

    @Override
    protected int getMenuResId() {
        return R.menu.search;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) mRoot.findViewById(R.id.as_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new SettingsAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Returns null until initLayout has run.
     */
    public SettingsAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected int[] getFlags() {
        return getResources().getIntArray(R.array.settings_flags);
    }
}
