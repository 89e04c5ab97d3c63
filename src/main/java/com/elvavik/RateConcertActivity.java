/*
 * Single-fragment host that shows a new RatingFragment; it reads no extras and keeps no state.
 */
package com.elvavik;

import com.elvavik.base.BaseFragment;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.RatingFragment;

public class RateConcertActivity extends SingleFragmentActivity {

    @Override
    protected BaseFragment createFragment() {
        return new RatingFragment();
    }
}
