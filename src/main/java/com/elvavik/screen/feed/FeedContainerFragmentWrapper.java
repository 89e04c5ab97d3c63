/*
 * Plugs the activity feed into the shared child-fragment navigation. It passes the fragment
 * manager, container id and show listener to the base class, reports container index 2 under the
 * tag "third_fragment", and supplies a new FeedFragment as the stack's root.
 */
package com.elvavik.screen.feed;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.elvavik.library.core.base.BaseChildFragment;

import unnamed.ChildFragmentNavigation;

public class FeedContainerFragmentWrapper extends ChildFragmentNavigation {

    public FeedContainerFragmentWrapper(Context context, FragmentManager fragmentManager, int containerId, ChildFragmentNavigation.WillShowFragmentListener willShowFragmentListener)
    {
        super(fragmentManager, containerId, willShowFragmentListener);
    }

    @Override
    public int getContainerIndex() {
        return 2;
    }

    @Override
    public String getContainerTag() {
        return "third_fragment";
    }

    @Override
    public BaseChildFragment createFirstFragment() {
        return FeedFragment.create();
    }
}
