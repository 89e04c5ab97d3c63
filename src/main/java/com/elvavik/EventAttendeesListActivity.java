/*
 * Single-fragment screen whose only content is the EventAttendeesListFragment returned by
 * createFragment.
 */
package com.elvavik;

import com.elvavik.base.BaseFragment2;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.EventAttendeesListFragment;

public class EventAttendeesListActivity extends SingleFragmentActivity {

    @Override
    protected BaseFragment2 createFragment() {
        return new EventAttendeesListFragment();
    }

}
