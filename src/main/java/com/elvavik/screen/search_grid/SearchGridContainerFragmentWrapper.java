/*
 * Plugs the search grid into the shared child fragment navigation: the base class gets the
 * fragment manager, container id and listener, and this subclass supplies the container tag, the
 * index 1 and a new SearchGridFragment as the first fragment.
 */
package com.elvavik.screen.search_grid;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.search.grid.SearchGridFragment;

import unnamed.ChildFragmentNavigation;

public class SearchGridContainerFragmentWrapper extends ChildFragmentNavigation {

    public SearchGridContainerFragmentWrapper(Context context, FragmentManager fragmentManager, int containerId, ChildFragmentNavigation.WillShowFragmentListener listener) {
        super(fragmentManager, containerId, listener);
    }

    @Override
    public String getContainerTag() {
        return "second_fragment";
    }

    @Override
    public int getContainerIndex() {
        return 1;
    }

    @Override
    public BaseChildFragment createFirstFragment() {
        return SearchGridFragment.newInstance();
    }
}
