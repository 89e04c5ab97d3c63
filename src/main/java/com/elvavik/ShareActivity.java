/*
 * Hosts ShareFragment and applies the expand-into-foreground and slide-from-top transition both
 * when back is pressed and whenever finish is called.
 */
package com.elvavik;

import com.elvavik.base.BaseFragment;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.ShareFragment;

public class ShareActivity extends SingleFragmentActivity {

    @Override
    protected BaseFragment createFragment() {
        return new ShareFragment();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.expand_into_foreground, R.anim.slide_from_top);
    }

    @Override
    public void finish() {
        // Here the transition is set before super.finish, whereas the back handler sets it after
        // super.onBackPressed.
        overridePendingTransition(R.anim.expand_into_foreground, R.anim.slide_from_top);
        super.finish();
    }

}
