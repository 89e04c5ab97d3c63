/*
 * Hosts a purchase screen for a Purchase passed in the launching intent under the "purchase" key,
 * wrapped in a PurchaseFragment created with a null second argument.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elvavik.base.BaseFragment;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.PurchaseFragment;
import com.elvavik.object.Purchase;

public class PurchaseActivity extends SingleFragmentActivity {
    public static Intent createIntent(Context context, Purchase purchase) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.putExtra("purchase", purchase);
        return intent;
    }

    @Override
    protected BaseFragment createFragment() {
        // With no purchase extra, no fragment is built: a toast is shown and null is returned to
        // SingleFragmentActivity.
        Purchase purchase = getIntent().getParcelableExtra("purchase");
        BaseFragment fragment = null;
        if (purchase != null) {
            fragment = PurchaseFragment.createInstance(purchase, null);
        } else {
            Toast.makeText(this, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
        }
        return fragment;
    }
}
